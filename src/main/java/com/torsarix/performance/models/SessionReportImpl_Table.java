/*
 * Defines one typed query property for each column of the SessionReportImpl table and lets callers
 * look up a property by column name. The container adapter uses these properties for cursor keys,
 * bind order and key conditions. getAllColumnProperties lists all 18 with _id first, and
 * getProperty maps a quoted or unquoted column name back to its property.
 */
package com.torsarix.performance.models;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class SessionReportImpl_Table {
  /**
   * Lets a content provider turn a property name into this table's property by delegating to
   * getProperty, so an unknown name raises the same IllegalArgumentException.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String propertyName) {
      return SessionReportImpl_Table.getProperty(propertyName);
    }
  };

  /**
   * The primary key, and the only property used by getPrimaryConditionClause and
   * toForeignKeyContainer.
   */
  public static final LongProperty _id = new LongProperty(SessionReportImpl.class, "_id");

  /**
   * version uses the generic Property<Integer> rather than IntProperty, in line with its nullable
   * Integer handling, where a missing value is written as 6.
   */
  public static final Property<Integer> version = new Property<Integer>(SessionReportImpl.class, "version");

  public static final Property<String> configVersion = new Property<String>(SessionReportImpl.class, "configVersion");

  public static final Property<String> libraryVersion = new Property<String>(SessionReportImpl.class, "libraryVersion");

  public static final Property<String> appPackage = new Property<String>(SessionReportImpl.class, "appPackage");

  public static final Property<String> appVersion = new Property<String>(SessionReportImpl.class, "appVersion");

  public static final LongProperty startTimestamp = new LongProperty(SessionReportImpl.class, "startTimestamp");

  public static final LongProperty endTimestamp = new LongProperty(SessionReportImpl.class, "endTimestamp");

  /**
   * Holds the related device's osVersion text, not an id; loadFromCursor matches on it to load the
   * device info.
   */
  public static final Property<String> deviceInfo_osVersion = new Property<String>(SessionReportImpl.class, "deviceInfo_osVersion");

  public static final Property<String> ssid = new Property<String>(SessionReportImpl.class, "ssid");

  public static final Property<String> bssid = new Property<String>(SessionReportImpl.class, "bssid");

  /**
   * frequency and channelWidth use IntProperty, matching the int reads and writes in the container
   * adapter.
   */
  public static final IntProperty frequency = new IntProperty(SessionReportImpl.class, "frequency");

  public static final IntProperty channelWidth = new IntProperty(SessionReportImpl.class, "channelWidth");

  public static final Property<String> capabilities = new Property<String>(SessionReportImpl.class, "capabilities");

  public static final LongProperty totalBytesDL = new LongProperty(SessionReportImpl.class, "totalBytesDL");

  public static final LongProperty totalBytesUL = new LongProperty(SessionReportImpl.class, "totalBytesUL");

  /**
   * Reference column holding the related performance row's _id; activeTestResult__id below works
   * the same way.
   */
  public static final LongProperty performance__id = new LongProperty(SessionReportImpl.class, "performance__id");

  public static final LongProperty activeTestResult__id = new LongProperty(SessionReportImpl.class, "activeTestResult__id");

  /**
   * Returns a new array on each call, with _id first and the other 17 columns in the order
   * bindToInsertStatement binds them, so it lines up with the 18 positions of bindToStatement.
   */
  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{_id,version,configVersion,libraryVersion,appPackage,appVersion,startTimestamp,endTimestamp,deviceInfo_osVersion,ssid,bssid,frequency,channelWidth,capabilities,totalBytesDL,totalBytesUL,performance__id,activeTestResult__id};
  }

  public static BaseProperty getProperty(String columnName) {
    // Puts the name into its backtick-quoted form so that both ssid and `ssid` reach the "`ssid`"
    // case, which is why every case label is quoted.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`_id`": {
        return _id;
      }
      case "`version`": {
        return version;
      }
      case "`configVersion`": {
        return configVersion;
      }
      case "`libraryVersion`": {
        return libraryVersion;
      }
      case "`appPackage`": {
        return appPackage;
      }
      case "`appVersion`": {
        return appVersion;
      }
      case "`startTimestamp`": {
        return startTimestamp;
      }
      case "`endTimestamp`": {
        return endTimestamp;
      }
      case "`deviceInfo_osVersion`": {
        return deviceInfo_osVersion;
      }
      case "`ssid`": {
        return ssid;
      }
      case "`bssid`": {
        return bssid;
      }
      case "`frequency`": {
        return frequency;
      }
      case "`channelWidth`": {
        return channelWidth;
      }
      case "`capabilities`": {
        return capabilities;
      }
      case "`totalBytesDL`": {
        return totalBytesDL;
      }
      case "`totalBytesUL`": {
        return totalBytesUL;
      }
      case "`performance__id`": {
        return performance__id;
      }
      case "`activeTestResult__id`": {
        return activeTestResult__id;
      }
      // Any name not in this table, including a column from another table, ends here with an
      // exception instead of a null result.
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }
}
