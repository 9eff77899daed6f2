/*
 * Holds one typed property object per column of the AwsConfigModel table and resolves a column
 * name to its property. The adapters use these properties for ContentValues keys and where
 * clauses. PROPERTY_CONVERTER exposes the same name lookup to DBFlow's content provider support.
 */
package com.torsarix.performance.models;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * Column properties of the {@link AwsConfigModel} table.
 */
public final class AwsConfigModel_Table {
  /**
   * Delegates to getProperty, so an unknown name throws the same IllegalArgumentException.
   */
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    public IProperty fromName(String propertyName) {
      return AwsConfigModel_Table.getProperty(propertyName);
    }
  };

  /**
   * Long and int properties match the INTEGER columns, and the three String properties match the
   * TEXT columns.
   */
  public static final LongProperty _id = new LongProperty(AwsConfigModel.class, "_id");

  public static final IntProperty version = new IntProperty(AwsConfigModel.class, "version");

  public static final IntProperty enabled = new IntProperty(AwsConfigModel.class, "enabled");

  public static final Property<String> cognito_region = new Property<String>(AwsConfigModel.class, "cognito_region");

  public static final Property<String> stream_region = new Property<String>(AwsConfigModel.class, "stream_region");

  public static final Property<String> stream_name = new Property<String>(AwsConfigModel.class, "stream_name");

  public static final LongProperty lastUpdateTimestamp = new LongProperty(AwsConfigModel.class, "lastUpdateTimestamp");

  public static final IProperty[] getAllColumnProperties() {
    // Array order matches the column order of the create and insert statements; a new array is
    // built on each call.
    return new IProperty[]{_id,version,enabled,cognito_region,stream_region,stream_name,lastUpdateTimestamp};
  }

  public static BaseProperty getProperty(String columnName) {
    // Every switch case is backtick-quoted, so the name is quoted first when it lacks backticks;
    // "version" and "`version`" both reach the version property, but case must match exactly.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`_id`": {
        return _id;
      }
      case "`version`": {
        return version;
      }
      case "`enabled`": {
        return enabled;
      }
      case "`cognito_region`": {
        return cognito_region;
      }
      case "`stream_region`": {
        return stream_region;
      }
      case "`stream_name`": {
        return stream_name;
      }
      case "`lastUpdateTimestamp`": {
        return lastUpdateTimestamp;
      }
      default: {
        // Any other name, including a column of another table, is rejected.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
