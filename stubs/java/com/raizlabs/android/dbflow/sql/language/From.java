package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.List;

/**
 * Stand-in for DBFlow 3's From (and Set): a statement over one table, before its WHERE clause.
 */
public class From<T extends Model> {

    enum Kind { SELECT, COUNT, CHANGE }

    final Class<T> table;
    final String head;
    final List<Object> headArgs;
    final Kind kind;

    From(Class<T> table, String head, List<Object> headArgs, Kind kind) {
        this.table = table;
        this.head = head;
        this.headArgs = headArgs;
        this.kind = kind;
    }

    public Where<T> where(SQLCondition... conditions) {
        Where<T> where = new Where<>(this);
        for (SQLCondition condition : conditions) {
            where.and(condition);
        }
        return where;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        return where().orderBy(property, ascending);
    }

    public Where<T> limit(int count) {
        return where().limit(count);
    }

    public T querySingle() {
        return where().querySingle();
    }

    public List<T> queryList() {
        return where().queryList();
    }

    public long count() {
        return where().count();
    }

    public Cursor query() {
        return where().query();
    }

    public Cursor query(DatabaseWrapper wrapper) {
        return where().query(wrapper);
    }
}
