package com.amazonaws.mobileconnectors.kinesis.kinesisrecorder;

/**
 * Stand-in for the AWS Kinesis recorder's KinesisRecorderConfig (no 2.x kinesis module is
 * served): how many bytes of records the recorder may keep on disk.
 */
public class KinesisRecorderConfig {

    private long maxStorageSize = 5 * 1024 * 1024;

    public KinesisRecorderConfig withMaxStorageSize(long maxStorageSize) {
        this.maxStorageSize = maxStorageSize;
        return this;
    }

    public long getMaxStorageSize() {
        return maxStorageSize;
    }
}
