/*
 * Maps the same table for a ModelContainer, a name-keyed value map, instead of the typed
 * ActiveTestResultImpl. Values are read by column-name strings through getLngValue, getIntValue
 * and getStringValue, and written with put or putDefault. toModel copies a container into a new
 * ActiveTestResultImpl, while toForeignKeyContainer goes the other way but carries only the key.
 * Bind positions and the null handling mirror ActiveTestResultImpl_Adapter, so both must change
 * together if a column is added.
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

public final class ActiveTestResultImpl_Container extends ModelContainerAdapter<ActiveTestResultImpl> {

  public ActiveTestResultImpl_Container(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // Pairs each column name with its Java type. These string keys are the same ones the get and
    // put calls below use, so renaming a column means changing every occurrence.
    columnMap.put("_id", long.class);
    columnMap.put("dnsTime", long.class);
    columnMap.put("httpTime", long.class);
    columnMap.put("responseCode", int.class);
    columnMap.put("timestamp", long.class);
    columnMap.put("url", String.class);
    columnMap.put("publicIpAddress", String.class);

  }

  @Override
  public final Class<ActiveTestResultImpl> getModelClass() {
    return ActiveTestResultImpl.class;
  }



  @Override
  public final void bindToInsertValues(ContentValues values, ModelContainer<ActiveTestResultImpl, ?> model) {

    // Each value is looked up by column name. _id is not written, so an insert lets the database
    // assign the key.
    values.put(ActiveTestResultImpl_Table.dnsTime.getCursorKey(), (long) model.getLngValue("dnsTime"));
    values.put(ActiveTestResultImpl_Table.httpTime.getCursorKey(), (long) model.getLngValue("httpTime"));
    values.put(ActiveTestResultImpl_Table.responseCode.getCursorKey(), (int) model.getIntValue("responseCode"));
    values.put(ActiveTestResultImpl_Table.timestamp.getCursorKey(), (long) model.getLngValue("timestamp"));
    String valueurl = model.getStringValue("url");
    if (valueurl != null) {
      values.put(ActiveTestResultImpl_Table.url.getCursorKey(), valueurl);
    } else {
      values.putNull(ActiveTestResultImpl_Table.url.getCursorKey());
    }
    String valuepublicIpAddress = model.getStringValue("publicIpAddress");
    if (valuepublicIpAddress != null) {
      values.put(ActiveTestResultImpl_Table.publicIpAddress.getCursorKey(), valuepublicIpAddress);
    } else {
      values.putNull(ActiveTestResultImpl_Table.publicIpAddress.getCursorKey());
    }
  }

  @Override
  public final void bindToContentValues(ContentValues values, ModelContainer<ActiveTestResultImpl, ?> model) {
    values.put(ActiveTestResultImpl_Table._id.getCursorKey(), (long) model.getLngValue("_id"));
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, ModelContainer<ActiveTestResultImpl, ?> model, int start) {
    statement.bindLong(1 + start, (long) model.getLngValue("dnsTime"));
    statement.bindLong(2 + start, (long) model.getLngValue("httpTime"));
    // The status is read as an int and widened to long for binding.
    statement.bindLong(3 + start, (int) model.getIntValue("responseCode"));
    statement.bindLong(4 + start, (long) model.getLngValue("timestamp"));
    // A null string is bound as SQL NULL, keeping position 5 filled.
    String valueurl = model.getStringValue("url");
    if (valueurl != null) {
      statement.bindString(5 + start, valueurl);
    } else {
      statement.bindNull(5 + start);
    }
    String valuepublicIpAddress = model.getStringValue("publicIpAddress");
    if (valuepublicIpAddress != null) {
      statement.bindString(6 + start, valuepublicIpAddress);
    } else {
      statement.bindNull(6 + start);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, ModelContainer<ActiveTestResultImpl, ?> model) {
    // _id goes at position 1 and the remaining columns shift by one, matching the compiled insert
    // order.
    statement.bindLong(1, (long) model.getLngValue("_id"));
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final boolean exists(ModelContainer<ActiveTestResultImpl, ?> model, DatabaseWrapper wrapper) {
    // A key of 0 or below returns false without a query. Otherwise the rows matching the
    // container's _id are counted.
    return ((long) model.getLngValue("_id")) > 0
    && new Select(Method.count()).from(ActiveTestResultImpl.class)
    .where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(ModelContainer<ActiveTestResultImpl, ?> model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(ActiveTestResultImpl_Table._id.eq((long) model.getLngValue("_id")));
    return clause;
  }

  @Override
  public final ActiveTestResultImpl toModel(ModelContainer<ActiveTestResultImpl, ?> container) {
    // Builds a new model on each call and copies every column, including _id, so the result can be
    // matched against an existing row.
    ActiveTestResultImpl model = new ActiveTestResultImpl();
    model._id = (long) container.getLngValue("_id");
    model.dnsTime = (long) container.getLngValue("dnsTime");
    model.httpTime = (long) container.getLngValue("httpTime");
    model.responseCode = (int) container.getIntValue("responseCode");
    model.timestamp = (long) container.getLngValue("timestamp");
    model.url = (String) container.getStringValue("url");
    model.publicIpAddress = (String) container.getStringValue("publicIpAddress");
    return model;
  }

  @Override
  public final void loadFromCursor(Cursor cursor, ModelContainer<ActiveTestResultImpl, ?> model) {

    // For an absent or NULL column, putDefault is called rather than leaving whatever value the
    // container held before.
    final int index__id = cursor.getColumnIndex("_id");
    if (index__id != -1 && !cursor.isNull(index__id)) {
      model.put("_id", cursor.getLong(index__id));
    } else {
      model.putDefault("_id");
    }

    final int indexdnsTime = cursor.getColumnIndex("dnsTime");
    if (indexdnsTime != -1 && !cursor.isNull(indexdnsTime)) {
      model.put("dnsTime", cursor.getLong(indexdnsTime));
    } else {
      model.putDefault("dnsTime");
    }

    final int indexhttpTime = cursor.getColumnIndex("httpTime");
    if (indexhttpTime != -1 && !cursor.isNull(indexhttpTime)) {
      model.put("httpTime", cursor.getLong(indexhttpTime));
    } else {
      model.putDefault("httpTime");
    }

    final int indexresponseCode = cursor.getColumnIndex("responseCode");
    if (indexresponseCode != -1 && !cursor.isNull(indexresponseCode)) {
      model.put("responseCode", cursor.getInt(indexresponseCode));
    } else {
      model.putDefault("responseCode");
    }

    final int indextimestamp = cursor.getColumnIndex("timestamp");
    if (indextimestamp != -1 && !cursor.isNull(indextimestamp)) {
      model.put("timestamp", cursor.getLong(indextimestamp));
    } else {
      model.putDefault("timestamp");
    }

    final int indexurl = cursor.getColumnIndex("url");
    if (indexurl != -1 && !cursor.isNull(indexurl)) {
      model.put("url", cursor.getString(indexurl));
    } else {
      model.putDefault("url");
    }

    final int indexpublicIpAddress = cursor.getColumnIndex("publicIpAddress");
    if (indexpublicIpAddress != -1 && !cursor.isNull(indexpublicIpAddress)) {
      model.put("publicIpAddress", cursor.getString(indexpublicIpAddress));
    } else {
      model.putDefault("publicIpAddress");
    }
  }

  @Override
  public final ForeignKeyContainer<ActiveTestResultImpl> toForeignKeyContainer(ActiveTestResultImpl model) {
    // Only _id is put into the container. It identifies the row but carries none of the measured
    // fields.
    ForeignKeyContainer<ActiveTestResultImpl> foreignKeyContainer =
    new ForeignKeyContainer<>(ActiveTestResultImpl.class);
    foreignKeyContainer.put(ActiveTestResultImpl_Table._id, model._id);
    return foreignKeyContainer;
  }

  @Override
  public final String getTableName() {
    return "`ActiveTestResultImpl`";
  }
}
