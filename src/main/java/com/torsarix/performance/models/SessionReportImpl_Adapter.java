/*
 * Maps SessionReportImpl objects to and from rows of the `SessionReportImpl` SQLite table through
 * DBFlow's ModelAdapter contract. Writes go through bindToInsertValues and bindToInsertStatement,
 * which fill seventeen columns in a fixed order; bindToContentValues and bindToStatement put the
 * `_id` column in front of those seventeen. Reads go through loadFromCursor, which copies each
 * column back and runs one extra single-row query for each of the three foreign-key columns that
 * are non-null. The save, insert, update and delete overrides first apply the same operation to
 * each entry of getWifiStates, then handle the report row itself. The column order in the bind
 * methods must match both INSERT strings and the CREATE TABLE string.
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
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Final adapter for SessionReportImpl; every method reads or writes the model's fields directly
 * rather than through accessors, apart from getWifiStates.
 */
public final class SessionReportImpl_Adapter extends ModelAdapter<SessionReportImpl> {


    public SessionReportImpl_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<SessionReportImpl> getModelClass() {
        return SessionReportImpl.class;
    }

    @Override
    public final void updateAutoIncrement(SessionReportImpl model, Number id) {
        model._id = id.longValue();
    }

    @Override
    public final Number getAutoIncrementingId(SessionReportImpl model) {
        return model._id;
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return SessionReportImpl_Table.getAllColumnProperties();
    }

    @Override
    public final void bindToInsertValues(ContentValues values, SessionReportImpl model) {
        if (model.version != null) {
            values.put(SessionReportImpl_Table.version.getCursorKey(), model.version);
        } else {
            // A null `version` is stored as 6, not NULL. A model inserted with version == null
            // therefore reads back from loadFromCursor with version == 6.
            values.put(SessionReportImpl_Table.version.getCursorKey(), Integer.valueOf(6));
        }

        if (model.configVersion != null) {
            values.put(SessionReportImpl_Table.configVersion.getCursorKey(), model.configVersion);
        } else {
            values.putNull(SessionReportImpl_Table.configVersion.getCursorKey());
        }

        if (model.libraryVersion != null) {
            values.put(SessionReportImpl_Table.libraryVersion.getCursorKey(), model.libraryVersion);
        } else {
            values.putNull(SessionReportImpl_Table.libraryVersion.getCursorKey());
        }

        if (model.appPackage != null) {
            values.put(SessionReportImpl_Table.appPackage.getCursorKey(), model.appPackage);
        } else {
            values.putNull(SessionReportImpl_Table.appPackage.getCursorKey());
        }

        if (model.appVersion != null) {
            values.put(SessionReportImpl_Table.appVersion.getCursorKey(), model.appVersion);
        } else {
            values.putNull(SessionReportImpl_Table.appVersion.getCursorKey());
        }

        // The timestamps are primitives, so they are always written; an unset value goes in as 0.
        values.put(SessionReportImpl_Table.startTimestamp.getCursorKey(), model.startTimestamp);
        values.put(SessionReportImpl_Table.endTimestamp.getCursorKey(), model.endTimestamp);

        // Two levels are checked: a missing deviceInfo object and a deviceInfo whose osVersion is
        // null both end as NULL in the column. The outer branch names the column by a literal
        // backquoted key instead of getCursorKey.
        if (model.deviceInfo != null) {
            if (model.deviceInfo.osVersion != null) {
                values.put(SessionReportImpl_Table.deviceInfo_osVersion.getCursorKey(), model.deviceInfo.osVersion);
            } else {
                values.putNull(SessionReportImpl_Table.deviceInfo_osVersion.getCursorKey());
            }

        } else {
            values.putNull("`deviceInfo_osVersion`");
        }

        if (model.ssid != null) {
            values.put(SessionReportImpl_Table.ssid.getCursorKey(), model.ssid);
        } else {
            values.putNull(SessionReportImpl_Table.ssid.getCursorKey());
        }

        if (model.bssid != null) {
            values.put(SessionReportImpl_Table.bssid.getCursorKey(), model.bssid);
        } else {
            values.putNull(SessionReportImpl_Table.bssid.getCursorKey());
        }

        // Primitive ints, always written, with no null branch.
        values.put(SessionReportImpl_Table.frequency.getCursorKey(), model.frequency);
        values.put(SessionReportImpl_Table.channelWidth.getCursorKey(), model.channelWidth);

        if (model.capabilities != null) {
            values.put(SessionReportImpl_Table.capabilities.getCursorKey(), model.capabilities);
        } else {
            values.putNull(SessionReportImpl_Table.capabilities.getCursorKey());
        }

        values.put(SessionReportImpl_Table.totalBytesDL.getCursorKey(), model.totalBytesDL);
        values.put(SessionReportImpl_Table.totalBytesUL.getCursorKey(), model.totalBytesUL);

        // Only the related row's `_id` is written, read from the object as it is at this moment.
        // The performance model must already hold its database id for the link to point at a real
        // row.
        if (model.performance != null) {
            values.put(SessionReportImpl_Table.performance__id.getCursorKey(), model.performance._id);
        } else {
            values.putNull("`performance__id`");
        }

        // Same pattern as performance; a missing activeTestResult becomes NULL under a literal
        // backquoted key.
        if (model.activeTestResult != null) {
            values.put(SessionReportImpl_Table.activeTestResult__id.getCursorKey(), model.activeTestResult._id);
        } else {
            values.putNull("`activeTestResult__id`");
        }

    }

    @Override
    public final void bindToContentValues(ContentValues values, SessionReportImpl model) {
        // Adds the primary key in front of the insert columns, so these ContentValues identify the
        // row. The insert-only variant leaves `_id` out so SQLite can assign it.
        values.put(SessionReportImpl_Table._id.getCursorKey(), model._id);

        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, SessionReportImpl model, int start) {
        if (model.version != null) {
            statement.bindLong(1 + start, model.version);
        } else {
            // Mirrors the ContentValues path: a null `version` is bound as 6, so both write paths
            // store the same default.
            statement.bindLong(1 + start, 6L);
        }

        if (model.configVersion != null) {
            statement.bindString(2 + start, model.configVersion);
        } else {
            statement.bindNull(2 + start);
        }

        if (model.libraryVersion != null) {
            statement.bindString(3 + start, model.libraryVersion);
        } else {
            statement.bindNull(3 + start);
        }

        if (model.appPackage != null) {
            statement.bindString(4 + start, model.appPackage);
        } else {
            statement.bindNull(4 + start);
        }

        if (model.appVersion != null) {
            statement.bindString(5 + start, model.appVersion);
        } else {
            statement.bindNull(5 + start);
        }

        // Positions 6 and 7; the long timestamps are bound directly.
        statement.bindLong(6 + start, model.startTimestamp);
        statement.bindLong(7 + start, model.endTimestamp);

        // Position 8 receives NULL both when deviceInfo is absent and when its osVersion is null.
        if (model.deviceInfo != null) {
            if (model.deviceInfo.osVersion != null) {
                statement.bindString(8 + start, model.deviceInfo.osVersion);
            } else {
                statement.bindNull(8 + start);
            }

        } else {
            statement.bindNull(8 + start);
        }

        if (model.ssid != null) {
            statement.bindString(9 + start, model.ssid);
        } else {
            statement.bindNull(9 + start);
        }

        if (model.bssid != null) {
            statement.bindString(10 + start, model.bssid);
        } else {
            statement.bindNull(10 + start);
        }

        // Positions 11 and 12; the int fields widen to long for bindLong.
        statement.bindLong(11 + start, model.frequency);
        statement.bindLong(12 + start, model.channelWidth);

        if (model.capabilities != null) {
            statement.bindString(13 + start, model.capabilities);
        } else {
            statement.bindNull(13 + start);
        }

        statement.bindLong(14 + start, model.totalBytesDL);
        statement.bindLong(15 + start, model.totalBytesUL);

        // Positions 16 and 17 hold the related rows' `_id` values, or NULL when the reference is
        // absent.
        if (model.performance != null) {
            statement.bindLong(16 + start, model.performance._id);
        } else {
            statement.bindNull(16 + start);
        }

        if (model.activeTestResult != null) {
            statement.bindLong(17 + start, model.activeTestResult._id);
        } else {
            statement.bindNull(17 + start);
        }

    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, SessionReportImpl model) {
        // `_id` takes placeholder 1, and the offset of 1 shifts the other seventeen values to 2
        // through 18.
        statement.bindLong(1, model._id);
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final String getCreationQuery() {
        // The device info link uses its `osVersion` text as the foreign key, not an `_id`.
        // Referenced table names are resolved through FlowManager each time this string is built.
        // With NO ACTION on update and delete, changing or removing a referenced row does not
        // touch rows in this table.
        return "CREATE TABLE IF NOT EXISTS `SessionReportImpl`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT,`version` INTEGER,`configVersion` TEXT,`libraryVersion` TEXT,`appPackage` TEXT,`appVersion` TEXT,`startTimestamp` INTEGER,`endTimestamp` INTEGER,`deviceInfo_osVersion` TEXT,`ssid` TEXT,`bssid` TEXT,`frequency` INTEGER,`channelWidth` INTEGER,`capabilities` TEXT,`totalBytesDL` INTEGER,`totalBytesUL` INTEGER,`performance__id` INTEGER,`activeTestResult__id` INTEGER, FOREIGN KEY(`deviceInfo_osVersion`) REFERENCES " + FlowManager.getTableName(DeviceInfoModelImpl.class) + "(`osVersion`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`performance__id`) REFERENCES " + FlowManager.getTableName(PerformanceModelImpl.class) + "(`_id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`activeTestResult__id`) REFERENCES " + FlowManager.getTableName(ActiveTestResultImpl.class) + "(`_id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
    }

    @Override
    public final void loadFromCursor(Cursor cursor, SessionReportImpl model) {
        int index__id = cursor.getColumnIndex("_id");
        if (index__id != -1 && !cursor.isNull(index__id)) {
            model._id = cursor.getLong(index__id);
        } else {
            // A missing or NULL `_id` becomes 0, which exists() treats as a row that was never
            // stored.
            model._id = 0;
        }

        int indexversion = cursor.getColumnIndex("version");
        if (indexversion != -1 && !cursor.isNull(indexversion)) {
            model.version = cursor.getInt(indexversion);
        } else {
            // `version` stays null here on NULL. The 6 default applies only on the write side, so
            // a NULL already in the table is not replaced when read.
            model.version = null;
        }

        int indexconfigVersion = cursor.getColumnIndex("configVersion");
        if (indexconfigVersion != -1 && !cursor.isNull(indexconfigVersion)) {
            model.configVersion = cursor.getString(indexconfigVersion);
        } else {
            model.configVersion = null;
        }

        int indexlibraryVersion = cursor.getColumnIndex("libraryVersion");
        if (indexlibraryVersion != -1 && !cursor.isNull(indexlibraryVersion)) {
            model.libraryVersion = cursor.getString(indexlibraryVersion);
        } else {
            model.libraryVersion = null;
        }

        int indexappPackage = cursor.getColumnIndex("appPackage");
        if (indexappPackage != -1 && !cursor.isNull(indexappPackage)) {
            model.appPackage = cursor.getString(indexappPackage);
        } else {
            model.appPackage = null;
        }

        int indexappVersion = cursor.getColumnIndex("appVersion");
        if (indexappVersion != -1 && !cursor.isNull(indexappVersion)) {
            model.appVersion = cursor.getString(indexappVersion);
        } else {
            model.appVersion = null;
        }

        int indexstartTimestamp = cursor.getColumnIndex("startTimestamp");
        if (indexstartTimestamp != -1 && !cursor.isNull(indexstartTimestamp)) {
            model.startTimestamp = cursor.getLong(indexstartTimestamp);
        } else {
            model.startTimestamp = 0;
        }

        int indexendTimestamp = cursor.getColumnIndex("endTimestamp");
        if (indexendTimestamp != -1 && !cursor.isNull(indexendTimestamp)) {
            model.endTimestamp = cursor.getLong(indexendTimestamp);
        } else {
            model.endTimestamp = 0;
        }

        // Unlike the plain columns, deviceInfo is assigned only when the column is non-null.
        // Otherwise the field keeps whatever the model already held. Each non-null value costs a
        // separate query against the device info table, matched on osVersion.
        int indexdeviceInfo_osVersion = cursor.getColumnIndex("deviceInfo_osVersion");
        if (indexdeviceInfo_osVersion != -1 && !cursor.isNull(indexdeviceInfo_osVersion)) {
            model.deviceInfo = new Select().from(DeviceInfoModelImpl.class).where().and(DeviceInfoModelImpl_Table.osVersion.eq(cursor.getString(indexdeviceInfo_osVersion))).querySingle();
        }

        int indexssid = cursor.getColumnIndex("ssid");
        if (indexssid != -1 && !cursor.isNull(indexssid)) {
            model.ssid = cursor.getString(indexssid);
        } else {
            model.ssid = null;
        }

        int indexbssid = cursor.getColumnIndex("bssid");
        if (indexbssid != -1 && !cursor.isNull(indexbssid)) {
            model.bssid = cursor.getString(indexbssid);
        } else {
            model.bssid = null;
        }

        int indexfrequency = cursor.getColumnIndex("frequency");
        if (indexfrequency != -1 && !cursor.isNull(indexfrequency)) {
            model.frequency = cursor.getInt(indexfrequency);
        } else {
            model.frequency = 0;
        }

        int indexchannelWidth = cursor.getColumnIndex("channelWidth");
        if (indexchannelWidth != -1 && !cursor.isNull(indexchannelWidth)) {
            model.channelWidth = cursor.getInt(indexchannelWidth);
        } else {
            model.channelWidth = 0;
        }

        int indexcapabilities = cursor.getColumnIndex("capabilities");
        if (indexcapabilities != -1 && !cursor.isNull(indexcapabilities)) {
            model.capabilities = cursor.getString(indexcapabilities);
        } else {
            model.capabilities = null;
        }

        int indextotalBytesDL = cursor.getColumnIndex("totalBytesDL");
        if (indextotalBytesDL != -1 && !cursor.isNull(indextotalBytesDL)) {
            model.totalBytesDL = cursor.getLong(indextotalBytesDL);
        } else {
            model.totalBytesDL = 0;
        }

        int indextotalBytesUL = cursor.getColumnIndex("totalBytesUL");
        if (indextotalBytesUL != -1 && !cursor.isNull(indextotalBytesUL)) {
            model.totalBytesUL = cursor.getLong(indextotalBytesUL);
        } else {
            model.totalBytesUL = 0;
        }

        // Same lazy pattern: one extra query per loaded row, matched on `_id`. A NULL column
        // leaves model.performance untouched.
        int indexperformance__id = cursor.getColumnIndex("performance__id");
        if (indexperformance__id != -1 && !cursor.isNull(indexperformance__id)) {
            model.performance = new Select().from(PerformanceModelImpl.class).where().and(PerformanceModelImpl_Table._id.eq(cursor.getLong(indexperformance__id))).querySingle();
        }

        // One extra query for the test result, again skipped on NULL, so the field is not reset.
        int indexactiveTestResult__id = cursor.getColumnIndex("activeTestResult__id");
        if (indexactiveTestResult__id != -1 && !cursor.isNull(indexactiveTestResult__id)) {
            model.activeTestResult = new Select().from(ActiveTestResultImpl.class).where().and(ActiveTestResultImpl_Table._id.eq(cursor.getLong(indexactiveTestResult__id))).querySingle();
        }

        // The return value is discarded. Whatever getWifiStates does on first use therefore
        // happens as part of every row load.
        model.getWifiStates();
    }

    @Override
    public final boolean exists(SessionReportImpl model, DatabaseWrapper wrapper) {
        // An `_id` of 0 or below returns false without touching the database. Otherwise a COUNT
        // query filtered on the primary key decides.
        return model._id > 0 && new Select(Method.count()).from(SessionReportImpl.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(SessionReportImpl model) {
        // The primary key is `_id` alone. Delete, update and exists all locate the row through
        // this clause.
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(SessionReportImpl_Table._id.eq(model._id));
        return clause;
    }

    @Override
    public final void delete(SessionReportImpl model) {
        if (model.getWifiStates() != null) {
            for (BaseModel m : model.getWifiStates()) m.delete();
        }
        model.wifiStates = null;
        super.delete(model);
    }

    @Override
    public final void delete(SessionReportImpl model, DatabaseWrapper wrapper) {
        // Same order as the single-argument delete, but every child delete runs on the caller's
        // DatabaseWrapper.
        if (model.getWifiStates() != null) {
            for (BaseModel m : model.getWifiStates()) m.delete(wrapper);
        }
        model.wifiStates = null;
        super.delete(model, wrapper);
    }

    @Override
    public final void save(SessionReportImpl model) {
        if (model.getWifiStates() != null) {
            for (BaseModel m : model.getWifiStates()) m.save();
        }
        super.save(model);
    }

    @Override
    public final void insert(SessionReportImpl model) {
        if (model.getWifiStates() != null) {
            for (BaseModel m : model.getWifiStates()) m.insert();
        }
        super.insert(model);
    }

    @Override
    public final void update(SessionReportImpl model) {
        if (model.getWifiStates() != null) {
            for (BaseModel m : model.getWifiStates()) m.update();
        }
        super.update(model);
    }

    @Override
    public final void save(SessionReportImpl model, DatabaseWrapper wrapper) {
        if (model.getWifiStates() != null) {
            for (BaseModel m : model.getWifiStates()) m.save(wrapper);
        }
        super.save(model, wrapper);
    }

    @Override
    public final void insert(SessionReportImpl model, DatabaseWrapper wrapper) {
        if (model.getWifiStates() != null) {
            for (BaseModel m : model.getWifiStates()) m.insert(wrapper);
        }
        super.insert(model, wrapper);
    }

    @Override
    public final void update(SessionReportImpl model, DatabaseWrapper wrapper) {
        if (model.getWifiStates() != null) {
            for (BaseModel m : model.getWifiStates()) m.update(wrapper);
        }
        super.update(model, wrapper);
    }

    @Override
    public final SessionReportImpl newInstance() {
        return new SessionReportImpl();
    }

    @Override
    public final BaseProperty getProperty(String columnName) {
        return SessionReportImpl_Table.getProperty(columnName);
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "_id";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `SessionReportImpl`(`_id`,`version`,`configVersion`,`libraryVersion`,`appPackage`,`appVersion`,`startTimestamp`,`endTimestamp`,`deviceInfo_osVersion`,`ssid`,`bssid`,`frequency`,`channelWidth`,`capabilities`,`totalBytesDL`,`totalBytesUL`,`performance__id`,`activeTestResult__id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `SessionReportImpl`(`version`,`configVersion`,`libraryVersion`,`appPackage`,`appVersion`,`startTimestamp`,`endTimestamp`,`deviceInfo_osVersion`,`ssid`,`bssid`,`frequency`,`channelWidth`,`capabilities`,`totalBytesDL`,`totalBytesUL`,`performance__id`,`activeTestResult__id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getTableName() {
        return "`SessionReportImpl`";
    }
}
