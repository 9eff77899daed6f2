/*
 * Holds static column handles for the `ActiveTestResultImpl` table. The adapter and the container
 * use them for cursor keys and to build conditions such as _id.eq. getProperty maps a column name
 * back to its handle, and PROPERTY_CONVERTER exposes that lookup to BaseContentProvider.
 */
package com.torsarix.performance.models;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class ActiveTestResultImpl_Table {

  /**
   * Delegates to getProperty, so an unknown name throws the same IllegalArgumentException.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String name) {
      return ActiveTestResultImpl_Table.getProperty(name);
    }
  };

  public static final LongProperty _id =
      new LongProperty(ActiveTestResultImpl.class, "_id");

  public static final LongProperty dnsTime =
      new LongProperty(ActiveTestResultImpl.class, "dnsTime");

  public static final LongProperty httpTime =
      new LongProperty(ActiveTestResultImpl.class, "httpTime");

  public static final IntProperty responseCode =
      new IntProperty(ActiveTestResultImpl.class, "responseCode");

  public static final LongProperty timestamp =
      new LongProperty(ActiveTestResultImpl.class, "timestamp");

  public static final Property<String> url =
      new Property<String>(ActiveTestResultImpl.class, "url");

  public static final Property<String> publicIpAddress =
      new Property<String>(ActiveTestResultImpl.class, "publicIpAddress");

  public static final IProperty[] getAllColumnProperties() {
    // Returns a new array on each call. Its order matches the column order of the compiled INSERT.
    return new IProperty[]{_id, dnsTime, httpTime, responseCode, timestamp, url, publicIpAddress};
  }

  public static BaseProperty getProperty(String columnName) {
    // Quoting first lets both a bare name such as url and an already quoted one reach the
    // backticked case labels.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`_id`": {
        return _id;
      }
      case "`dnsTime`": {
        return dnsTime;
      }
      case "`httpTime`": {
        return httpTime;
      }
      case "`responseCode`": {
        return responseCode;
      }
      case "`timestamp`": {
        return timestamp;
      }
      case "`url`": {
        return url;
      }
      case "`publicIpAddress`": {
        return publicIpAddress;
      }
      default:
        // Matching is case-sensitive, so a name such as URL falls through to here.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }
}
