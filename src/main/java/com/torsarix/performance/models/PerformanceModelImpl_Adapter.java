/*
 * DBFlow ModelAdapter mapping PerformanceModelImpl to the `PerformanceModelImpl` SQLite table. It
 * binds model fields to ContentValues or compiled statements, loads them back from a Cursor, and
 * answers existence checks by the _id key. Two column orders exist: the insert form leaves out _id
 * so SQLite assigns it, and the full form puts _id first. Binding methods rely on placeholder
 * positions that must match the SQL strings at the bottom of the class.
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

public final class PerformanceModelImpl_Adapter extends ModelAdapter<PerformanceModelImpl> {
  public PerformanceModelImpl_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<PerformanceModelImpl> getModelClass() {
    return PerformanceModelImpl.class;
  }

  @Override
  public final void updateAutoIncrement(PerformanceModelImpl model, Number id) {
    model._id = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(PerformanceModelImpl model) {
    return model._id;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return PerformanceModelImpl_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, PerformanceModelImpl model) {
    if (model.bssid != null) {
      values.put(PerformanceModelImpl_Table.bssid.getCursorKey(), model.bssid);
    } else {
      values.putNull(PerformanceModelImpl_Table.bssid.getCursorKey());
    }
    values.put(PerformanceModelImpl_Table.maxThroughputDL.getCursorKey(), model.maxThroughputDL);
    values.put(PerformanceModelImpl_Table.maxThroughputUL.getCursorKey(), model.maxThroughputUL);
    values.put(PerformanceModelImpl_Table.maxLinkSpeed.getCursorKey(), model.maxLinkSpeed);
    values.put(PerformanceModelImpl_Table.meanLinkSpeed.getCursorKey(), model.meanLinkSpeed);
    values.put(PerformanceModelImpl_Table.minLinkSpeed.getCursorKey(), model.minLinkSpeed);
    values.put(PerformanceModelImpl_Table.measurements.getCursorKey(), model.measurements);
  }

  @Override
  public final void bindToContentValues(ContentValues values, PerformanceModelImpl model) {
    values.put(PerformanceModelImpl_Table._id.getCursorKey(), model._id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, PerformanceModelImpl model,
      int start) {
    if (model.bssid != null) {
      statement.bindString(start + 1, model.bssid);
    } else {
      statement.bindNull(start + 1);
    }
    statement.bindLong(start + 2, model.maxThroughputDL);
    statement.bindLong(start + 3, model.maxThroughputUL);
    // Int link speeds are widened to long for binding, which the INTEGER columns accept.
    statement.bindLong(start + 4, model.maxLinkSpeed);
    statement.bindDouble(start + 5, model.meanLinkSpeed);
    statement.bindLong(start + 6, model.minLinkSpeed);
    statement.bindLong(start + 7, model.measurements);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, PerformanceModelImpl model) {
    // _id takes placeholder 1 and start 1 moves the other columns to 2 … 8, matching the eight
    // placeholders of getCompiledStatementQuery.
    statement.bindLong(1, model._id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void loadFromCursor(Cursor cursor, PerformanceModelImpl model) {
    int index__id = cursor.getColumnIndex("_id");
    if (index__id != -1 && !cursor.isNull(index__id)) {
      model._id = cursor.getLong(index__id);
    } else {
      model._id = 0;
    }
    int indexbssid = cursor.getColumnIndex("bssid");
    if (indexbssid != -1 && !cursor.isNull(indexbssid)) {
      model.bssid = cursor.getString(indexbssid);
    } else {
      model.bssid = null;
    }
    int indexmaxThroughputDL = cursor.getColumnIndex("maxThroughputDL");
    if (indexmaxThroughputDL != -1 && !cursor.isNull(indexmaxThroughputDL)) {
      model.maxThroughputDL = cursor.getLong(indexmaxThroughputDL);
    } else {
      model.maxThroughputDL = 0;
    }
    int indexmaxThroughputUL = cursor.getColumnIndex("maxThroughputUL");
    if (indexmaxThroughputUL != -1 && !cursor.isNull(indexmaxThroughputUL)) {
      model.maxThroughputUL = cursor.getLong(indexmaxThroughputUL);
    } else {
      model.maxThroughputUL = 0;
    }
    int indexmaxLinkSpeed = cursor.getColumnIndex("maxLinkSpeed");
    if (indexmaxLinkSpeed != -1 && !cursor.isNull(indexmaxLinkSpeed)) {
      model.maxLinkSpeed = cursor.getInt(indexmaxLinkSpeed);
    } else {
      model.maxLinkSpeed = 0;
    }
    int indexmeanLinkSpeed = cursor.getColumnIndex("meanLinkSpeed");
    if (indexmeanLinkSpeed != -1 && !cursor.isNull(indexmeanLinkSpeed)) {
      model.meanLinkSpeed = cursor.getDouble(indexmeanLinkSpeed);
    } else {
      model.meanLinkSpeed = 0;
    }
    int indexminLinkSpeed = cursor.getColumnIndex("minLinkSpeed");
    if (indexminLinkSpeed != -1 && !cursor.isNull(indexminLinkSpeed)) {
      model.minLinkSpeed = cursor.getInt(indexminLinkSpeed);
    } else {
      model.minLinkSpeed = 0;
    }
    int indexmeasurements = cursor.getColumnIndex("measurements");
    if (indexmeasurements != -1 && !cursor.isNull(indexmeasurements)) {
      model.measurements = cursor.getInt(indexmeasurements);
    } else {
      model.measurements = 0;
    }
  }

  @Override
  public final boolean exists(PerformanceModelImpl model, DatabaseWrapper wrapper) {
    // An unsaved model with _id 0 or less returns false without querying. Otherwise it counts rows
    // matching the primary key.
    return model._id > 0 && new Select(Method.count())
    .from(PerformanceModelImpl.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(PerformanceModelImpl model) {
    // The primary key is only _id, so a match is a single equality on it.
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(PerformanceModelImpl_Table._id.eq(model._id));
    return clause;
  }

  @Override
  public final PerformanceModelImpl newInstance() {
    return new PerformanceModelImpl();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    return PerformanceModelImpl_Table.getProperty(name);
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "_id";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Column order here must match bindToStatement's positions.
    return "INSERT INTO `PerformanceModelImpl`(`_id`,`bssid`,`maxThroughputDL`,`maxThroughputUL`,`maxLinkSpeed`,`meanLinkSpeed`,`minLinkSpeed`,`measurements`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // _id is generated by AUTOINCREMENT. meanLinkSpeed is the only REAL column, and the rest of
    // the numeric fields are INTEGER.
    return "CREATE TABLE IF NOT EXISTS `PerformanceModelImpl`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT,`bssid` TEXT,`maxThroughputDL` INTEGER,`maxThroughputUL` INTEGER,`maxLinkSpeed` INTEGER,`meanLinkSpeed` REAL,`minLinkSpeed` INTEGER,`measurements` INTEGER);";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Seven placeholders without _id, matching bindToInsertStatement with start 0.
    return "INSERT INTO `PerformanceModelImpl`(`bssid`,`maxThroughputDL`,`maxThroughputUL`,`maxLinkSpeed`,`meanLinkSpeed`,`minLinkSpeed`,`measurements`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getTableName() {
    return "`PerformanceModelImpl`";
  }
}
