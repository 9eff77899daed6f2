package com.torsarix.performance.models;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.DoubleProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * Typed column handles of the `PerformanceModelImpl` table. The names must match the columns in
 * the adapter's CREATE TABLE query.
 */
public final class PerformanceModelImpl_Table {

  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String name) {
      return PerformanceModelImpl_Table.getProperty(name);
    }
  };

  public static final LongProperty _id = new LongProperty(PerformanceModelImpl.class, "_id");

  public static final Property<String> bssid = new Property<String>(PerformanceModelImpl.class, "bssid");

  public static final LongProperty maxThroughputDL = new LongProperty(PerformanceModelImpl.class, "maxThroughputDL");

  public static final LongProperty maxThroughputUL = new LongProperty(PerformanceModelImpl.class, "maxThroughputUL");

  public static final IntProperty maxLinkSpeed = new IntProperty(PerformanceModelImpl.class, "maxLinkSpeed");

  public static final DoubleProperty meanLinkSpeed = new DoubleProperty(PerformanceModelImpl.class, "meanLinkSpeed");

  public static final IntProperty minLinkSpeed = new IntProperty(PerformanceModelImpl.class, "minLinkSpeed");

  public static final IntProperty measurements = new IntProperty(PerformanceModelImpl.class, "measurements");

  public static final IProperty[] getAllColumnProperties() {
    // Same order as the columns of the compiled insert statement, _id first.
    return new IProperty[]{_id, bssid, maxThroughputDL, maxThroughputUL, maxLinkSpeed, meanLinkSpeed, minLinkSpeed, measurements};
  }

  public static BaseProperty getProperty(String columnName) {
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`_id`": {
        return _id;
      }
      case "`bssid`": {
        return bssid;
      }
      case "`maxThroughputDL`": {
        return maxThroughputDL;
      }
      case "`maxThroughputUL`": {
        return maxThroughputUL;
      }
      case "`maxLinkSpeed`": {
        return maxLinkSpeed;
      }
      case "`meanLinkSpeed`": {
        return meanLinkSpeed;
      }
      case "`minLinkSpeed`": {
        return minLinkSpeed;
      }
      case "`measurements`": {
        return measurements;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }
}
