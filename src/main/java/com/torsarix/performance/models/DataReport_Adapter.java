/*
 * Maps DataReport objects to and from rows of the DataReport table, whose _id is an AUTOINCREMENT
 * primary key assigned by SQLite. Insert binding therefore leaves _id out and binds only the
 * timestamp and three traffic columns. Update binding and the compiled statement put _id first,
 * and updateAutoIncrement stores a key handed back after an insert. Reads copy each cursor column
 * into the object, using 0 when a column is absent or NULL, and existence is decided by _id alone.
 */
package com.torsarix.performance.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * This is used to convert {@link DataReport} into a database row or a row into an {@link DataReport}.
 */
public final class DataReport_Adapter extends ModelAdapter<DataReport> {
  /**
   * Creates the adapter for {@link DataReport} using the specified {@link DatabaseDefinition}.
   */
  public DataReport_Adapter(DatabaseHolder holderRef, DatabaseDefinition databaseDefinition) {
    // The holder argument is not used; only the definition goes to the superclass.
    super(databaseDefinition);
  }

  @Override
  public final Class<DataReport> getModelClass() {
    return DataReport.class;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    // Names the column SQLite fills on insert; its value is moved in and out of the model by the
    // two methods below.
    return "_id";
  }

  @Override
  public final void updateAutoIncrement(DataReport model, Number id) {
    // Stores the key as a long whatever Number subtype is passed.
    model._id = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(DataReport model) {
    return model._id;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return DataReport_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, DataReport model) {
    // _id is omitted so SQLite assigns it; only these four columns appear in the insert.
    values.put(DataReport_Table.timestamp.getCursorKey(), model.timestamp);
    values.put(DataReport_Table.totalTraffic.getCursorKey(), model.totalTraffic);
    values.put(DataReport_Table.mobileTraffic.getCursorKey(), model.mobileTraffic);
    values.put(DataReport_Table.wifiTraffic.getCursorKey(), model.wifiTraffic);
  }

  @Override
  public final void bindToContentValues(ContentValues values, DataReport model) {
    // Update values put _id ahead of the four insert columns, so the ContentValues holds five
    // keys.
    values.put(DataReport_Table._id.getCursorKey(), model._id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, DataReport model,
      int start) {
    // Insert placeholders begin at 1 + start with timestamp, because getInsertStatementQuery has
    // no placeholder for _id.
    statement.bindLong(1 + start, model.timestamp);
    statement.bindLong(2 + start, model.totalTraffic);
    statement.bindLong(3 + start, model.mobileTraffic);
    statement.bindLong(4 + start, model.wifiTraffic);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, DataReport model) {
    // The compiled statement has five placeholders: _id at 1, then the four insert columns shifted
    // by start 1, so timestamp binds at 2 and wifiTraffic at 5.
    statement.bindLong(1, model._id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void loadFromCursor(Cursor cursor, DataReport model) {
    // Missing or NULL columns give 0; a cursor selecting only timestamp leaves _id at 0, which
    // exists then treats as not stored.
    int index_id = cursor.getColumnIndex("_id");
    if (index_id != -1 && !cursor.isNull(index_id)) {
      model._id = cursor.getLong(index_id);
    } else {
      // default value
      model._id = 0;
    }
    int indextimestamp = cursor.getColumnIndex("timestamp");
    if (indextimestamp != -1 && !cursor.isNull(indextimestamp)) {
      model.timestamp = cursor.getLong(indextimestamp);
    } else {
      // default value
      model.timestamp = 0;
    }
    int indextotalTraffic = cursor.getColumnIndex("totalTraffic");
    if (indextotalTraffic != -1 && !cursor.isNull(indextotalTraffic)) {
      model.totalTraffic = cursor.getLong(indextotalTraffic);
    } else {
      // default value
      model.totalTraffic = 0;
    }
    int indexmobileTraffic = cursor.getColumnIndex("mobileTraffic");
    if (indexmobileTraffic != -1 && !cursor.isNull(indexmobileTraffic)) {
      model.mobileTraffic = cursor.getLong(indexmobileTraffic);
    } else {
      // default value
      model.mobileTraffic = 0;
    }
    int indexwifiTraffic = cursor.getColumnIndex("wifiTraffic");
    if (indexwifiTraffic != -1 && !cursor.isNull(indexwifiTraffic)) {
      model.wifiTraffic = cursor.getLong(indexwifiTraffic);
    } else {
      // default value
      model.wifiTraffic = 0;
    }
  }

  @Override
  public final boolean exists(DataReport model, DatabaseWrapper databaseWrapper) {
    // The _id > 0 test short-circuits the count query, so a report with _id 0 or below is reported
    // absent without querying the database.
    return model._id > 0 && new Select(Method.count()).from(DataReport.class).where(getPrimaryConditionClause(model)).count(databaseWrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(DataReport model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(DataReport_Table._id.eq(model._id));
    return clause;
  }

  @Override
  public final DataReport newInstance() {
    return new DataReport();
  }

  @Override
  public final String getCreationQuery() {
    // AUTOINCREMENT makes SQLite hand out ids larger than any used before, so ids of deleted rows
    // are not reused.
    return "CREATE TABLE IF NOT EXISTS `DataReport`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT,`timestamp` INTEGER,`totalTraffic` INTEGER,`mobileTraffic` INTEGER,`wifiTraffic` INTEGER);";
  }

  @Override
  public final BaseProperty getProperty(String propName) {
    return DataReport_Table.getProperty(propName);
  }

  @Override
  public final String getInsertStatementQuery() {
    // Four columns without _id, matching the four bindings in bindToInsertStatement.
    return "INSERT INTO `DataReport`(`timestamp`,`totalTraffic`,`mobileTraffic`,`wifiTraffic`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getTableName() {
    return "`DataReport`";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Five columns with _id first, matching the layout bound by bindToStatement.
    return "INSERT INTO `DataReport`(`_id`,`timestamp`,`totalTraffic`,`mobileTraffic`,`wifiTraffic`) VALUES (?,?,?,?,?)";
  }
}
