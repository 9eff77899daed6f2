/*
 * Wraps a single record id string, read and replaced through a getter and setter; the field itself
 * is package-private.
 */
package com.torsarix.performance.models;

public class KinesisSubmitResult {
    String RecordId;

    public KinesisSubmitResult(String recordId) {
        this.RecordId = recordId;
    }

    public String getRecordId() {
        return RecordId;
    }

    public void setRecordId(String recordId) {
        this.RecordId = recordId;
    }
}
