package com.raizlabs.android.dbflow.structure.container;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.Model;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for DBFlow 3's ForeignKeyContainer: a reference to a row of another table, held as a
 * map of that row's key columns (e.g. "_id") rather than as the loaded model.
 */
public class ForeignKeyContainer<T extends Model> extends BaseModelContainer<T, Map<String, Object>> {

    private final Map<String, Object> data;

    public ForeignKeyContainer(Class<T> table) {
        this(table, new HashMap<String, Object>());
    }

    public ForeignKeyContainer(Class<T> table, Map<String, Object> data) {
        super(table);
        this.data = data;
    }

    @SuppressWarnings("unchecked")
    public ForeignKeyContainer(ModelContainer<T, ?> container) {
        this(container.getTable());
        if (container.getData() instanceof Map) {
            data.putAll((Map<String, Object>) container.getData());
        }
    }

    @Override
    public Map<String, Object> getData() {
        return data;
    }

    @Override
    public Map<String, Object> newDataInstance() {
        return new HashMap<>();
    }

    @Override
    @SuppressWarnings("unchecked")
    public BaseModelContainer getInstance(Object value, Class<? extends Model> table) {
        if (value == null || value instanceof BaseModelContainer) {
            return (BaseModelContainer) value;
        }
        if (value instanceof Map) {
            return new ForeignKeyContainer(table, (Map<String, Object>) value);
        }
        throw new IllegalArgumentException("Not a container of " + table + ": " + value);
    }

    @Override
    public Object getValue(String columnName) {
        return data.get(columnName);
    }

    @Override
    public void put(String columnName, Object value) {
        data.put(columnName, value);
    }

    public void put(IProperty property, Object value) {
        put(property.getNameAlias().name(), value);
    }
}
