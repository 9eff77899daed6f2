/*
 * Holds a stream configuration record: stream region and name, a Cognito region, a version, an int
 * enabled flag and the last update time, stored as a DBFlow BaseModel.
 */
package com.torsarix.performance.models;

import android.support.annotation.Keep;

import com.raizlabs.android.dbflow.structure.BaseModel;

@Keep
public class AwsConfigModel extends BaseModel {

    private static final String TAG = AwsConfigModel.class.getName();

    /**
     * Marked transient, so it is left out of Java serialization. It stays 0 until the object is
     * saved.
     */
    transient long _id = 0;
    public int version;
    public int enabled;
    public String stream_region;
    public String stream_name;
    public String cognito_region;
    public long lastUpdateTimestamp;

    public AwsConfigModel() {
    }

    /**
     * The parameter order differs from the field order: cognito_region comes before stream_region.
     */
    public AwsConfigModel(int version, int enabled, String cognito_region, String stream_region, String stream_name, long lastUpdateTimestamp) {
        this.version = version;
        this.enabled = enabled;
        this.cognito_region = cognito_region;
        this.stream_region = stream_region;
        this.stream_name = stream_name;
        this.lastUpdateTimestamp = lastUpdateTimestamp;
    }

    public boolean isValid() {
        // Only the two stream fields are checked, so a null cognito_region or an empty string
        // still passes.
        return (stream_region != null && stream_name != null);
    }

    @Override
    public String toString() {
        // cognito_region, _id and lastUpdateTimestamp are left out of this text.
        return "AwsConfigModel{" +
                "version=" + version +
                ", enabled=" + enabled +
                ", stream_region='" + stream_region + '\'' +
                ", stream_name='" + stream_name + '\'' +
                '}';
    }
}
