package com.raizlabs.android.dbflow.structure.container;

import com.raizlabs.android.dbflow.structure.Model;

/**
 * Stand-in for DBFlow 3's ModelContainer: a model's column values kept by name in some data
 * (here a map) instead of in the model's fields.
 */
public interface ModelContainer<T extends Model, D> {

    Class<T> getTable();

    D getData();

    D newDataInstance();

    /** The value as a container of the given table: null stays null, a map is wrapped. */
    BaseModelContainer getInstance(Object value, Class<? extends Model> table);

    Object getValue(String columnName);

    void put(String columnName, Object value);

    /** Puts the column's default: 0 for a primitive column, else null. */
    void putDefault(String columnName);

    String getStringValue(String columnName);

    int getIntValue(String columnName);

    Integer getIntegerValue(String columnName);

    long getLngValue(String columnName);

    double getDbleValue(String columnName);
}
