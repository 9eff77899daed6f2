package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.container.ModelContainer;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for DBFlow 3's Where: the WHERE, ORDER BY and LIMIT of a statement, and its execution
 * on the table's database. Values are bound as arguments. Rows become models through the table's
 * ModelAdapter.
 */
public class Where<T extends Model> {

    private final From<T> from;
    private final ConditionGroup conditions = ConditionGroup.clause();
    private String orderBy;
    private int limit = -1;

    Where(From<T> from) {
        this.from = from;
    }

    public Where<T> and(SQLCondition condition) {
        conditions.and(condition);
        return this;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        orderBy = property.getNameAlias().getQuery() + (ascending ? " ASC" : " DESC");
        return this;
    }

    public Where<T> limit(int count) {
        limit = count;
        return this;
    }

    private String sql(List<Object> args) {
        StringBuilder query = new StringBuilder(from.head);
        if (from.headArgs != null) {
            args.addAll(from.headArgs);
        }
        if (!conditions.isEmpty()) {
            query.append(" WHERE ");
            conditions.appendConditionToQuery(query, args);
        }
        if (orderBy != null) {
            query.append(" ORDER BY ").append(orderBy);
        }
        if (limit >= 0) {
            query.append(" LIMIT ").append(limit);
        }
        return query.toString();
    }

    private DatabaseWrapper database() {
        return FlowManager.getDatabaseForTable(from.table).getWritableDatabase();
    }

    public Cursor query() {
        return query(database());
    }

    /** Runs the statement; a SELECT gives its cursor, an UPDATE or DELETE gives null. */
    public Cursor query(DatabaseWrapper wrapper) {
        List<Object> args = new ArrayList<>();
        String sql = sql(args);
        if (from.kind == From.Kind.CHANGE) {
            wrapper.execSQL(sql, args.toArray());
            return null;
        }
        String[] selectionArgs = new String[args.size()];
        for (int i = 0; i < selectionArgs.length; i++) {
            selectionArgs[i] = String.valueOf(args.get(i));
        }
        return wrapper.rawQuery(sql, selectionArgs);
    }

    public List<T> queryList() {
        List<T> models = new ArrayList<>();
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(from.table);
        try (Cursor cursor = query()) {
            while (cursor != null && cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                models.add(model);
            }
        }
        return models;
    }

    public T querySingle() {
        if (from.kind == From.Kind.CHANGE) {
            query();
            return null;
        }
        limit(1);
        List<T> models = queryList();
        return models.isEmpty() ? null : models.get(0);
    }

    public long count() {
        return count(database());
    }

    public long count(DatabaseWrapper wrapper) {
        try (Cursor cursor = query(wrapper)) {
            if (from.kind == From.Kind.COUNT) {
                return cursor.moveToFirst() ? cursor.getLong(0) : 0;
            }
            return cursor.getCount();
        }
    }

    /** Loads the first row into the container (left empty without a row) and returns it. */
    @SuppressWarnings("unchecked")
    public <C extends ModelContainer> C queryModelContainer(C container) {
        limit(1);
        try (Cursor cursor = query()) {
            if (cursor.moveToFirst()) {
                FlowManager.getContainerAdapter(from.table).loadFromCursor(cursor, container);
            }
        }
        return container;
    }
}
