/*
 * Holds one record's payload string in a public Data field.
 */
package com.torsarix.performance.models;

public class KinesisRecord {
    public String Data;

    public KinesisRecord(String data) {
        Data = data;
    }
}
