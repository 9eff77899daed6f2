/*
 * Persistable DBFlow model of per-BSSID link statistics: peak download and upload throughput,
 * maximum, mean and minimum link speed, and a sample count. The adapter and container classes read
 * and write its package-private fields directly. calculateMeanLinkSpeed folds one new link-speed
 * sample into the stored mean and increments measurements, so the stored mean and the count must
 * stay in step.
 */
package com.torsarix.performance.models;

import android.support.annotation.Keep;

import com.torsarix.apkb.performance_api.models.PerformanceModel;
import com.torsarix.performance.gson.ExcludeGson;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;

@Keep
public class PerformanceModelImpl extends BaseModel implements  Serializable, PerformanceModel {
    public PerformanceModelImpl() {
    }

    /**
     * Starts a record from a single sample. Both maxLinkSpeed and meanLinkSpeed take linkSpeed,
     * minLinkSpeed comes from its own argument, and measurements starts at 1, so the first later
     * call to calculateMeanLinkSpeed weights the stored mean as one sample.
     */
    public PerformanceModelImpl(String bssid, long DL, long UL, int linkSpeed, int minLinkSpeed) {
        this.bssid = bssid;
        this.maxThroughputDL = DL;
        this.maxThroughputUL = UL;
        this.maxLinkSpeed = linkSpeed;
        this.meanLinkSpeed = linkSpeed;
        this.minLinkSpeed = minLinkSpeed;
        this.measurements = 1;
    }

    /**
     * Auto-increment row key. The adapter writes it back after insert; 0 means the row has not
     * been saved.
     */
    @ExcludeGson
    long _id;

    @ExcludeGson
    String bssid;

    long maxThroughputDL;
    long maxThroughputUL;

    int maxLinkSpeed;

    double meanLinkSpeed;

    int minLinkSpeed;

    int measurements;

    /**
     * Updates a running average as (mean × count + new) / (count + 1), then rounds to two
     * decimals. Example: mean 57.5 with 2 measurements and a new speed of 72 gives 187 / 3 =
     * 62.333…, stored as 62.33 with measurements 3. The method touches only meanLinkSpeed and
     * measurements.
     */
    public void calculateMeanLinkSpeed(int linkSpeed) {
        double mean = meanLinkSpeed;
        mean = ((mean*measurements)+linkSpeed)/(measurements + 1);
        measurements++;
        // BigDecimal with HALF_UP rounds halves away from zero at the second decimal. Because the
        // binary double is expanded exactly, a value that prints as an exact half may still round
        // down.
        BigDecimal bd = new BigDecimal(mean);
        bd = bd.setScale(2, RoundingMode.HALF_UP);

        meanLinkSpeed = bd.doubleValue();
    }

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public long getMaxThroughputDL() {
        return maxThroughputDL;
    }

    public void setMaxThroughputDL(long maxThroughputDL) {
        this.maxThroughputDL = maxThroughputDL;
    }

    public long getMaxThroughputUL() {
        return maxThroughputUL;
    }

    public void setMaxThroughputUL(long maxThroughputUL) {
        this.maxThroughputUL = maxThroughputUL;
    }

    public int getMaxLinkSpeed() {
        return maxLinkSpeed;
    }

    public void setMaxLinkSpeed(int maxLinkSpeed) {
        this.maxLinkSpeed = maxLinkSpeed;
    }

    public double getMeanLinkSpeed() {
        return meanLinkSpeed;
    }

    public void setMeanLinkSpeed(double meanLinkSpeed) {
        this.meanLinkSpeed = meanLinkSpeed;
    }

    public int getMinLinkSpeed() {
        return minLinkSpeed;
    }

    public void setMinLinkSpeed(int minLinkSpeed) {
        this.minLinkSpeed = minLinkSpeed;
    }

    public int getMeasurements() {
        return measurements;
    }

    public void setMeasurements(int measurements) {
        this.measurements = measurements;
    }

    @Override
    public String toString() {
        // The output leaves out bssid and measurements.
        return "PerformanceModelImpl{" +
                "_id=" + _id +
                ", maxThroughputDL=" + maxThroughputDL +
                ", maxThroughputUL=" + maxThroughputUL +
                ", maxLinkSpeed=" + maxLinkSpeed +
                ", meanLinkSpeed=" + meanLinkSpeed +
                ", minLinkSpeed=" + minLinkSpeed +
                '}';
    }
}
