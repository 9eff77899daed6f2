/*
 * Describes one DBFlow database to the library. The constructor ties seven model classes to this
 * definition, queues schema migrations under the schema versions they lead to, and registers each
 * model's table name, adapter and container adapter in maps inherited from DatabaseDefinition. The
 * overridden getters then report the database name, the current version 16 and fixed settings that
 * DBFlow reads when it opens or upgrades the store. Each adapter receives the same holder and this
 * definition, so table lookups and database lookups share one registry.
 */
package com.raizlabs.android.dbflow.config;

import com.torsarix.performance.database.PerformanceDataBase;
import com.torsarix.performance.models.ActiveTestResultImpl;
import com.torsarix.performance.models.ActiveTestResultImpl_Adapter;
import com.torsarix.performance.models.ActiveTestResultImpl_Container;
import com.torsarix.performance.models.AwsConfigModel;
import com.torsarix.performance.models.AwsConfigModel_Adapter;
import com.torsarix.performance.models.AwsConfigModel_Container;
import com.torsarix.performance.models.DataReport;
import com.torsarix.performance.models.DataReport_Adapter;
import com.torsarix.performance.models.DataReport_Container;
import com.torsarix.performance.models.DeviceInfoModelImpl;
import com.torsarix.performance.models.DeviceInfoModelImpl_Adapter;
import com.torsarix.performance.models.DeviceInfoModelImpl_Container;
import com.torsarix.performance.models.PerformanceModelImpl;
import com.torsarix.performance.models.PerformanceModelImpl_Adapter;
import com.torsarix.performance.models.PerformanceModelImpl_Container;
import com.torsarix.performance.models.SessionReportImpl;
import com.torsarix.performance.models.SessionReportImpl_Adapter;
import com.torsarix.performance.models.SessionReportImpl_Container;
import com.torsarix.performance.models.WifiStateImpl;
import com.torsarix.performance.models.WifiStateImpl_Adapter;
import com.torsarix.performance.models.WifiStateImpl_Container;
import com.raizlabs.android.dbflow.sql.migration.Migration;

import java.util.ArrayList;
import java.util.List;

public final class PerformanceDataBasePerformance_Database extends DatabaseDefinition {
  /**
   * Each putDatabaseForTable call lets the holder map a model class to this definition, so a
   * lookup by class alone reaches this database.
   */
  public PerformanceDataBasePerformance_Database(DatabaseHolder holder) {
    holder.putDatabaseForTable(DeviceInfoModelImpl.class, this);
    holder.putDatabaseForTable(WifiStateImpl.class, this);
    holder.putDatabaseForTable(SessionReportImpl.class, this);
    holder.putDatabaseForTable(PerformanceModelImpl.class, this);
    holder.putDatabaseForTable(DataReport.class, this);
    holder.putDatabaseForTable(AwsConfigModel.class, this);
    holder.putDatabaseForTable(ActiveTestResultImpl.class, this);

    // Migrations are keyed by the schema version they bring the database to, and each version gets
    // its own list. On an upgrade from version 12 to 16, DBFlow runs the lists under keys 13, 14,
    // 15 and 16 in turn.
    List<Migration> migrations3 = new ArrayList<>();
    migrationMap.put(3, migrations3);
    migrations3.add(new PerformanceDataBase.Migration3(SessionReportImpl.class));

    List<Migration> migrations4 = new ArrayList<>();
    migrationMap.put(4, migrations4);
    migrations4.add(new PerformanceDataBase.Migration4(PerformanceModelImpl.class));

    List<Migration> migrations6 = new ArrayList<>();
    migrationMap.put(6, migrations6);
    migrations6.add(new PerformanceDataBase.Migration6(SessionReportImpl.class));

    List<Migration> migrations7 = new ArrayList<>();
    migrationMap.put(7, migrations7);
    migrations7.add(new PerformanceDataBase.Migration7(SessionReportImpl.class));

    List<Migration> migrations8 = new ArrayList<>();
    migrationMap.put(8, migrations8);
    migrations8.add(new PerformanceDataBase.Migration8(SessionReportImpl.class));

    // The map key, not the number in the migration class name, decides when a migration runs:
    // Migration9 is filed under 13 and Migration11 under 14.
    List<Migration> migrations13 = new ArrayList<>();
    migrationMap.put(13, migrations13);
    migrations13.add(new PerformanceDataBase.Migration9(AwsConfigModel.class));

    List<Migration> migrations14 = new ArrayList<>();
    migrationMap.put(14, migrations14);
    migrations14.add(new PerformanceDataBase.Migration11(WifiStateImpl.class));

    List<Migration> migrations15 = new ArrayList<>();
    migrationMap.put(15, migrations15);
    migrations15.add(new PerformanceDataBase.Migration12(DeviceInfoModelImpl.class));

    List<Migration> migrations16 = new ArrayList<>();
    migrationMap.put(16, migrations16);
    migrations16.add(new PerformanceDataBase.Migration16(ActiveTestResultImpl.class));

    // For each model, the class is listed, its table name string maps back to the class, and one
    // adapter and one container adapter are built against this definition. The seven blocks follow
    // the same order as the holder registrations above.
    models.add(DeviceInfoModelImpl.class);
    modelTableNames.put("DeviceInfoModelImpl", DeviceInfoModelImpl.class);
    modelAdapters.put(DeviceInfoModelImpl.class, new DeviceInfoModelImpl_Adapter(holder, this));
    modelContainerAdapters.put(DeviceInfoModelImpl.class, new DeviceInfoModelImpl_Container(holder, this));

    models.add(WifiStateImpl.class);
    modelTableNames.put("WifiStateImpl", WifiStateImpl.class);
    modelAdapters.put(WifiStateImpl.class, new WifiStateImpl_Adapter(holder, this));
    modelContainerAdapters.put(WifiStateImpl.class, new WifiStateImpl_Container(holder, this));

    models.add(SessionReportImpl.class);
    modelTableNames.put("SessionReportImpl", SessionReportImpl.class);
    modelAdapters.put(SessionReportImpl.class, new SessionReportImpl_Adapter(holder, this));
    modelContainerAdapters.put(SessionReportImpl.class, new SessionReportImpl_Container(holder, this));

    models.add(PerformanceModelImpl.class);
    modelTableNames.put("PerformanceModelImpl", PerformanceModelImpl.class);
    modelAdapters.put(PerformanceModelImpl.class, new PerformanceModelImpl_Adapter(holder, this));
    modelContainerAdapters.put(PerformanceModelImpl.class, new PerformanceModelImpl_Container(holder, this));

    models.add(DataReport.class);
    modelTableNames.put("DataReport", DataReport.class);
    modelAdapters.put(DataReport.class, new DataReport_Adapter(holder, this));
    modelContainerAdapters.put(DataReport.class, new DataReport_Container(holder, this));

    models.add(AwsConfigModel.class);
    modelTableNames.put("AwsConfigModel", AwsConfigModel.class);
    modelAdapters.put(AwsConfigModel.class, new AwsConfigModel_Adapter(holder, this));
    modelContainerAdapters.put(AwsConfigModel.class, new AwsConfigModel_Container(holder, this));

    models.add(ActiveTestResultImpl.class);
    modelTableNames.put("ActiveTestResultImpl", ActiveTestResultImpl.class);
    modelAdapters.put(ActiveTestResultImpl.class, new ActiveTestResultImpl_Adapter(holder, this));
    modelContainerAdapters.put(ActiveTestResultImpl.class, new ActiveTestResultImpl_Container(holder, this));
  }

  /**
   * Points DBFlow back to the class whose nested migrations are queued above.
   */
  @Override
  public final Class getAssociatedDatabaseClassFile() {
    return PerformanceDataBase.class;
  }

  /**
   * The name DBFlow uses for this database.
   */
  @Override
  public final String getDatabaseName() {
    return "Performance";
  }

  /**
   * Matches the highest migration key, 16, so an upgrade to this version reaches every queued
   * migration list.
   */
  @Override
  public final int getDatabaseVersion() {
    return 16;
  }

  /**
   * Foreign keys, consistency checks and backups are all reported as off, and isInMemory returns
   * false, so the data is kept in persistent storage rather than in memory.
   */
  @Override
  public final boolean isForeignKeysSupported() {
    return false;
  }

  @Override
  public final boolean areConsistencyChecksEnabled() {
    return false;
  }

  @Override
  public final boolean backupEnabled() {
    return false;
  }

  @Override
  public final boolean isInMemory() {
    return false;
  }
}
