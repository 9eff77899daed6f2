/*
 * Maps AwsConfigModel objects to and from rows of the AwsConfigModel SQLite table for DBFlow's
 * ModelAdapter. Both write paths bind seven fields in a fixed column order, from _id first to
 * lastUpdateTimestamp last. One path fills ContentValues keyed by the column properties of
 * AwsConfigModel_Table, and the other fills the numbered placeholders of the insert SQL. The read
 * path copies a cursor row back into the object field by field. Rows are identified by _id alone,
 * which the caller supplies because the table declares it as a plain primary key without
 * AUTOINCREMENT.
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
 * This is used to convert {@link AwsConfigModel} into a database row or a row into an {@link AwsConfigModel}.
 */
public final class AwsConfigModel_Adapter extends ModelAdapter<AwsConfigModel> {
  /**
   * Creates the adapter for {@link AwsConfigModel} using the specified {@link DatabaseDefinition}.
   */
  public AwsConfigModel_Adapter(DatabaseHolder holderRef, DatabaseDefinition databaseDefinition) {
    // The holder argument is not used; only the database definition goes to the superclass.
    super(databaseDefinition);
  }

  @Override
  public final Class<AwsConfigModel> getModelClass() {
    return AwsConfigModel.class;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return AwsConfigModel_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, AwsConfigModel model) {
    // _id is written like any other value because no column is autoincrementing, so the caller
    // must set it, and a duplicate _id breaks the primary key's uniqueness on insert.
    values.put(AwsConfigModel_Table._id.getCursorKey(), model._id);
    values.put(AwsConfigModel_Table.version.getCursorKey(), model.version);
    values.put(AwsConfigModel_Table.enabled.getCursorKey(), model.enabled);
    // A null string field is written as an explicit SQL NULL, so the ContentValues always carries
    // all seven column keys whatever the model holds.
    if (model.cognito_region != null) {
      values.put(AwsConfigModel_Table.cognito_region.getCursorKey(), model.cognito_region);
    } else {
      values.putNull(AwsConfigModel_Table.cognito_region.getCursorKey());
    }
    if (model.stream_region != null) {
      values.put(AwsConfigModel_Table.stream_region.getCursorKey(), model.stream_region);
    } else {
      values.putNull(AwsConfigModel_Table.stream_region.getCursorKey());
    }
    if (model.stream_name != null) {
      values.put(AwsConfigModel_Table.stream_name.getCursorKey(), model.stream_name);
    } else {
      values.putNull(AwsConfigModel_Table.stream_name.getCursorKey());
    }
    values.put(AwsConfigModel_Table.lastUpdateTimestamp.getCursorKey(), model.lastUpdateTimestamp);
  }

  @Override
  public final void bindToContentValues(ContentValues values, AwsConfigModel model) {
    // Update values are the same as insert values, _id included, since there is no
    // database-assigned key to leave out.
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, AwsConfigModel model,
      int start) {
    // Placeholder positions are 1-based and shifted by start, and the order 1 to 7 must match the
    // column list in getInsertStatementQuery and getCompiledStatementQuery; with start 0, _id
    // binds at 1 and lastUpdateTimestamp at 7.
    statement.bindLong(1 + start, model._id);
    statement.bindLong(2 + start, model.version);
    // enabled is bound as a number because the schema stores it in an INTEGER column, and it is
    // read back with getInt.
    statement.bindLong(3 + start, model.enabled);
    if (model.cognito_region != null) {
      statement.bindString(4 + start, model.cognito_region);
    } else {
      statement.bindNull(4 + start);
    }
    if (model.stream_region != null) {
      statement.bindString(5 + start, model.stream_region);
    } else {
      statement.bindNull(5 + start);
    }
    if (model.stream_name != null) {
      statement.bindString(6 + start, model.stream_name);
    } else {
      statement.bindNull(6 + start);
    }
    statement.bindLong(7 + start, model.lastUpdateTimestamp);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, AwsConfigModel model) {
    // The full statement uses the same seven-placeholder layout as the insert statement, so it
    // delegates with offset 0.
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final void loadFromCursor(Cursor cursor, AwsConfigModel model) {
    // Each column is looked up by name, so a cursor from a narrower projection still loads. A
    // column that is missing or NULL sets the field to 0 for numbers and null for strings rather
    // than keeping the old value; a cursor selecting only _id and version leaves enabled at 0 and
    // stream_name at null.
    int indexid = cursor.getColumnIndex("_id");
    if (indexid != -1 && !cursor.isNull(indexid)) {
      model._id = cursor.getLong(indexid);
    } else {
      // default value
      model._id = 0;
    }
    int indexversion = cursor.getColumnIndex("version");
    if (indexversion != -1 && !cursor.isNull(indexversion)) {
      model.version = cursor.getInt(indexversion);
    } else {
      // default value
      model.version = 0;
    }
    int indexenabled = cursor.getColumnIndex("enabled");
    if (indexenabled != -1 && !cursor.isNull(indexenabled)) {
      model.enabled = cursor.getInt(indexenabled);
    } else {
      // default value
      model.enabled = 0;
    }
    int indexcognito_region = cursor.getColumnIndex("cognito_region");
    if (indexcognito_region != -1 && !cursor.isNull(indexcognito_region)) {
      model.cognito_region = cursor.getString(indexcognito_region);
    } else {
      // default value
      model.cognito_region = null;
    }
    int indexstream_region = cursor.getColumnIndex("stream_region");
    if (indexstream_region != -1 && !cursor.isNull(indexstream_region)) {
      model.stream_region = cursor.getString(indexstream_region);
    } else {
      // default value
      model.stream_region = null;
    }
    int indexstream_name = cursor.getColumnIndex("stream_name");
    if (indexstream_name != -1 && !cursor.isNull(indexstream_name)) {
      model.stream_name = cursor.getString(indexstream_name);
    } else {
      // default value
      model.stream_name = null;
    }
    int indexlastUpdateTimestamp = cursor.getColumnIndex("lastUpdateTimestamp");
    if (indexlastUpdateTimestamp != -1 && !cursor.isNull(indexlastUpdateTimestamp)) {
      model.lastUpdateTimestamp = cursor.getLong(indexlastUpdateTimestamp);
    } else {
      // default value
      model.lastUpdateTimestamp = 0;
    }
  }

  @Override
  public final boolean exists(AwsConfigModel model, DatabaseWrapper databaseWrapper) {
    // Counts rows matching the _id clause, and any count above zero means the row exists; no check
    // on the _id value is made first, so 0 is looked up like any other id.
    return new Select(Method.count()).from(AwsConfigModel.class).where(getPrimaryConditionClause(model)).count(databaseWrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(AwsConfigModel model) {
    ConditionGroup clause = ConditionGroup.clause();
    // The primary key condition matches on _id only.
    clause.and(AwsConfigModel_Table._id.eq(model._id));
    return clause;
  }

  @Override
  public final AwsConfigModel newInstance() {
    return new AwsConfigModel();
  }

  @Override
  public final String getCreationQuery() {
    // _id is the primary key but not AUTOINCREMENT, and no column carries NOT NULL or a default.
    return "CREATE TABLE IF NOT EXISTS `AwsConfigModel`(`_id` INTEGER,`version` INTEGER,`enabled` INTEGER,`cognito_region` TEXT,`stream_region` TEXT,`stream_name` TEXT,`lastUpdateTimestamp` INTEGER, PRIMARY KEY(`_id`));";
  }

  @Override
  public final BaseProperty getProperty(String propName) {
    return AwsConfigModel_Table.getProperty(propName);
  }

  @Override
  public final String getInsertStatementQuery() {
    // The insert lists _id explicitly because ids come from the caller rather than from SQLite.
    return "INSERT INTO `AwsConfigModel`(`_id`,`version`,`enabled`,`cognito_region`,`stream_region`,`stream_name`,`lastUpdateTimestamp`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getTableName() {
    return "`AwsConfigModel`";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Identical to the insert statement, so bindToStatement and bindToInsertStatement fill the
    // same seven placeholders.
    return "INSERT INTO `AwsConfigModel`(`_id`,`version`,`enabled`,`cognito_region`,`stream_region`,`stream_name`,`lastUpdateTimestamp`) VALUES (?,?,?,?,?,?,?)";
  }
}
