/*
 * Maps ActiveTestResultImpl to and from the `ActiveTestResultImpl` SQLite table for DBFlow. It
 * binds fields into ContentValues or prepared statements, reads rows back from a Cursor, builds
 * the primary-key condition and supplies the table's SQL. Bind positions must follow the column
 * order of the INSERT strings. getInsertStatementQuery leaves out _id and has six placeholders,
 * while getCompiledStatementQuery puts _id first. The key assigned by the database returns to the
 * model through updateAutoIncrement.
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

public final class ActiveTestResultImpl_Adapter extends ModelAdapter<ActiveTestResultImpl> {

  public ActiveTestResultImpl_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<ActiveTestResultImpl> getModelClass() {
    return ActiveTestResultImpl.class;
  }

  @Override
  public final void updateAutoIncrement(ActiveTestResultImpl model, Number id) {
    // Stores the key that the database produced for the inserted row, narrowed from Number to
    // long.
    model._id = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(ActiveTestResultImpl model) {
    return model._id;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ActiveTestResultImpl_Table.getAllColumnProperties();
  }

  /**
   * _id is left out here so the AUTOINCREMENT column can pick the key. Null strings are written
   * explicitly as SQL NULL rather than being skipped.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, ActiveTestResultImpl model) {

    values.put(ActiveTestResultImpl_Table.dnsTime.getCursorKey(), model.dnsTime);
    values.put(ActiveTestResultImpl_Table.httpTime.getCursorKey(), model.httpTime);
    values.put(ActiveTestResultImpl_Table.responseCode.getCursorKey(), model.responseCode);
    values.put(ActiveTestResultImpl_Table.timestamp.getCursorKey(), model.timestamp);
    if (model.url != null) {
      values.put(ActiveTestResultImpl_Table.url.getCursorKey(), model.url);
    } else {
      values.putNull(ActiveTestResultImpl_Table.url.getCursorKey());
    }

    if (model.publicIpAddress != null) {
      values.put(ActiveTestResultImpl_Table.publicIpAddress.getCursorKey(), model.publicIpAddress);
    } else {
      values.putNull(ActiveTestResultImpl_Table.publicIpAddress.getCursorKey());
    }

  }

  @Override
  public final void bindToContentValues(ContentValues values, ActiveTestResultImpl model) {
    // The full-row form is the insert values with _id added.
    values.put(ActiveTestResultImpl_Table._id.getCursorKey(), model._id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, ActiveTestResultImpl model, int start) {
    // Positions are relative to start. With start 0 they match getInsertStatementQuery: dnsTime is
    // 1, and so on through publicIpAddress at 6.
    statement.bindLong(1 + start, model.dnsTime);

    statement.bindLong(2 + start, model.httpTime);

    // The int status code is widened to long, since the statement binds only longs.
    statement.bindLong(3 + start, model.responseCode);

    statement.bindLong(4 + start, model.timestamp);

    if (model.url != null) {
      statement.bindString(5 + start, model.url);
    } else {
      statement.bindNull(5 + start);
    }

    if (model.publicIpAddress != null) {
      statement.bindString(6 + start, model.publicIpAddress);
    } else {
      statement.bindNull(6 + start);
    }

  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, ActiveTestResultImpl model) {
    statement.bindLong(1, model._id);
    // start is 1 because _id takes position 1, which puts dnsTime at 2 and publicIpAddress at 7,
    // matching getCompiledStatementQuery.
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void loadFromCursor(Cursor cursor, ActiveTestResultImpl model) {
    // A missing column (-1) or a NULL value resets the field to 0 or null. This stops a reused
    // model instance from keeping values from an earlier row.
    int index__id = cursor.getColumnIndex("_id");
    if (index__id != -1 && !cursor.isNull(index__id)) {
      model._id = cursor.getLong(index__id);
    } else {
      model._id = 0;
    }

    int indexdnsTime = cursor.getColumnIndex("dnsTime");
    if (indexdnsTime != -1 && !cursor.isNull(indexdnsTime)) {
      model.dnsTime = cursor.getLong(indexdnsTime);
    } else {
      model.dnsTime = 0;
    }

    int indexhttpTime = cursor.getColumnIndex("httpTime");
    if (indexhttpTime != -1 && !cursor.isNull(indexhttpTime)) {
      model.httpTime = cursor.getLong(indexhttpTime);
    } else {
      model.httpTime = 0;
    }

    int indexresponseCode = cursor.getColumnIndex("responseCode");
    if (indexresponseCode != -1 && !cursor.isNull(indexresponseCode)) {
      model.responseCode = cursor.getInt(indexresponseCode);
    } else {
      model.responseCode = 0;
    }

    int indextimestamp = cursor.getColumnIndex("timestamp");
    if (indextimestamp != -1 && !cursor.isNull(indextimestamp)) {
      model.timestamp = cursor.getLong(indextimestamp);
    } else {
      model.timestamp = 0;
    }

    int indexurl = cursor.getColumnIndex("url");
    if (indexurl != -1 && !cursor.isNull(indexurl)) {
      model.url = cursor.getString(indexurl);
    } else {
      model.url = null;
    }

    int indexpublicIpAddress = cursor.getColumnIndex("publicIpAddress");
    if (indexpublicIpAddress != -1 && !cursor.isNull(indexpublicIpAddress)) {
      model.publicIpAddress = cursor.getString(indexpublicIpAddress);
    } else {
      model.publicIpAddress = null;
    }

  }

  @Override
  public final boolean exists(ActiveTestResultImpl model, DatabaseWrapper wrapper) {
    // A key of 0 or below short-circuits to false without querying, so an unsaved result is never
    // reported as existing. Otherwise it counts the rows whose _id matches.
    return model._id > 0 && new Select(Method.count()).from(ActiveTestResultImpl.class)
    .where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(ActiveTestResultImpl model) {
    ConditionGroup clause = ConditionGroup.clause();
    // Rows are identified by _id alone.
    clause.and(ActiveTestResultImpl_Table._id.eq(model._id));
    return clause;
  }

  @Override
  public final ActiveTestResultImpl newInstance() {
    return new ActiveTestResultImpl();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    return ActiveTestResultImpl_Table.getProperty(name);
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "_id";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `ActiveTestResultImpl`(`_id`,`dnsTime`,`httpTime`,`responseCode`,`timestamp`,`url`,`publicIpAddress`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // AUTOINCREMENT keeps keys from being reused after deletes. IF NOT EXISTS makes repeated
    // creation calls harmless.
    return "CREATE TABLE IF NOT EXISTS `ActiveTestResultImpl`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT,`dnsTime` INTEGER,`httpTime` INTEGER,`responseCode` INTEGER,`timestamp` INTEGER,`url` TEXT,`publicIpAddress` TEXT);";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `ActiveTestResultImpl`(`dnsTime`,`httpTime`,`responseCode`,`timestamp`,`url`,`publicIpAddress`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getTableName() {
    // The name is returned already quoted with backticks.
    return "`ActiveTestResultImpl`";
  }
}
