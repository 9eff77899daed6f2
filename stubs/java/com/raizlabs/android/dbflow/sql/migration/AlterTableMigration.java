package com.raizlabs.android.dbflow.sql.migration;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for DBFlow 3's AlterTableMigration: adds the columns named in onPreMigrate to the
 * table, each with ALTER TABLE ... ADD COLUMN, skipping columns the table already has.
 */
public class AlterTableMigration<T extends Model> implements Migration {

    private final Class<T> table;
    private final List<String> columns = new ArrayList<>();

    public AlterTableMigration(Class<T> table) {
        this.table = table;
    }

    @Override
    public void onPreMigrate() {
    }

    public AlterTableMigration<T> addColumn(SQLiteType type, String columnName) {
        columns.add(QueryBuilder.quoteIfNeeded(columnName) + " " + type.name());
        return this;
    }

    @Override
    public void migrate(DatabaseWrapper database) {
        String tableName = FlowManager.getTableName(table);
        try (Cursor cursor = database.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null)) {
            for (String column : columns) {
                String name = QueryBuilder.stripQuotes(column.substring(0, column.lastIndexOf(' ')));
                if (cursor.getColumnIndex(name) == -1) {
                    database.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + column);
                }
            }
        }
    }

    @Override
    public void onPostMigrate() {
        columns.clear();
    }
}
