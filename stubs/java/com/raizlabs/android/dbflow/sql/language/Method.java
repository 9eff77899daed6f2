package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;

/**
 * Stand-in for DBFlow 3's Method: the SQL function COUNT as a selectable column.
 */
public class Method extends BaseProperty {

    private final String query;

    private Method(String query) {
        super(null, query);
        this.query = query;
    }

    public static Method count() {
        return new Method("COUNT(*)");
    }

    @Override
    public String getCursorKey() {
        return query;
    }

    @Override
    public String toString() {
        return query;
    }
}
