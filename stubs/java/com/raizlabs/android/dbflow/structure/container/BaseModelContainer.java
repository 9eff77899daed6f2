package com.raizlabs.android.dbflow.structure.container;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.Model;

/**
 * Stand-in for DBFlow 3's BaseModelContainer: the typed reads over getValue, and column defaults
 * from the table's container adapter.
 */
public abstract class BaseModelContainer<T extends Model, D> implements ModelContainer<T, D> {

    private final Class<T> table;

    protected BaseModelContainer(Class<T> table) {
        this.table = table;
    }

    @Override
    public Class<T> getTable() {
        return table;
    }

    @Override
    public void putDefault(String columnName) {
        Class<?> type = FlowManager.getContainerAdapter(table).getClassForColumn(columnName);
        if (type == boolean.class) {
            put(columnName, false);
        } else if (type != null && type.isPrimitive()) {
            put(columnName, 0);
        } else {
            put(columnName, null);
        }
    }

    @Override
    public String getStringValue(String columnName) {
        Object value = getValue(columnName);
        return value == null ? null : String.valueOf(value);
    }

    @Override
    public Integer getIntegerValue(String columnName) {
        Object value = getValue(columnName);
        return value == null ? null : value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(value.toString());
    }

    @Override
    public int getIntValue(String columnName) {
        Integer value = getIntegerValue(columnName);
        return value == null ? 0 : value;
    }

    @Override
    public long getLngValue(String columnName) {
        Object value = getValue(columnName);
        return value == null ? 0 : value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString());
    }

    @Override
    public double getDbleValue(String columnName) {
        Object value = getValue(columnName);
        return value == null ? 0 : value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(value.toString());
    }
}
