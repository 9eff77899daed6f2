/*
 * DBFlow ModelContainerAdapter for PerformanceModelImpl. It does the same column mapping as the
 * model adapter, but reads and writes values through a ModelContainer keyed by column name instead
 * of model fields. The constructor registers each column's Java type in columnMap. The binding,
 * existence and cursor-loading methods then use the container's typed getters and put calls with
 * the same names and placeholder positions as the adapter. toModel and toForeignKeyContainer
 * convert between containers and model instances.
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

public final class PerformanceModelImpl_Container extends ModelContainerAdapter<PerformanceModelImpl> {
  public PerformanceModelImpl_Container(DatabaseHolder holder,
      DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // Column names and types here must match the getters used below. For example, meanLinkSpeed is
    // registered as double and read with getDbleValue.
    columnMap.put("_id", long.class);
    columnMap.put("bssid", String.class);
    columnMap.put("maxThroughputDL", long.class);
    columnMap.put("maxThroughputUL", long.class);
    columnMap.put("maxLinkSpeed", int.class);
    columnMap.put("meanLinkSpeed", double.class);
    columnMap.put("minLinkSpeed", int.class);
    columnMap.put("measurements", int.class);
  }

  @Override
  public final Class<PerformanceModelImpl> getModelClass() {
    return PerformanceModelImpl.class;
  }

  @Override
  public final void bindToInsertValues(ContentValues values,
      ModelContainer<PerformanceModelImpl, ?> container) {
    // bssid is the one nullable column; a null from the container is written as SQL NULL.
    String bssid = container.getStringValue("bssid");
    if (bssid != null) {
      values.put(PerformanceModelImpl_Table.bssid.getCursorKey(), bssid);
    } else {
      values.putNull(PerformanceModelImpl_Table.bssid.getCursorKey());
    }
    // Container getters return boxed values by column name.
    values.put(PerformanceModelImpl_Table.maxThroughputDL.getCursorKey(), container.getLngValue("maxThroughputDL"));
    values.put(PerformanceModelImpl_Table.maxThroughputUL.getCursorKey(), container.getLngValue("maxThroughputUL"));
    values.put(PerformanceModelImpl_Table.maxLinkSpeed.getCursorKey(), container.getIntValue("maxLinkSpeed"));
    values.put(PerformanceModelImpl_Table.meanLinkSpeed.getCursorKey(), container.getDbleValue("meanLinkSpeed"));
    values.put(PerformanceModelImpl_Table.minLinkSpeed.getCursorKey(), container.getIntValue("minLinkSpeed"));
    values.put(PerformanceModelImpl_Table.measurements.getCursorKey(), container.getIntValue("measurements"));
  }

  @Override
  public final void bindToContentValues(ContentValues values,
      ModelContainer<PerformanceModelImpl, ?> container) {
    // The full form adds _id before delegating to the insert columns, as in the model adapter.
    Long _id = container.getLngValue("_id");
    values.put(PerformanceModelImpl_Table._id.getCursorKey(), _id);
    bindToInsertValues(values, container);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      ModelContainer<PerformanceModelImpl, ?> container, int start) {
    // Same positions as the adapter: bssid at start+1 through measurements at start+7.
    String bssid = container.getStringValue("bssid");
    if (bssid != null) {
      statement.bindString(start + 1, bssid);
    } else {
      statement.bindNull(start + 1);
    }
    statement.bindLong(start + 2, container.getLngValue("maxThroughputDL"));
    statement.bindLong(start + 3, container.getLngValue("maxThroughputUL"));
    statement.bindLong(start + 4, container.getIntValue("maxLinkSpeed"));
    statement.bindDouble(start + 5, container.getDbleValue("meanLinkSpeed"));
    statement.bindLong(start + 6, container.getIntValue("minLinkSpeed"));
    statement.bindLong(start + 7, container.getIntValue("measurements"));
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement,
      ModelContainer<PerformanceModelImpl, ?> container) {
    // _id fills placeholder 1, and start 1 shifts the remaining columns to 2 … 8 of the compiled
    // INSERT that includes _id.
    Long _id = container.getLngValue("_id");
    statement.bindLong(1, _id);
    bindToInsertStatement(statement, container, 1);
  }

  @Override
  public final boolean exists(ModelContainer<PerformanceModelImpl, ?> container,
      DatabaseWrapper wrapper) {
    // Only a positive _id triggers the count query; 0 or less returns false directly.
    return container.getLngValue("_id") > 0 && new Select(Method.count())
    .from(PerformanceModelImpl.class).where(getPrimaryConditionClause(container)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(
      ModelContainer<PerformanceModelImpl, ?> container) {
    ConditionGroup clause = ConditionGroup.clause();
    // The key is _id alone, read from the container as a long.
    clause.and(PerformanceModelImpl_Table._id.eq(container.getLngValue("_id")));
    return clause;
  }

  @Override
  public final PerformanceModelImpl toModel(ModelContainer<PerformanceModelImpl, ?> container) {
    // Builds a fresh model by copying each named container value into the matching field. No
    // database access happens here.
    PerformanceModelImpl model = new PerformanceModelImpl();
    model._id = container.getLngValue("_id");
    model.bssid = container.getStringValue("bssid");
    model.maxThroughputDL = container.getLngValue("maxThroughputDL");
    model.maxThroughputUL = container.getLngValue("maxThroughputUL");
    model.maxLinkSpeed = container.getIntValue("maxLinkSpeed");
    model.meanLinkSpeed = container.getDbleValue("meanLinkSpeed");
    model.minLinkSpeed = container.getIntValue("minLinkSpeed");
    model.measurements = container.getIntValue("measurements");
    return model;
  }

  @Override
  public final void loadFromCursor(Cursor cursor,
      ModelContainer<PerformanceModelImpl, ?> container) {
    // For each column, a value that is present and non-null is stored under its name. Otherwise
    // putDefault is called for that name, so every column in columnMap gets an entry.
    int index__id = cursor.getColumnIndex("_id");
    if (index__id != -1 && !cursor.isNull(index__id)) {
      container.put("_id", cursor.getLong(index__id));
    } else {
        container.putDefault("_id");
    }
    int indexbssid = cursor.getColumnIndex("bssid");
    if (indexbssid != -1 && !cursor.isNull(indexbssid)) {
      container.put("bssid", cursor.getString(indexbssid));
    } else {
        container.putDefault("bssid");
    }
    int indexmaxThroughputDL = cursor.getColumnIndex("maxThroughputDL");
    if (indexmaxThroughputDL != -1 && !cursor.isNull(indexmaxThroughputDL)) {
      container.put("maxThroughputDL", cursor.getLong(indexmaxThroughputDL));
    } else {
        container.putDefault("maxThroughputDL");
    }
    int indexmaxThroughputUL = cursor.getColumnIndex("maxThroughputUL");
    if (indexmaxThroughputUL != -1 && !cursor.isNull(indexmaxThroughputUL)) {
      container.put("maxThroughputUL", cursor.getLong(indexmaxThroughputUL));
    } else {
        container.putDefault("maxThroughputUL");
    }
    int indexmaxLinkSpeed = cursor.getColumnIndex("maxLinkSpeed");
    if (indexmaxLinkSpeed != -1 && !cursor.isNull(indexmaxLinkSpeed)) {
      container.put("maxLinkSpeed", cursor.getInt(indexmaxLinkSpeed));
    } else {
        container.putDefault("maxLinkSpeed");
    }
    int indexmeanLinkSpeed = cursor.getColumnIndex("meanLinkSpeed");
    if (indexmeanLinkSpeed != -1 && !cursor.isNull(indexmeanLinkSpeed)) {
      container.put("meanLinkSpeed", cursor.getDouble(indexmeanLinkSpeed));
    } else {
        container.putDefault("meanLinkSpeed");
    }
    int indexminLinkSpeed = cursor.getColumnIndex("minLinkSpeed");
    if (indexminLinkSpeed != -1 && !cursor.isNull(indexminLinkSpeed)) {
      container.put("minLinkSpeed", cursor.getInt(indexminLinkSpeed));
    } else {
        container.putDefault("minLinkSpeed");
    }
    int indexmeasurements = cursor.getColumnIndex("measurements");
    if (indexmeasurements != -1 && !cursor.isNull(indexmeasurements)) {
      container.put("measurements", cursor.getInt(indexmeasurements));
    } else {
        container.putDefault("measurements");
    }
  }

  @Override
  public final ForeignKeyContainer<PerformanceModelImpl> toForeignKeyContainer(
      PerformanceModelImpl model) {
    // Only _id is carried, which is enough to identify the row by its primary key.
    ForeignKeyContainer<PerformanceModelImpl> foreignKeyContainer = new ForeignKeyContainer<PerformanceModelImpl>(PerformanceModelImpl.class);
    foreignKeyContainer.put(PerformanceModelImpl_Table._id, model._id);
    return foreignKeyContainer;
  }

  @Override
  public final String getTableName() {
    return "`PerformanceModelImpl`";
  }
}
