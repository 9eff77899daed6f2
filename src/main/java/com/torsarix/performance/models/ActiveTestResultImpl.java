/*
 * Holds one connectivity probe result: the DNS and HTTP timings, the HTTP status, the probed URL,
 * the public IP address and the creation time. It is exposed through ActiveTestResult and stored
 * as a DBFlow BaseModel. The verdict methods work only from stored fields: isResponsive reads
 * httpTime, while hasInternet, hasRedirect and isCaptive read responseCode.
 */
package com.torsarix.performance.models;

import android.support.annotation.Keep;

import com.torsarix.apkb.performance_api.models.ActiveTestResult;
import com.torsarix.performance.gson.ExcludeGson;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

@Keep
public class ActiveTestResultImpl extends BaseModel implements Serializable, ActiveTestResult {

    /**
     * Compared against httpTime with a strict upper bound, in whatever unit httpTime was recorded
     * in.
     */
    @ExcludeGson
    private static final int RESPONSIVE_THRESHOLD = 1000;

    /**
     * Row key. ActiveTestResultImpl_Adapter writes it back after an insert through
     * updateAutoIncrement, so it stays 0 on an unsaved result.
     */
    @ExcludeGson
    long _id;
    long dnsTime;
    long httpTime;
    int responseCode;
    String url;
    long timestamp;
    String publicIpAddress;

    public ActiveTestResultImpl() {
    }

    public ActiveTestResultImpl(long dnsTime, long httpTime, int responseCode, String url, String publicIpAddress) {
        this.dnsTime = dnsTime;
        this.httpTime = httpTime;
        this.responseCode = responseCode;
        this.url = url;
        // The timestamp comes from the wall clock when the object is built, not from the caller.
        // The no-arg constructor leaves it at 0 until a database load fills it.
        this.timestamp = System.currentTimeMillis();
        this.publicIpAddress = publicIpAddress;
    }

    @Override
    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    @Override
    public long getDnsTime() {
        return dnsTime;
    }

    public void setDnsTime(long dnsTime) {
        this.dnsTime = dnsTime;
    }

    @Override
    public long getHttpTime() {
        return httpTime;
    }

    public void setHttpTime(long httpTime) {
        this.httpTime = httpTime;
    }

    @Override
    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getPublicIpAddress() {
        return publicIpAddress;
    }

    public void setPublicIpAddress(String publicIpAddress) {
        this.publicIpAddress = publicIpAddress;
    }

    @Override
    public boolean isResponsive() {
        // Both bounds are exclusive. For example, httpTime 0 gives false, 999 gives true and 1000
        // gives false.
        return (httpTime > 0 && httpTime < RESPONSIVE_THRESHOLD);
    }

    @Override
    public boolean hasInternet() {
        // Any 2xx code counts. For example, 204 gives true, and 301 or 0 gives false.
        return (responseCode >= 200 && responseCode < 300);
    }

    @Override
    public boolean hasRedirect() {
        return (responseCode == 301 || responseCode == 302);
    }

    @Override
    public boolean isCaptive() {
        // This is the plain negation of hasInternet, so every non-2xx code counts as captive,
        // including 0, 500 and the 301 or 302 codes for which hasRedirect is also true.
        return !hasInternet();
    }

    @Override
    public String toString() {
        return "TestResult{" +
                "dnsTime=" + dnsTime +
                ", httpTime=" + httpTime +
                ", responseCode=" + responseCode +
                ", responsive=" + isResponsive() +
                ", captive=" + isCaptive() +
                ", url=" + url +
                ", timestamp=" + timestamp +
                ", publicIpAddress=" + publicIpAddress +
                '}';
    }

}
