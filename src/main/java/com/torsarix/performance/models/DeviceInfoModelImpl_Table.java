/*
 * Gives the string column names of a device info model as typed DBFlow Property constants, so
 * queries and a content provider can refer to columns safely. All six columns are String-typed and
 * bound to DeviceInfoModelImpl.class. getAllColumnProperties returns them in a fixed order, and
 * getProperty resolves a column name back to its constant.
 */
package com.torsarix.performance.models;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class DeviceInfoModelImpl_Table {
  public static final Property<String> userId = new Property<String>(DeviceInfoModelImpl.class, "userId");

  public static final Property<String> manufacturer = new Property<String>(DeviceInfoModelImpl.class, "manufacturer");

  public static final Property<String> model = new Property<String>(DeviceInfoModelImpl.class, "model");

  public static final Property<String> platform = new Property<String>(DeviceInfoModelImpl.class, "platform");

  public static final Property<String> platformVersion = new Property<String>(DeviceInfoModelImpl.class, "platformVersion");

  public static final Property<String> osVersion = new Property<String>(DeviceInfoModelImpl.class, "osVersion");

  public static final IProperty[] getAllColumnProperties() {
    // A new array is built on every call, in the order userId, manufacturer, model, platform,
    // platformVersion, osVersion.
    return new IProperty[]{userId,manufacturer,model,platform,platformVersion,osVersion};
  }

  public static BaseProperty getProperty(String columnName) {
    // The name is backtick-quoted first so that both plain and already-quoted input match the
    // quoted case labels. For example, "model" and "`model`" both return the model property.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`userId`": {
        return userId;
      }
      case "`manufacturer`": {
        return manufacturer;
      }
      case "`model`": {
        return model;
      }
      case "`platform`": {
        return platform;
      }
      case "`platformVersion`": {
        return platformVersion;
      }
      case "`osVersion`": {
        return osVersion;
      }
      // Any other name, including a column from a different table, fails here rather than
      // returning null.
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  /**
   * Lets a content provider map column names to properties using the same lookup, and the same
   * exception, as getProperty.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String columnName) {
      return DeviceInfoModelImpl_Table.getProperty(columnName);
    }
  };
}
