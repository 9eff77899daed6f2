package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.NameAlias;

/**
 * Stand-in for DBFlow 3's IProperty: a column of a table.
 */
public interface IProperty {

    NameAlias getNameAlias();

    String getCursorKey();
}
