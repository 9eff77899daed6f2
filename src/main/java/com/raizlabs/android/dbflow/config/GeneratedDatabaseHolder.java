package com.raizlabs.android.dbflow.config;

/**
 * Generated holder of the app's databases, loaded by FlowManager.init: the one "Performance"
 * database registers its tables here.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {
  public GeneratedDatabaseHolder() {
    new PerformanceDataBasePerformance_Database(this);
  }
}
