/*
 * Declares the DBFlow database named Performance at schema version 16 together with its upgrade
 * steps. Each nested class is an AlterTableMigration bound to one model table and adds columns in
 * onPreMigrate when an existing database is upgraded through that version. Several migrations may
 * target the same table at different versions, as session reports do at 3, 6, 7 and 8. @Keep stops
 * code shrinking from removing the class, which DBFlow needs to find.
 */
package com.torsarix.performance.database;

import android.support.annotation.Keep;

import com.torsarix.performance.models.ActiveTestResultImpl;
import com.torsarix.performance.models.AwsConfigModel;
import com.torsarix.performance.models.DeviceInfoModelImpl;
import com.torsarix.performance.models.PerformanceModelImpl;
import com.torsarix.performance.models.SessionReportImpl;
import com.torsarix.performance.models.WifiStateImpl;
import com.raizlabs.android.dbflow.annotation.Database;
import com.raizlabs.android.dbflow.annotation.Migration;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

@Database(
        name = PerformanceDataBase.NAME,
        version = PerformanceDataBase.VERSION
)
@Keep
public class PerformanceDataBase {

    public static final String NAME = "Performance";

    /**
     * Raising this number is what makes an existing database upgrade; a new migration needs a
     * version no higher than this value.
     */
    public static final int VERSION = 16;

    /**
     * Latest step: active test results gain a public IP address text column.
     */
    @Migration(version = 16, database = PerformanceDataBase.class)
    public static class Migration16 extends AlterTableMigration<ActiveTestResultImpl> {
        public Migration16(Class<ActiveTestResultImpl> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            // The column name must match the one the model maps, or reads of that field find no
            // column.
            addColumn(SQLiteType.TEXT, "publicIpAddress");
        }
    }

    @Migration(version = 12, database = PerformanceDataBase.class)
    public static class Migration12 extends AlterTableMigration<DeviceInfoModelImpl> {
        public Migration12(Class<DeviceInfoModelImpl> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            // Device info gets these two columns here; session reports gained columns of the same
            // names earlier in Migration8, on their own table.
            addColumn(SQLiteType.TEXT, "platform");
            addColumn(SQLiteType.TEXT, "platformVersion");
        }
    }

    @Migration(version = 11, database = PerformanceDataBase.class)
    public static class Migration11 extends AlterTableMigration<WifiStateImpl> {

        public Migration11(Class<WifiStateImpl> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            // Wi-Fi states gain an SSID text column from version 11.
            addColumn(SQLiteType.TEXT, "ssid");
        }
    }

    @Migration(version = 9, database = PerformanceDataBase.class)
    public static class Migration9 extends AlterTableMigration<AwsConfigModel> {

        public Migration9(Class<AwsConfigModel> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            // Two region text columns are added to the AWS config table.
            addColumn(SQLiteType.TEXT, "cognito_region");
            addColumn(SQLiteType.TEXT, "stream_region");
        }
    }

    @Migration(version = 8, database = PerformanceDataBase.class)
    public static class Migration8 extends AlterTableMigration<SessionReportImpl> {

        public Migration8(Class<SessionReportImpl> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            addColumn(SQLiteType.TEXT, "platform");
            addColumn(SQLiteType.TEXT, "platformVersion");
            // The three columns are added in this order within one step.
            addColumn(SQLiteType.TEXT, "appVersion");
        }
    }

    @Migration(version = 7, database = PerformanceDataBase.class)
    public static class Migration7 extends AlterTableMigration<SessionReportImpl> {

        public Migration7(Class<SessionReportImpl> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            // Version 7 adds two more text columns to the session report table.
            addColumn(SQLiteType.TEXT, "configVersion");
            addColumn(SQLiteType.TEXT, "appPackage");
        }
    }

    @Migration(version = 6, database = PerformanceDataBase.class)
    public static class Migration6 extends AlterTableMigration<SessionReportImpl> {

        public Migration6(Class<SessionReportImpl> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            // An INTEGER column on session reports, named after the active test result it refers
            // to.
            addColumn(SQLiteType.INTEGER, "activeTestResult__id");
        }
    }

    @Migration(version = 4, database = PerformanceDataBase.class)
    public static class Migration4 extends AlterTableMigration<PerformanceModelImpl> {

        public Migration4(Class<PerformanceModelImpl> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            // meanLinkSpeed is REAL and measurements INTEGER, matching the number kinds those
            // fields hold.
            addColumn(SQLiteType.REAL, "meanLinkSpeed");
            addColumn(SQLiteType.INTEGER, "measurements");
        }
    }

    @Migration(version = 3, database = PerformanceDataBase.class)
    public static class Migration3 extends AlterTableMigration<SessionReportImpl> {

        public Migration3(Class<SessionReportImpl> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            // The oldest listed step; databases older than version 3 get this column first.
            addColumn(SQLiteType.TEXT, "libraryVersion");
        }
    }

}
