package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Condition;

/**
 * Stand-in for DBFlow 3's DoubleProperty: a column whose values are of type double.
 */
public class DoubleProperty extends BaseProperty {

    public DoubleProperty(Class<?> table, String columnName) {
        super(table, columnName);
    }

    public Condition eq(double value) {
        return condition(value);
    }

    public Condition is(double value) {
        return condition(value);
    }
}
