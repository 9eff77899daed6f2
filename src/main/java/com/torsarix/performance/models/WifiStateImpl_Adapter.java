/*
 * Maps WifiStateImpl rows to and from the SQLite table WifiStateImpl for DBFlow's ModelAdapter. It
 * binds model fields into ContentValues or prepared statements, reads them back from a Cursor,
 * supplies the table's CREATE and INSERT SQL, and builds the _id match used for existence checks.
 * The insert binders and the two INSERT strings share one column order, and the column names come
 * from WifiStateImpl_Table. A column added in one of these places must be added in all of them.
 */
package com.torsarix.performance.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class WifiStateImpl_Adapter extends ModelAdapter<WifiStateImpl> {
  public WifiStateImpl_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    
    super(databaseDefinition);
  }

  @Override
  public final Class<WifiStateImpl> getModelClass() {
    return WifiStateImpl.class;
  }

  @Override
  public final void updateAutoIncrement(WifiStateImpl model, Number id) {
        // Stores the new row id in _id by narrowing the Number to long. getAutoIncrementingId
        // returns the same field, so both methods must stay on _id.
        model._id=id.longValue();
          }

  @Override
  public final Number getAutoIncrementingId(WifiStateImpl model) {
    return model._id;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return WifiStateImpl_Table.getAllColumnProperties();
  }

  /**
   * Fills every column except _id, so SQLite assigns the key. A null string or a null foreign key
   * is written as an explicit SQL NULL rather than being left out of the values.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, WifiStateImpl model) {

    // Only the referenced report's _id is stored, read from the foreign key holder, not the
    // report's other fields.
    if (model.sessionReport != null) {
      values.put(WifiStateImpl_Table.sessionReport__id
              .getCursorKey(), model.sessionReport.getLngValue("_id") );
    } else {
      values.putNull(WifiStateImpl_Table.sessionReport__id.getCursorKey());
    }

    if (model.state != null) {
      values.put(WifiStateImpl_Table.state.getCursorKey(), model.state );
    } else {
      values.putNull(WifiStateImpl_Table.state.getCursorKey());
    }

    // timestamp has no null branch, so it is always written.
    values.put(WifiStateImpl_Table.timestamp.getCursorKey(), model.timestamp );

    if (model.bssid != null) {
      values.put(WifiStateImpl_Table.bssid.getCursorKey(), model.bssid );
    } else {
      values.putNull(WifiStateImpl_Table.bssid.getCursorKey());
    }

    if (model.ssid != null) {
      values.put(WifiStateImpl_Table.ssid.getCursorKey(), model.ssid );
    } else {
      values.putNull(WifiStateImpl_Table.ssid.getCursorKey());
    }

  }

  /**
   * Puts _id ahead of the five columns from bindToInsertValues, for writes that must carry the
   * existing key.
   */
  @Override
  public final void bindToContentValues(ContentValues values, WifiStateImpl model) {
    values.put(WifiStateImpl_Table._id.getCursorKey(), model._id);
         bindToInsertValues(values, model);
  }

  /**
   * Binds the five non-key columns to slots start+1 to start+5 in the column order of
   * getInsertStatementQuery. With start 0 they fill that query's five placeholders.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, WifiStateImpl model, int start) {

    if (model.sessionReport != null) {
      statement.bindLong(1 + start, model.sessionReport.getLngValue("_id"));
    } else {
      statement.bindNull(1 + start);
    }

    if (model.state != null) {
      statement.bindString(2 + start, model.state);
    } else {
      statement.bindNull(2 + start);
    }

    statement.bindLong(3 + start, model.timestamp);

    if (model.bssid != null) {
      statement.bindString(4 + start, model.bssid);
    } else {
      statement.bindNull(4 + start);
    }

    if (model.ssid != null) {
      statement.bindString(5 + start, model.ssid);
    } else {
      statement.bindNull(5 + start);
    }

  }

  /**
   * Binds _id to slot 1 and shifts the rest by a start of 1. sessionReport__id lands at slot 2 and
   * ssid at slot 6, matching the six placeholders of getCompiledStatementQuery.
   */
  @Override
  public final void bindToStatement(DatabaseStatement statement, WifiStateImpl model) {
   statement.bindLong(1,model._id);
     bindToInsertStatement(statement, model, 1);
  }

  /**
   * The foreign key's target table name is resolved through FlowManager on each call. NO ACTION
   * means the schema itself neither cascades nor nulls these rows when a session report is deleted
   * or re-keyed.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `WifiStateImpl`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT,`sessionReport__id` INTEGER,`state` TEXT,`timestamp` INTEGER,`bssid` TEXT,`ssid` TEXT, FOREIGN KEY(`sessionReport__id`) REFERENCES " + FlowManager.getTableName(
    SessionReportImpl.class) + "(`_id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
  }

  /**
   * Looks up each column by name, so a cursor that lacks a column is tolerated. A missing or NULL
   * column resets _id and timestamp to 0 and the strings to null.
   */
  @Override
  public final void loadFromCursor(Cursor cursor, WifiStateImpl model) {
    int index_id = cursor.getColumnIndex("_id");
    if(index_id != -1 && !cursor.isNull(index_id)) {
      model._id = cursor.getLong(index_id);
    } else {
      model._id = 0;
    }
    int index_sessionReport__id = cursor.getColumnIndex("sessionReport__id");
    if(index_sessionReport__id != -1 && !cursor.isNull(index_sessionReport__id)) {
      // Only the key is loaded. A ForeignKeyContainer holding the _id stands in for the session
      // report, and the report's other fields are not fetched here.
      ForeignKeyContainer foreignKeyContainersessionReport = new ForeignKeyContainer<>(SessionReportImpl.class);
      foreignKeyContainersessionReport.put("_id", cursor.getLong(index_sessionReport__id));
      model.sessionReport = foreignKeyContainersessionReport;
    }
    int index_state = cursor.getColumnIndex("state");
    if(index_state != -1 && !cursor.isNull(index_state)) {
      model.state = cursor.getString(index_state);
    } else {
      model.state = null;
    }
    int index_timestamp = cursor.getColumnIndex("timestamp");
    if(index_timestamp != -1 && !cursor.isNull(index_timestamp)) {
      model.timestamp = cursor.getLong(index_timestamp);
    } else {
      model.timestamp = 0;
    }
    int index_bssid = cursor.getColumnIndex("bssid");
    if(index_bssid != -1 && !cursor.isNull(index_bssid)) {
      model.bssid = cursor.getString(index_bssid);
    } else {
      model.bssid = null;
    }
    int index_ssid = cursor.getColumnIndex("ssid");
    if(index_ssid != -1 && !cursor.isNull(index_ssid)) {
      model.ssid = cursor.getString(index_ssid);
    } else {
      model.ssid = null;
    }
  }

  /**
   * Short-circuits when _id is 0 or less, so an unsaved model returns false without running a
   * query. Otherwise it counts rows with a matching _id; for example, _id 5 runs a COUNT where _id
   * = 5.
   */
  @Override
  public final boolean exists(WifiStateImpl model, DatabaseWrapper wrapper) {
    return model._id > 0 && new Select(Method.count()).from(WifiStateImpl.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  /**
   * The primary key is _id alone, so the clause holds a single equality condition.
   */
  @Override
  public final ConditionGroup getPrimaryConditionClause(WifiStateImpl model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(WifiStateImpl_Table._id.eq(model._id));
    return clause;
  }

 
  
  @Override
  public final WifiStateImpl newInstance() {
    return new WifiStateImpl();
  }
  
  @Override
  public final BaseProperty getProperty(String name) {
    return WifiStateImpl_Table.getProperty(name);
  }
  
  @Override
  public final String getAutoIncrementingColumnName() {
    return "_id";
  }
  
  /**
   * Includes _id, for statements that bind an explicit key through bindToStatement.
   */
  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `WifiStateImpl`(`_id`,`sessionReport__id`,`state`,`timestamp`,`bssid`,`ssid`) VALUES (?,?,?,?,?,?)";
  }
  
  /**
   * Leaves out _id so that AUTOINCREMENT assigns it. This string pairs with bindToInsertStatement
   * called with a start of 0.
   */
  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `WifiStateImpl`(`sessionReport__id`,`state`,`timestamp`,`bssid`,`ssid`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getTableName() {
    return "`WifiStateImpl`";
  }
}
