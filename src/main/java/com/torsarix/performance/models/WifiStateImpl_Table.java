/*
 * Holds one typed property per WifiStateImpl column for building queries, and maps column names
 * back to those properties. The adapter and the container take their cursor keys and the _id
 * condition from these properties. getAllColumnProperties lists them in table order.
 */
package com.torsarix.performance.models;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class WifiStateImpl_Table {
  /**
   * Lets a content provider resolve a column name through getProperty, so it shares the same
   * lookup and the same error for unknown names.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String columnName) {
      return getProperty(columnName);
    }
  };
  
  public static final LongProperty _id = new LongProperty(WifiStateImpl.class, "_id");

  public static final LongProperty sessionReport__id = new LongProperty(WifiStateImpl.class, "sessionReport__id");

  public static final Property<String> state = new Property<String>(WifiStateImpl.class, "state");

  public static final LongProperty timestamp = new LongProperty(WifiStateImpl.class, "timestamp");

  public static final Property<String> bssid = new Property<String>(WifiStateImpl.class, "bssid");

  public static final Property<String> ssid = new Property<String>(WifiStateImpl.class, "ssid");

  /**
   * Returns a new array on each call, in the same order as the columns in the adapter's CREATE
   * statement and six-column INSERT.
   */
  public static final IProperty[] getAllColumnProperties() {
    return new IProperty[]{_id,sessionReport__id,state,timestamp,bssid,ssid};
  }

  public static BaseProperty getProperty(String columnName) {
    // The name is quoted first, so state and `state` reach the same case. Any name other than the
    // six columns throws IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`_id`" : {
        return _id;
      }
      case "`sessionReport__id`" : {
        return sessionReport__id;
      }
      case "`state`" : {
        return state;
      }
      case "`timestamp`" : {
        return timestamp;
      }
      case "`bssid`" : {
        return bssid;
      }
      case "`ssid`" : {
        return ssid;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }
}
