/*
 * Converts SessionReportImpl data between a key-value ModelContainer, Android ContentValues,
 * compiled database statements, cursor rows and the model object, using the column properties from
 * SessionReportImpl_Table. Writes go through bindToInsertValues or bindToInsertStatement, which
 * fill the 17 non-key columns in a fixed order, while bindToContentValues and bindToStatement put
 * _id first and then delegate. Reads go through loadFromCursor, which fills the container from a
 * row and runs one extra query per present reference, and toModel then builds a SessionReportImpl
 * from that container. Each nested object is stored as one column: device info by its osVersion
 * text, the other two by their _id.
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
import com.raizlabs.android.dbflow.structure.container.BaseModelContainer;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * This is generated code. Please do not modify. This is used internally
 * for {@link ModelContainer} implementations to convert rows into the table class.
 */
@SuppressWarnings("unchecked")
public final class SessionReportImpl_Container extends ModelContainerAdapter<SessionReportImpl> {
  /**
   * Registers each container key with the Java type its value is read as. The three nested keys
   * map to their model classes instead of column types, because their values are model data that
   * getInstance later wraps in containers of those classes. These key strings must match the ones
   * used with getValue, put and putDefault in the methods below.
   */
  public SessionReportImpl_Container(DatabaseHolder databaseHolder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    this.columnMap.put("_id", long.class);
    this.columnMap.put("version", Integer.class);
    this.columnMap.put("configVersion", String.class);
    this.columnMap.put("libraryVersion", String.class);
    this.columnMap.put("appPackage", String.class);
    this.columnMap.put("appVersion", String.class);
    this.columnMap.put("startTimestamp", long.class);
    this.columnMap.put("endTimestamp", long.class);
    this.columnMap.put("deviceInfo", DeviceInfoModelImpl.class);
    this.columnMap.put("ssid", String.class);
    this.columnMap.put("bssid", String.class);
    this.columnMap.put("frequency", int.class);
    this.columnMap.put("channelWidth", int.class);
    this.columnMap.put("capabilities", String.class);
    this.columnMap.put("totalBytesDL", long.class);
    this.columnMap.put("totalBytesUL", long.class);
    this.columnMap.put("performance", PerformanceModelImpl.class);
    this.columnMap.put("activeTestResult", ActiveTestResultImpl.class);
  }

  /**
   * Builds a reference that carries only the primary key, so another table can point at this
   * report by _id without copying its other columns.
   */
  @Override
  public final ForeignKeyContainer<SessionReportImpl> toForeignKeyContainer(SessionReportImpl model) {
    ForeignKeyContainer<SessionReportImpl> foreignKeyContainer = new ForeignKeyContainer<>(SessionReportImpl.class);
    foreignKeyContainer.put(SessionReportImpl_Table._id, model._id);
    return foreignKeyContainer;
  }

  @Override
  public final Class<SessionReportImpl> getModelClass() {
    return SessionReportImpl.class;
  }

  @Override
  public final String getTableName() {
    // The backticks quote the name for SQL, in the same quoted form as the column names that
    // getProperty matches.
    return "`SessionReportImpl`";
  }

  /**
   * Fills every column except _id, so the database can assign the key on insert. Text columns
   * always get an entry, either the value or an explicit null, and the long and int columns are
   * always written.
   */
  @Override
  public final void bindToInsertValues(ContentValues contentValues,
      ModelContainer<SessionReportImpl, ?> modelContainer) {
    // version is read as a nullable Integer, and when the container has none the fixed value 6 is
    // written instead of null. bindToInsertStatement applies the same value, so both write paths
    // agree.
    Integer version = modelContainer.getIntegerValue("version");
    if (version != null) {
      contentValues.put(SessionReportImpl_Table.version.getCursorKey(), version);
    } else {
      contentValues.put(SessionReportImpl_Table.version.getCursorKey(), 6);
    }
    // A present text value is written as-is and a missing one as an explicit null, so an update
    // built from these values sets the column to NULL instead of leaving an older value in place.
    String configVersion = modelContainer.getStringValue("configVersion");
    if (configVersion != null) {
      contentValues.put(SessionReportImpl_Table.configVersion.getCursorKey(), configVersion);
    } else {
      contentValues.putNull(SessionReportImpl_Table.configVersion.getCursorKey());
    }
    String libraryVersion = modelContainer.getStringValue("libraryVersion");
    if (libraryVersion != null) {
      contentValues.put(SessionReportImpl_Table.libraryVersion.getCursorKey(), libraryVersion);
    } else {
      contentValues.putNull(SessionReportImpl_Table.libraryVersion.getCursorKey());
    }
    String appPackage = modelContainer.getStringValue("appPackage");
    if (appPackage != null) {
      contentValues.put(SessionReportImpl_Table.appPackage.getCursorKey(), appPackage);
    } else {
      contentValues.putNull(SessionReportImpl_Table.appPackage.getCursorKey());
    }
    String appVersion = modelContainer.getStringValue("appVersion");
    if (appVersion != null) {
      contentValues.put(SessionReportImpl_Table.appVersion.getCursorKey(), appVersion);
    } else {
      contentValues.putNull(SessionReportImpl_Table.appVersion.getCursorKey());
    }
    // Timestamps and byte totals are read with getLngValue and written with no null check, unlike
    // the text columns.
    contentValues.put(SessionReportImpl_Table.startTimestamp.getCursorKey(), modelContainer.getLngValue("startTimestamp"));
    contentValues.put(SessionReportImpl_Table.endTimestamp.getCursorKey(), modelContainer.getLngValue("endTimestamp"));
    // The deviceInfo value is wrapped in a DeviceInfoModelImpl container so its osVersion can be
    // read. When the report has no device info, null is written to deviceInfo_osVersion.
    ModelContainer<?, ?> finaldeviceInfo_ModelContainer = modelContainer.getInstance(modelContainer.getValue("deviceInfo"), DeviceInfoModelImpl.class);
    if(finaldeviceInfo_ModelContainer != null) {
      String osVersion = finaldeviceInfo_ModelContainer.getStringValue("osVersion");
      if (osVersion != null) {
        contentValues.put(SessionReportImpl_Table.deviceInfo_osVersion.getCursorKey(), osVersion);
      } else {
        contentValues.putNull(SessionReportImpl_Table.deviceInfo_osVersion.getCursorKey());
      }
    } else {
      contentValues.putNull("`deviceInfo_osVersion`");
    }
    String ssid = modelContainer.getStringValue("ssid");
    if (ssid != null) {
      contentValues.put(SessionReportImpl_Table.ssid.getCursorKey(), ssid);
    } else {
      contentValues.putNull(SessionReportImpl_Table.ssid.getCursorKey());
    }
    String bssid = modelContainer.getStringValue("bssid");
    if (bssid != null) {
      contentValues.put(SessionReportImpl_Table.bssid.getCursorKey(), bssid);
    } else {
      contentValues.putNull(SessionReportImpl_Table.bssid.getCursorKey());
    }
    contentValues.put(SessionReportImpl_Table.frequency.getCursorKey(), modelContainer.getIntValue("frequency"));
    contentValues.put(SessionReportImpl_Table.channelWidth.getCursorKey(), modelContainer.getIntValue("channelWidth"));
    String capabilities = modelContainer.getStringValue("capabilities");
    if (capabilities != null) {
      contentValues.put(SessionReportImpl_Table.capabilities.getCursorKey(), capabilities);
    } else {
      contentValues.putNull(SessionReportImpl_Table.capabilities.getCursorKey());
    }
    contentValues.put(SessionReportImpl_Table.totalBytesDL.getCursorKey(), modelContainer.getLngValue("totalBytesDL"));
    contentValues.put(SessionReportImpl_Table.totalBytesUL.getCursorKey(), modelContainer.getLngValue("totalBytesUL"));
    // Only the related performance row's _id is stored, as a reference; none of the nested
    // object's other fields are written by this class.
    ModelContainer<?, ?> finalperformance_ModelContainer = modelContainer.getInstance(modelContainer.getValue("performance"), PerformanceModelImpl.class);
    if(finalperformance_ModelContainer != null) {
      contentValues.put(SessionReportImpl_Table.performance__id.getCursorKey(), finalperformance_ModelContainer.getLngValue("_id"));
    } else {
      contentValues.putNull("`performance__id`");
    }
    // Follows the same pattern as performance: a missing activeTestResult writes null, and a
    // present one writes its _id.
    ModelContainer<?, ?> finalactiveTestResult_ModelContainer = modelContainer.getInstance(modelContainer.getValue("activeTestResult"), ActiveTestResultImpl.class);
    if(finalactiveTestResult_ModelContainer != null) {
      contentValues.put(SessionReportImpl_Table.activeTestResult__id.getCursorKey(), finalactiveTestResult_ModelContainer.getLngValue("_id"));
    } else {
      contentValues.putNull("`activeTestResult__id`");
    }
  }

  /**
   * Used when the full row, key included, is needed. _id is put first and the other 17 columns
   * come from bindToInsertValues, so both methods must be kept in step when a column is added.
   */
  @Override
  public final void bindToContentValues(ContentValues contentValues,
      ModelContainer<SessionReportImpl, ?> modelContainer) {
    contentValues.put(SessionReportImpl_Table._id.getCursorKey(), modelContainer.getLngValue("_id"));
    bindToInsertValues(contentValues, modelContainer);
  }

  /**
   * Binds the 17 non-key columns to positions startBindIndex+1 through startBindIndex+17, in this
   * order: version, configVersion, libraryVersion, appPackage, appVersion, startTimestamp,
   * endTimestamp, deviceInfo_osVersion, ssid, bssid, frequency, channelWidth, capabilities,
   * totalBytesDL, totalBytesUL, performance__id, activeTestResult__id. This order must match the
   * column order of the statement. With startBindIndex 0, version goes to position 1 and
   * activeTestResult__id to 17.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement databaseStatement,
      ModelContainer<SessionReportImpl, ?> modelContainer, int startBindIndex) {
    Integer version = modelContainer.getIntegerValue("version");
    if (version != null) {
      databaseStatement.bindLong(1 + startBindIndex, version);
    } else {
      // Uses the same value of 6 as bindToInsertValues when version is absent.
      databaseStatement.bindLong(1 + startBindIndex, 6);
    }
    String configVersion = modelContainer.getStringValue("configVersion");
    if (configVersion != null) {
      databaseStatement.bindString(2 + startBindIndex, configVersion);
    } else {
      databaseStatement.bindNull(2 + startBindIndex);
    }
    String libraryVersion = modelContainer.getStringValue("libraryVersion");
    if (libraryVersion != null) {
      databaseStatement.bindString(3 + startBindIndex, libraryVersion);
    } else {
      databaseStatement.bindNull(3 + startBindIndex);
    }
    String appPackage = modelContainer.getStringValue("appPackage");
    if (appPackage != null) {
      databaseStatement.bindString(4 + startBindIndex, appPackage);
    } else {
      databaseStatement.bindNull(4 + startBindIndex);
    }
    String appVersion = modelContainer.getStringValue("appVersion");
    if (appVersion != null) {
      databaseStatement.bindString(5 + startBindIndex, appVersion);
    } else {
      databaseStatement.bindNull(5 + startBindIndex);
    }
    databaseStatement.bindLong(6 + startBindIndex, modelContainer.getLngValue("startTimestamp"));
    databaseStatement.bindLong(7 + startBindIndex, modelContainer.getLngValue("endTimestamp"));
    // Position 8 gets the device's osVersion, or null when either the device info or its osVersion
    // is missing.
    ModelContainer<?, ?> finaldeviceInfo_ModelContainer = modelContainer.getInstance(modelContainer.getValue("deviceInfo"), DeviceInfoModelImpl.class);
    if(finaldeviceInfo_ModelContainer != null) {
      String osVersion = finaldeviceInfo_ModelContainer.getStringValue("osVersion");
      if (osVersion != null) {
        databaseStatement.bindString(8 + startBindIndex, osVersion);
      } else {
        databaseStatement.bindNull(8 + startBindIndex);
      }
    } else {
      databaseStatement.bindNull(8 + startBindIndex);
    }
    String ssid = modelContainer.getStringValue("ssid");
    if (ssid != null) {
      databaseStatement.bindString(9 + startBindIndex, ssid);
    } else {
      databaseStatement.bindNull(9 + startBindIndex);
    }
    String bssid = modelContainer.getStringValue("bssid");
    if (bssid != null) {
      databaseStatement.bindString(10 + startBindIndex, bssid);
    } else {
      databaseStatement.bindNull(10 + startBindIndex);
    }
    // frequency and channelWidth are ints bound through bindLong, which widens them without loss.
    databaseStatement.bindLong(11 + startBindIndex, modelContainer.getIntValue("frequency"));
    databaseStatement.bindLong(12 + startBindIndex, modelContainer.getIntValue("channelWidth"));
    String capabilities = modelContainer.getStringValue("capabilities");
    if (capabilities != null) {
      databaseStatement.bindString(13 + startBindIndex, capabilities);
    } else {
      databaseStatement.bindNull(13 + startBindIndex);
    }
    databaseStatement.bindLong(14 + startBindIndex, modelContainer.getLngValue("totalBytesDL"));
    databaseStatement.bindLong(15 + startBindIndex, modelContainer.getLngValue("totalBytesUL"));
    ModelContainer<?, ?> finalperformance_ModelContainer = modelContainer.getInstance(modelContainer.getValue("performance"), PerformanceModelImpl.class);
    if(finalperformance_ModelContainer != null) {
      databaseStatement.bindLong(16 + startBindIndex, finalperformance_ModelContainer.getLngValue("_id"));
    } else {
      databaseStatement.bindNull(16 + startBindIndex);
    }
    ModelContainer<?, ?> finalactiveTestResult_ModelContainer = modelContainer.getInstance(modelContainer.getValue("activeTestResult"), ActiveTestResultImpl.class);
    if(finalactiveTestResult_ModelContainer != null) {
      databaseStatement.bindLong(17 + startBindIndex, finalactiveTestResult_ModelContainer.getLngValue("_id"));
    } else {
      databaseStatement.bindNull(17 + startBindIndex);
    }
  }

  /**
   * Binds _id at position 1 and passes startBindIndex 1, which shifts the other columns by one.
   * version lands at 1+1 = 2 and activeTestResult__id at 17+1 = 18, giving 18 parameters in the
   * same order as getAllColumnProperties.
   */
  @Override
  public final void bindToStatement(DatabaseStatement databaseStatement,
      ModelContainer<SessionReportImpl, ?> modelContainer) {
    databaseStatement.bindLong(1, modelContainer.getLngValue("_id"));
    bindToInsertStatement(databaseStatement, modelContainer, 1);
  }

  /**
   * A report whose _id is 0 or negative counts as not stored and returns false without touching
   * the database, because && stops before the count query runs. Otherwise it counts the rows that
   * match the primary-key clause and returns true if there is at least one.
   */
  @Override
  public final boolean exists(ModelContainer<SessionReportImpl, ?> modelContainer,
      DatabaseWrapper wrapper) {
    return modelContainer.getLngValue("_id") > 0 && new Select(Method.count())
        .from(SessionReportImpl.class)
        .where(getPrimaryConditionClause(modelContainer)).count(wrapper) > 0;
  }

  /**
   * Matches on _id alone, since it is the only key column. exists uses this clause for its count
   * query.
   */
  @Override
  public final ConditionGroup getPrimaryConditionClause(
      ModelContainer<SessionReportImpl, ?> modelContainer) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(SessionReportImpl_Table._id.eq(modelContainer.getLngValue("_id")));
    return clause;
  }

  /**
   * Copies each key from the container into a new SessionReportImpl. For each of the three nested
   * objects, it wraps the stored value in a container of the nested class and asks FlowManager for
   * that class's container adapter to build the nested model.
   */
  @Override
  public final SessionReportImpl toModel(ModelContainer<SessionReportImpl, ?> modelContainer) {
    SessionReportImpl model = new SessionReportImpl();
    model._id = modelContainer.getLngValue("_id");
    // version stays a nullable Integer here; the value 6 is applied only when writing, not when
    // building the model.
    model.version = modelContainer.getIntegerValue("version");
    model.configVersion = modelContainer.getStringValue("configVersion");
    model.libraryVersion = modelContainer.getStringValue("libraryVersion");
    model.appPackage = modelContainer.getStringValue("appPackage");
    model.appVersion = modelContainer.getStringValue("appVersion");
    model.startTimestamp = modelContainer.getLngValue("startTimestamp");
    model.endTimestamp = modelContainer.getLngValue("endTimestamp");
    BaseModelContainer finaldeviceInfo_ModelContainer = modelContainer.getInstance(modelContainer.getValue("deviceInfo"), DeviceInfoModelImpl.class);
    // When getInstance gives null, the field is not assigned and keeps whatever the
    // SessionReportImpl constructor set.
    if(finaldeviceInfo_ModelContainer != null) {
      model.deviceInfo = (DeviceInfoModelImpl) FlowManager.getContainerAdapter(DeviceInfoModelImpl.class).toModel(finaldeviceInfo_ModelContainer);
    }
    model.ssid = modelContainer.getStringValue("ssid");
    model.bssid = modelContainer.getStringValue("bssid");
    model.frequency = modelContainer.getIntValue("frequency");
    model.channelWidth = modelContainer.getIntValue("channelWidth");
    model.capabilities = modelContainer.getStringValue("capabilities");
    model.totalBytesDL = modelContainer.getLngValue("totalBytesDL");
    model.totalBytesUL = modelContainer.getLngValue("totalBytesUL");
    BaseModelContainer finalperformance_ModelContainer = modelContainer.getInstance(modelContainer.getValue("performance"), PerformanceModelImpl.class);
    if(finalperformance_ModelContainer != null) {
      model.performance = (PerformanceModelImpl) FlowManager.getContainerAdapter(PerformanceModelImpl.class).toModel(finalperformance_ModelContainer);
    }
    BaseModelContainer finalactiveTestResult_ModelContainer = modelContainer.getInstance(modelContainer.getValue("activeTestResult"), ActiveTestResultImpl.class);
    if(finalactiveTestResult_ModelContainer != null) {
      model.activeTestResult = (ActiveTestResultImpl) FlowManager.getContainerAdapter(ActiveTestResultImpl.class).toModel(finalactiveTestResult_ModelContainer);
    }
    return model;
  }

  /**
   * Reads each column by name, so the column order in the cursor does not matter. A column that is
   * absent (index -1) or SQL NULL gets putDefault instead of a value.
   */
  @Override
  public final void loadFromCursor(Cursor cursor,
      ModelContainer<SessionReportImpl, ?> modelContainer) {
    int index__id = cursor.getColumnIndex("_id");
    if(index__id != -1 && !cursor.isNull(index__id)) {
      modelContainer.put("_id", cursor.getLong(index__id));
    } else {
      modelContainer.putDefault("_id");
    }
    int indexversion = cursor.getColumnIndex("version");
    if(indexversion != -1 && !cursor.isNull(indexversion)) {
      modelContainer.put("version", cursor.getInt(indexversion));
    } else {
      modelContainer.putDefault("version");
    }
    int indexconfigVersion = cursor.getColumnIndex("configVersion");
    if(indexconfigVersion != -1 && !cursor.isNull(indexconfigVersion)) {
      modelContainer.put("configVersion", cursor.getString(indexconfigVersion));
    } else {
      modelContainer.putDefault("configVersion");
    }
    int indexlibraryVersion = cursor.getColumnIndex("libraryVersion");
    if(indexlibraryVersion != -1 && !cursor.isNull(indexlibraryVersion)) {
      modelContainer.put("libraryVersion", cursor.getString(indexlibraryVersion));
    } else {
      modelContainer.putDefault("libraryVersion");
    }
    int indexappPackage = cursor.getColumnIndex("appPackage");
    if(indexappPackage != -1 && !cursor.isNull(indexappPackage)) {
      modelContainer.put("appPackage", cursor.getString(indexappPackage));
    } else {
      modelContainer.putDefault("appPackage");
    }
    int indexappVersion = cursor.getColumnIndex("appVersion");
    if(indexappVersion != -1 && !cursor.isNull(indexappVersion)) {
      modelContainer.put("appVersion", cursor.getString(indexappVersion));
    } else {
      modelContainer.putDefault("appVersion");
    }
    int indexstartTimestamp = cursor.getColumnIndex("startTimestamp");
    if(indexstartTimestamp != -1 && !cursor.isNull(indexstartTimestamp)) {
      modelContainer.put("startTimestamp", cursor.getLong(indexstartTimestamp));
    } else {
      modelContainer.putDefault("startTimestamp");
    }
    int indexendTimestamp = cursor.getColumnIndex("endTimestamp");
    if(indexendTimestamp != -1 && !cursor.isNull(indexendTimestamp)) {
      modelContainer.put("endTimestamp", cursor.getLong(indexendTimestamp));
    } else {
      modelContainer.putDefault("endTimestamp");
    }
    // Device info is found by matching the osVersion text, not by an id. The query fills a fresh
    // DeviceInfoModelImpl container, and its data is stored under deviceInfo. This adds one query
    // for each row read.
    int indexdeviceInfo_osVersion = cursor.getColumnIndex("deviceInfo_osVersion");
    if(indexdeviceInfo_osVersion != -1 && !cursor.isNull(indexdeviceInfo_osVersion)) {
      modelContainer.put("deviceInfo", new Select().from(DeviceInfoModelImpl.class)
      .where()
      .and(DeviceInfoModelImpl_Table.osVersion.eq(cursor.getString(indexdeviceInfo_osVersion)))
      .queryModelContainer(modelContainer.getInstance(modelContainer.newDataInstance(), DeviceInfoModelImpl.class))
      .getData());
    } else {
      modelContainer.putDefault("deviceInfo");
    }
    int indexssid = cursor.getColumnIndex("ssid");
    if(indexssid != -1 && !cursor.isNull(indexssid)) {
      modelContainer.put("ssid", cursor.getString(indexssid));
    } else {
      modelContainer.putDefault("ssid");
    }
    int indexbssid = cursor.getColumnIndex("bssid");
    if(indexbssid != -1 && !cursor.isNull(indexbssid)) {
      modelContainer.put("bssid", cursor.getString(indexbssid));
    } else {
      modelContainer.putDefault("bssid");
    }
    int indexfrequency = cursor.getColumnIndex("frequency");
    if(indexfrequency != -1 && !cursor.isNull(indexfrequency)) {
      modelContainer.put("frequency", cursor.getInt(indexfrequency));
    } else {
      modelContainer.putDefault("frequency");
    }
    int indexchannelWidth = cursor.getColumnIndex("channelWidth");
    if(indexchannelWidth != -1 && !cursor.isNull(indexchannelWidth)) {
      modelContainer.put("channelWidth", cursor.getInt(indexchannelWidth));
    } else {
      modelContainer.putDefault("channelWidth");
    }
    int indexcapabilities = cursor.getColumnIndex("capabilities");
    if(indexcapabilities != -1 && !cursor.isNull(indexcapabilities)) {
      modelContainer.put("capabilities", cursor.getString(indexcapabilities));
    } else {
      modelContainer.putDefault("capabilities");
    }
    int indextotalBytesDL = cursor.getColumnIndex("totalBytesDL");
    if(indextotalBytesDL != -1 && !cursor.isNull(indextotalBytesDL)) {
      modelContainer.put("totalBytesDL", cursor.getLong(indextotalBytesDL));
    } else {
      modelContainer.putDefault("totalBytesDL");
    }
    int indextotalBytesUL = cursor.getColumnIndex("totalBytesUL");
    if(indextotalBytesUL != -1 && !cursor.isNull(indextotalBytesUL)) {
      modelContainer.put("totalBytesUL", cursor.getLong(indextotalBytesUL));
    } else {
      modelContainer.putDefault("totalBytesUL");
    }
    // performance__id holds the related row's _id, so one query by that key loads the nested
    // performance data into a new container.
    int indexperformance__id = cursor.getColumnIndex("performance__id");
    if(indexperformance__id != -1 && !cursor.isNull(indexperformance__id)) {
      modelContainer.put("performance", new Select().from(PerformanceModelImpl.class)
      .where()
      .and(PerformanceModelImpl_Table._id.eq(cursor.getLong(indexperformance__id)))
      .queryModelContainer(modelContainer.getInstance(modelContainer.newDataInstance(), PerformanceModelImpl.class))
      .getData());
    } else {
      modelContainer.putDefault("performance");
    }
    // Loads activeTestResult the same way. A row with all three references set triggers three
    // extra queries while loading.
    int indexactiveTestResult__id = cursor.getColumnIndex("activeTestResult__id");
    if(indexactiveTestResult__id != -1 && !cursor.isNull(indexactiveTestResult__id)) {
      modelContainer.put("activeTestResult", new Select().from(ActiveTestResultImpl.class)
      .where()
      .and(ActiveTestResultImpl_Table._id.eq(cursor.getLong(indexactiveTestResult__id)))
      .queryModelContainer(modelContainer.getInstance(modelContainer.newDataInstance(), ActiveTestResultImpl.class))
      .getData());
    } else {
      modelContainer.putDefault("activeTestResult");
    }
  }
}
