package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Condition;
import com.raizlabs.android.dbflow.sql.language.NameAlias;

/**
 * Stand-in for DBFlow 3's BaseProperty: a named column of a model's table. The cursor key (the
 * ContentValues key) is the quoted name.
 */
public abstract class BaseProperty implements IProperty {

    private final Class<?> table;
    private final NameAlias nameAlias;

    protected BaseProperty(Class<?> table, String columnName) {
        this.table = table;
        this.nameAlias = new NameAlias(columnName);
    }

    public Class<?> getTable() {
        return table;
    }

    @Override
    public NameAlias getNameAlias() {
        return nameAlias;
    }

    @Override
    public String getCursorKey() {
        return nameAlias.getQuery();
    }

    protected Condition condition(Object value) {
        return Condition.column(nameAlias).is(value);
    }

    @Override
    public String toString() {
        return nameAlias.getQuery();
    }
}
