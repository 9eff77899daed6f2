/*
 * Does the same row mapping as WifiStateImpl_Adapter, but for a ModelContainer, a key-value holder
 * for WifiStateImpl. Every field is therefore read and written by its string key instead of
 * directly. The constructor registers each key with its Java type. The binders, loadFromCursor and
 * toModel all use those keys and the same column order as the adapter's INSERT strings. toModel
 * turns a container back into a WifiStateImpl, and toForeignKeyContainer reduces a model to a
 * holder of its _id.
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

public final class WifiStateImpl_Container extends ModelContainerAdapter<WifiStateImpl> {
  public WifiStateImpl_Container(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    
    // These keys must match the strings used with getValue, put and putDefault below.
    // sessionReport is typed as a ForeignKeyContainer because only its key is kept.
    super(databaseDefinition);
     columnMap.put("_id" , long.class);
     columnMap.put("sessionReport" , ForeignKeyContainer.class);
     columnMap.put("state" , String.class);
     columnMap.put("timestamp" , long.class);
     columnMap.put("bssid" , String.class);
    columnMap.put("ssid" , String.class);
  }

  @Override
  public final Class<WifiStateImpl> getModelClass() {
    return WifiStateImpl.class;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, ModelContainer<WifiStateImpl, ?> model) {

    // getInstance turns the stored sessionReport value into a SessionReportImpl container. A null
    // result writes NULL to the foreign key column.
    ModelContainer sessionReportContainer = model.getInstance(model.getValue("sessionReport"), SessionReportImpl.class);
    if (sessionReportContainer != null) {
      values.put(WifiStateImpl_Table.sessionReport__id
              .getCursorKey(), sessionReportContainer.getLngValue("_id") );
    } else {
      values.putNull(WifiStateImpl_Table.sessionReport__id.getCursorKey());
    }

    String state = model.getStringValue("state");
    if (state != null) {
      values.put(WifiStateImpl_Table.state.getCursorKey(), state );
    } else {
      values.putNull(WifiStateImpl_Table.state.getCursorKey());
    }

      // No null branch: the value comes through getLngValue as a long and is always written.
      values.put(WifiStateImpl_Table.timestamp.getCursorKey(), model.getLngValue("timestamp") );

    String bssid = model.getStringValue("bssid");
    if (bssid != null) {
      values.put(WifiStateImpl_Table.bssid.getCursorKey(), bssid );
    } else {
      values.putNull(WifiStateImpl_Table.bssid.getCursorKey());
    }

    String ssid = model.getStringValue("ssid");
    if (ssid != null) {
      values.put(WifiStateImpl_Table.ssid.getCursorKey(), ssid );
    } else {
      values.putNull(WifiStateImpl_Table.ssid.getCursorKey());
    }

  }

  /**
   * Puts the container's _id ahead of the five columns written by bindToInsertValues.
   */
  @Override
  public final void bindToContentValues(ContentValues values, ModelContainer<WifiStateImpl, ?> model) {
     values.put(WifiStateImpl_Table._id.getCursorKey(), model.getLngValue("_id"));
      bindToInsertValues(values, model);
  }

  /**
   * Uses the same slots as the adapter: start+1 holds sessionReport__id, on through start+5 for
   * ssid, in the column order of the adapter's five-column INSERT.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, ModelContainer<WifiStateImpl, ?> model, int start) {

    ModelContainer sessionReportContainer = model.getInstance(model.getValue("sessionReport"), SessionReportImpl.class);
    if (sessionReportContainer != null) {
      statement.bindLong(1 + start, sessionReportContainer.getLngValue("_id"));
    } else {
      statement.bindNull(1 + start);
    }

    String state = model.getStringValue("state");
    if (state != null) {
      statement.bindString(2 + start, state);
    } else {
      statement.bindNull(2 + start);
    }

    statement.bindLong(3 + start, model.getLngValue("timestamp"));

    String bssid = model.getStringValue("bssid");
    if (bssid != null) {
      statement.bindString(4 + start, bssid);
    } else {
      statement.bindNull(4 + start);
    }

    String ssid = model.getStringValue("ssid");
    if (ssid != null) {
      statement.bindString(5 + start, ssid);
    } else {
      statement.bindNull(5 + start);
    }

  }

  /**
   * _id fills slot 1 and the other columns shift by one into slots 2 to 6, matching the adapter's
   * six-column INSERT.
   */
  @Override
  public final void bindToStatement(DatabaseStatement statement, ModelContainer<WifiStateImpl, ?> model) {
   statement.bindLong(1,model.getLngValue("_id"));
     bindToInsertStatement(statement, model, 1);
  }

  /**
   * A key of 0 or less returns false with no query. Otherwise a COUNT over rows with the matching
   * _id decides.
   */
  @Override
  public final boolean exists(ModelContainer<WifiStateImpl, ?> model, DatabaseWrapper wrapper) {
    return model.getLngValue("_id") > 0 && new Select(Method.count()).from(WifiStateImpl.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(ModelContainer<WifiStateImpl, ?> model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(WifiStateImpl_Table._id.eq(model.getLngValue("_id")));
    return clause;
  }

  /**
   * Builds a fresh WifiStateImpl from the container's values and leaves the container unchanged.
   */
  @Override
  public final WifiStateImpl toModel(ModelContainer<WifiStateImpl, ?> model) {
    WifiStateImpl wifiState = new WifiStateImpl();

        wifiState._id=model.getLngValue("_id");
    // When a session report is present, it is wrapped in a new ForeignKeyContainer built from that
    // container. Otherwise sessionReport keeps the new object's default.
    ModelContainer sessionReportContainer;
    sessionReportContainer = model.getInstance(model.getValue("sessionReport"), SessionReportImpl.class);
    if (sessionReportContainer != null) {

      ForeignKeyContainer foreignKeyContainer = new ForeignKeyContainer<>(sessionReportContainer);
      wifiState.sessionReport = foreignKeyContainer;
    }

    wifiState.state = model.getStringValue("state");
          wifiState.timestamp=model.getLngValue("timestamp");

    wifiState.bssid = model.getStringValue("bssid");

    wifiState.ssid = model.getStringValue("ssid");

    return wifiState;
  }

    /**
     * Unlike the adapter, a missing or NULL column calls putDefault on its key, sessionReport
     * included. Each key is therefore set either from the row or through putDefault.
     */
    @Override
    public final void loadFromCursor(Cursor cursor, ModelContainer<WifiStateImpl, ?> model) {
        int index_id = cursor.getColumnIndex("_id");
        if(index_id != -1 && !cursor.isNull(index_id)) {
            model.put("_id", cursor.getLong(index_id));
        } else {
            model.putDefault("_id");
        }
        int index_sessionReport__id = cursor.getColumnIndex("sessionReport__id");
        if(index_sessionReport__id != -1 && !cursor.isNull(index_sessionReport__id)) {
            // As in the adapter, the foreign key is kept only as a holder of the session report's
            // _id.
            ForeignKeyContainer foreignKeyContainersessionReport = new ForeignKeyContainer<>(SessionReportImpl.class);
            foreignKeyContainersessionReport.put("_id", cursor.getLong(index_sessionReport__id));
            model.put("sessionReport", foreignKeyContainersessionReport);
        } else {
            model.putDefault("sessionReport");
        }
        int index_state = cursor.getColumnIndex("state");
        if(index_state != -1 && !cursor.isNull(index_state)) {
            model.put("state", cursor.getString(index_state));
        } else {
            model.putDefault("state");
        }
        int index_timestamp = cursor.getColumnIndex("timestamp");
        if(index_timestamp != -1 && !cursor.isNull(index_timestamp)) {
            model.put("timestamp", cursor.getLong(index_timestamp));
        } else {
            model.putDefault("timestamp");
        }
        int index_bssid = cursor.getColumnIndex("bssid");
        if(index_bssid != -1 && !cursor.isNull(index_bssid)) {
            model.put("bssid", cursor.getString(index_bssid));
        } else {
            model.putDefault("bssid");
        }
        int index_ssid = cursor.getColumnIndex("ssid");
        if(index_ssid != -1 && !cursor.isNull(index_ssid)) {
            model.put("ssid", cursor.getString(index_ssid));
        } else {
            model.putDefault("ssid");
        }
    }


    /**
     * Reduces a model to a container holding only its _id, which is enough to identify the row.
     */
    @Override
  public final ForeignKeyContainer<WifiStateImpl> toForeignKeyContainer(WifiStateImpl model) {
    ForeignKeyContainer<WifiStateImpl> foreignKeyContainer = new ForeignKeyContainer<>(WifiStateImpl.class);
    foreignKeyContainer.put(WifiStateImpl_Table._id, model._id);
    return foreignKeyContainer;
  }

  @Override
  public final String getTableName() {
    return "`WifiStateImpl`";
  }
}
