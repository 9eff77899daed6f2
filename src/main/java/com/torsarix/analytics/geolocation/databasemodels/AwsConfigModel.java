package com.torsarix.analytics.geolocation.databasemodels;

import com.orm.SugarRecord;

/**
 * The library's configuration as read from S3 (JSON: version, enabled), stored in one row.
 * enabled == 1 lets the library start; lastUpdateTimestamp is set when it is stored.
 */
public class AwsConfigModel extends SugarRecord {

    public int version;
    public int enabled;
    public long lastUpdateTimestamp;

    public AwsConfigModel() {
    }

    @Override
    public String toString() {
        return "AwsConfigModel{" +
                "version=" + version +
                ", enabled=" + enabled +
                ", lastUpdateTimestamp=" + lastUpdateTimestamp +
                '}';
    }
}
