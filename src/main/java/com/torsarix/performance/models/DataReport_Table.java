/*
 * Holds one LongProperty per DataReport column for building typed queries, and resolves a column
 * name back to its property. getProperty brings the name to backtick-quoted form before matching,
 * and PROPERTY_CONVERTER lets a content provider run the same lookup by delegating to it.
 */
package com.torsarix.performance.models;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;

public final class DataReport_Table {
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER =
    new BaseContentProvider.PropertyConverter() {

        @Override
        public IProperty fromName(String name) {
            return getProperty(name);
        }
    };

    public final static LongProperty _id = new LongProperty(DataReport.class, "_id");

    public final static LongProperty timestamp = new LongProperty(DataReport.class, "timestamp");

    public final static LongProperty totalTraffic = new LongProperty(DataReport.class, "totalTraffic");

    public final static LongProperty mobileTraffic = new LongProperty(DataReport.class, "mobileTraffic");

    public final static LongProperty wifiTraffic = new LongProperty(DataReport.class, "wifiTraffic");

    public static final IProperty[] getAllColumnProperties() {
        // Order is _id, timestamp, totalTraffic, mobileTraffic, wifiTraffic; a new array is built
        // on each call, so no caller can alter an array another caller holds.
        return new IProperty[]{_id,timestamp,totalTraffic,mobileTraffic,wifiTraffic};
    }

    public static BaseProperty getProperty(String columnName) {
        // Quoting first lets both _id and `_id` reach the same case; any name other than the five
        // columns ends in IllegalArgumentException rather than returning null.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`_id`": {
                return _id;
            }
            case "`timestamp`": {
                return timestamp;
            }
            case "`totalTraffic`": {
                return totalTraffic;
            }
            case "`mobileTraffic`": {
                return mobileTraffic;
            }
            case "`wifiTraffic`": {
                return wifiTraffic;
            }
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }
}
