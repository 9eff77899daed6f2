/*
 * Performs the same row mapping as the AwsConfigModel adapter, but reads and writes values held in
 * a ModelContainer, a map keyed by column name, instead of object fields. The constructor
 * registers each column name with its Java type in columnMap. Every other method looks values up
 * by those same string keys, so a key must be spelled identically in the constructor, the typed
 * getters and loadFromCursor. toModel turns a container into a plain AwsConfigModel, and
 * toForeignKeyContainer goes the other way while keeping only the _id key.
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

/**
 * Binds {@link AwsConfigModel} values held in a {@link ModelContainer} to and from database rows.
 */
public final class AwsConfigModel_Container extends ModelContainerAdapter<AwsConfigModel> {
  /**
   * Creates the adapter for this model class using the database definition.
   */
  public AwsConfigModel_Container(DatabaseHolder holderRef, DatabaseDefinition databaseDefinition) {
    // The holder argument is not used; only the definition goes to the superclass.
    super(databaseDefinition);
    // Registers the Java type of each of the seven column keys; these entries must stay in step
    // with the table's columns and with the string keys used in the methods below.
    columnMap.put("_id", long.class);
    columnMap.put("version", int.class);
    columnMap.put("enabled", int.class);
    columnMap.put("cognito_region", String.class);
    columnMap.put("stream_region", String.class);
    columnMap.put("stream_name", String.class);
    columnMap.put("lastUpdateTimestamp", long.class);
  }

  @Override
  public final Class<AwsConfigModel> getModelClass() {
    return AwsConfigModel.class;
  }

  @Override
  public final void bindToInsertValues(ContentValues values,
      ModelContainer<AwsConfigModel, ?> model) {
    // Numbers are read through typed getters, so each key is read as long or int regardless of how
    // it was stored; what comes back for an absent key is decided by ModelContainer.
    values.put(AwsConfigModel_Table._id.getCursorKey(), model.getLngValue("_id"));
    values.put(AwsConfigModel_Table.version.getCursorKey(), model.getIntValue("version"));
    values.put(AwsConfigModel_Table.enabled.getCursorKey(), model.getIntValue("enabled"));
    // Each string is fetched once into a local so the null test and the put see the same value;
    // null becomes an explicit SQL NULL.
    String valuecognito_region = model.getStringValue("cognito_region");
    if (valuecognito_region != null) {
      values.put(AwsConfigModel_Table.cognito_region.getCursorKey(), valuecognito_region);
    } else {
      values.putNull(AwsConfigModel_Table.cognito_region.getCursorKey());
    }
    String valuestream_region = model.getStringValue("stream_region");
    if (valuestream_region != null) {
      values.put(AwsConfigModel_Table.stream_region.getCursorKey(), valuestream_region);
    } else {
      values.putNull(AwsConfigModel_Table.stream_region.getCursorKey());
    }
    String valuestream_name = model.getStringValue("stream_name");
    if (valuestream_name != null) {
      values.put(AwsConfigModel_Table.stream_name.getCursorKey(), valuestream_name);
    } else {
      values.putNull(AwsConfigModel_Table.stream_name.getCursorKey());
    }
    values.put(AwsConfigModel_Table.lastUpdateTimestamp.getCursorKey(), model.getLngValue("lastUpdateTimestamp"));
  }

  @Override
  public final void bindToContentValues(ContentValues values,
      ModelContainer<AwsConfigModel, ?> model) {
    // Update values equal insert values, _id included, because the caller supplies the key.
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      ModelContainer<AwsConfigModel, ?> model, int start) {
    // Placeholders 1 to 7 are shifted by start and follow the adapter's insert column order; with
    // start 0, _id binds at 1 and lastUpdateTimestamp at 7.
    statement.bindLong(1 + start, model.getLngValue("_id"));
    statement.bindLong(2 + start, model.getIntValue("version"));
    statement.bindLong(3 + start, model.getIntValue("enabled"));
    String valuecognito_region = model.getStringValue("cognito_region");
    if (valuecognito_region != null) {
      statement.bindString(4 + start, valuecognito_region);
    } else {
      statement.bindNull(4 + start);
    }
    String valuestream_region = model.getStringValue("stream_region");
    if (valuestream_region != null) {
      statement.bindString(5 + start, valuestream_region);
    } else {
      statement.bindNull(5 + start);
    }
    String valuestream_name = model.getStringValue("stream_name");
    if (valuestream_name != null) {
      statement.bindString(6 + start, valuestream_name);
    } else {
      statement.bindNull(6 + start);
    }
    statement.bindLong(7 + start, model.getLngValue("lastUpdateTimestamp"));
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement,
      ModelContainer<AwsConfigModel, ?> model) {
    // The full statement shares the seven-placeholder layout, so this delegates with offset 0.
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final boolean exists(ModelContainer<AwsConfigModel, ?> model,
      DatabaseWrapper databaseWrapper) {
    // The row exists when the count of rows with the container's _id is above zero; no guard on
    // the _id value is applied.
    return new Select(Method.count()).from(AwsConfigModel.class).where(getPrimaryConditionClause(model)).count(databaseWrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(
      ModelContainer<AwsConfigModel, ?> model) {
    ConditionGroup clause = ConditionGroup.clause();
    // The key is read from the container's "_id" entry as a long, matching the LongProperty
    // column.
    clause.and(AwsConfigModel_Table._id.eq(model.getLngValue("_id")));
    return clause;
  }

  @Override
  public final AwsConfigModel toModel(ModelContainer<AwsConfigModel, ?> model) {
    // Builds a new object and copies all seven keys into it; the container is left unchanged, and
    // string fields may come out null.
    AwsConfigModel newModel = new AwsConfigModel();
    newModel._id = model.getLngValue("_id");
    newModel.version = model.getIntValue("version");
    newModel.enabled = model.getIntValue("enabled");
    newModel.cognito_region = model.getStringValue("cognito_region");
    newModel.stream_region = model.getStringValue("stream_region");
    newModel.stream_name = model.getStringValue("stream_name");
    newModel.lastUpdateTimestamp = model.getLngValue("lastUpdateTimestamp");
    return newModel;
  }

  @Override
  public final void loadFromCursor(Cursor cursor, ModelContainer<AwsConfigModel, ?> model) {
    // A cursor column that is missing or NULL leads to putDefault for that key instead of put, so
    // the container gets whatever default ModelContainer chooses. For example, a cursor without
    // stream_name calls putDefault("stream_name").
    int indexid = cursor.getColumnIndex("_id");
    if (indexid != -1 && !cursor.isNull(indexid)) {
      model.put("_id", cursor.getLong(indexid));
    } else {
      model.putDefault("_id");
    }
    int indexversion = cursor.getColumnIndex("version");
    if (indexversion != -1 && !cursor.isNull(indexversion)) {
      model.put("version", cursor.getInt(indexversion));
    } else {
      model.putDefault("version");
    }
    int indexenabled = cursor.getColumnIndex("enabled");
    if (indexenabled != -1 && !cursor.isNull(indexenabled)) {
      model.put("enabled", cursor.getInt(indexenabled));
    } else {
      model.putDefault("enabled");
    }
    int indexcognito_region = cursor.getColumnIndex("cognito_region");
    if (indexcognito_region != -1 && !cursor.isNull(indexcognito_region)) {
      model.put("cognito_region", cursor.getString(indexcognito_region));
    } else {
      model.putDefault("cognito_region");
    }
    int indexstream_region = cursor.getColumnIndex("stream_region");
    if (indexstream_region != -1 && !cursor.isNull(indexstream_region)) {
      model.put("stream_region", cursor.getString(indexstream_region));
    } else {
      model.putDefault("stream_region");
    }
    int indexstream_name = cursor.getColumnIndex("stream_name");
    if (indexstream_name != -1 && !cursor.isNull(indexstream_name)) {
      model.put("stream_name", cursor.getString(indexstream_name));
    } else {
      model.putDefault("stream_name");
    }
    int indexlastUpdateTimestamp = cursor.getColumnIndex("lastUpdateTimestamp");
    if (indexlastUpdateTimestamp != -1 && !cursor.isNull(indexlastUpdateTimestamp)) {
      model.put("lastUpdateTimestamp", cursor.getLong(indexlastUpdateTimestamp));
    } else {
      model.putDefault("lastUpdateTimestamp");
    }
  }

  @Override
  public final ForeignKeyContainer<AwsConfigModel> toForeignKeyContainer(
      AwsConfigModel model) {
    // Only _id is copied, as it is the sole primary key column; the model's other fields are not
    // carried into the foreign key container.
    ForeignKeyContainer<AwsConfigModel> foreignKeyContainer = new ForeignKeyContainer<AwsConfigModel>(AwsConfigModel.class);
    foreignKeyContainer.put(AwsConfigModel_Table._id, model._id);
    return foreignKeyContainer;
  }

  @Override
  public final String getTableName() {
    // Same quoted name as the adapter, so both write to one table.
    return "`AwsConfigModel`";
  }
}
