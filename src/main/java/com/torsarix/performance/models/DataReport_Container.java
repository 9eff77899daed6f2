/*
 * Bridges DataReport rows and DBFlow ModelContainer objects, which hold column values by name
 * rather than in typed fields. The constructor registers the five long columns in columnMap, and
 * the bind, load and key methods all look values up with those same string keys, so a key added or
 * renamed must change everywhere at once. Reads go from a Cursor into a container through
 * loadFromCursor, and toModel turns a container into a DataReport. Writes go from a container into
 * ContentValues or a prepared statement, with _id as the only primary-key column.
 */
package com.torsarix.performance.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class DataReport_Container extends ModelContainerAdapter<DataReport> {

    /**
     * Each entry pairs a column name with its Java type for the container; the names must match
     * the strings passed to getLngValue and put below exactly.
     */
    public DataReport_Container(DatabaseHolder holder, DatabaseDefinition databaseDefinition_) {
        super(databaseDefinition_);
        columnMap.put("_id", long.class);
        columnMap.put("timestamp", long.class);
        columnMap.put("totalTraffic", long.class);
        columnMap.put("mobileTraffic", long.class);
        columnMap.put("wifiTraffic", long.class);
    }

    @Override
    public final Class<DataReport> getModelClass() {
        return DataReport.class;
    }

    /**
     * Writes only the four non-key columns and leaves _id out of the insert values;
     * bindToContentValues adds _id on top of these for the full set.
     */
    @Override
    public final void bindToInsertValues(ContentValues values, ModelContainer<DataReport, ?> model) {
        values.put(DataReport_Table.timestamp.getCursorKey(), model.getLngValue("timestamp"));
        values.put(DataReport_Table.totalTraffic.getCursorKey(), model.getLngValue("totalTraffic"));
        values.put(DataReport_Table.mobileTraffic.getCursorKey(), model.getLngValue("mobileTraffic"));
        values.put(DataReport_Table.wifiTraffic.getCursorKey(), model.getLngValue("wifiTraffic"));
    }

    /**
     * Puts _id first, then reuses the insert binding, so the full set is _id plus the four data
     * columns.
     */
    @Override
    public final void bindToContentValues(ContentValues values, ModelContainer<DataReport, ?> model) {
        values.put(DataReport_Table._id.getCursorKey(), model.getLngValue("_id"));
        bindToInsertValues(values, model);
    }

    /**
     * Binds the four data values at positions start+1 to start+4, so a caller with leading
     * placeholders passes how many come first; with start 0 they land at 1 to 4.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, ModelContainer<DataReport, ?> model, int start) {
        statement.bindLong(1 + start, model.getLngValue("timestamp"));
        statement.bindLong(2 + start, model.getLngValue("totalTraffic"));
        statement.bindLong(3 + start, model.getLngValue("mobileTraffic"));
        statement.bindLong(4 + start, model.getLngValue("wifiTraffic"));
    }

    /**
     * _id takes position 1 and start is passed as 1, so the other columns shift one place:
     * timestamp goes to 1 + 1 = 2 and wifiTraffic to 4 + 1 = 5.
     */
    @Override
    public final void bindToStatement(DatabaseStatement statement, ModelContainer<DataReport, ?> model) {
        statement.bindLong(1, model.getLngValue("_id"));
        bindToInsertStatement(statement, model, 1);
    }

    /**
     * An _id of zero or below returns false at once without touching the database; only a positive
     * id runs a COUNT over the primary-key clause, so _id 7 counts as existing when at least one
     * row has _id = 7.
     */
    @Override
    public final boolean exists(ModelContainer<DataReport, ?> model, DatabaseWrapper wrapper) {
        return model.getLngValue("_id") > 0
        && new Select(Method.count()).from(DataReport.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(ModelContainer<DataReport, ?> model) {
        // Matches on _id alone, which is the only key column; exists above uses this clause to
        // find the row.
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(DataReport_Table._id.eq(model.getLngValue("_id"))); // id
        return clause;
    }

    @Override
    public final DataReport toModel(ModelContainer<DataReport, ?> container) {
        // Copies each container value into a fresh DataReport; nothing is read from the database
        // here, so the container must already be filled, for instance by loadFromCursor.
        DataReport model = new DataReport();
        model._id = container.getLngValue("_id");
        model.timestamp = container.getLngValue("timestamp");
        model.totalTraffic = container.getLngValue("totalTraffic");
        model.mobileTraffic = container.getLngValue("mobileTraffic");
        model.wifiTraffic = container.getLngValue("wifiTraffic");
        return model;
    }

    @Override
    public final void loadFromCursor(Cursor cursor, ModelContainer<DataReport, ?> container) {
        // getColumnIndex gives -1 when the cursor lacks the column; that case and a SQL NULL both
        // go to putDefault instead of reading a long, and the same rule repeats for each of the
        // five columns.
        int index_id = cursor.getColumnIndex("_id");
        if(index_id != -1 && !cursor.isNull(index_id)) {
            container.put("_id", cursor.getLong(index_id));
        } else {
            container.putDefault("_id");
        }
        int index_timestamp = cursor.getColumnIndex("timestamp");
        if(index_timestamp != -1 && !cursor.isNull(index_timestamp)) {
            container.put("timestamp", cursor.getLong(index_timestamp));
        } else {
            container.putDefault("timestamp");
        }
        int index_totalTraffic = cursor.getColumnIndex("totalTraffic");
        if(index_totalTraffic != -1 && !cursor.isNull(index_totalTraffic)) {
            container.put("totalTraffic", cursor.getLong(index_totalTraffic));
        } else {
            container.putDefault("totalTraffic");
        }
        int index_mobileTraffic = cursor.getColumnIndex("mobileTraffic");
        if(index_mobileTraffic != -1 && !cursor.isNull(index_mobileTraffic)) {
            container.put("mobileTraffic", cursor.getLong(index_mobileTraffic));
        } else {
            container.putDefault("mobileTraffic");
        }
        int index_wifiTraffic = cursor.getColumnIndex("wifiTraffic");
        if(index_wifiTraffic != -1 && !cursor.isNull(index_wifiTraffic)) {
            container.put("wifiTraffic", cursor.getLong(index_wifiTraffic));
        } else {
            container.putDefault("wifiTraffic");
        }
    }

    @Override
    public final ForeignKeyContainer<DataReport> toForeignKeyContainer(DataReport model) {
        // Holds only the _id key, which is enough to identify the row without carrying its four
        // data fields.
        ForeignKeyContainer<DataReport> foreignKeyContainer = new ForeignKeyContainer<DataReport>(DataReport.class);
        foreignKeyContainer.put(DataReport_Table._id, model._id);
        return foreignKeyContainer;
    }

    @Override
    public final String getTableName() {
        // Returned in backticks, the same quoting the column properties use in SQL.
        return "`DataReport`";
    }
}
