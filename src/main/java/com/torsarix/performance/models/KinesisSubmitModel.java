/*
 * Pairs a KinesisRecord with a delivery stream name; the constructor takes the record first, then
 * the name.
 */
package com.torsarix.performance.models;

public class KinesisSubmitModel {
    public String DeliveryStreamName;
    public KinesisRecord Record;

    public KinesisSubmitModel(KinesisRecord record, String streamName) {
        DeliveryStreamName = streamName;
        Record = record;
    }
}
