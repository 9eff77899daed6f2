package com.raizlabs.android.dbflow.structure;

/**
 * Stand-in for DBFlow 3's Model: a row object that writes itself to its table.
 */
public interface Model {

    void save();

    void insert();

    void update();

    void delete();

    boolean exists();
}
