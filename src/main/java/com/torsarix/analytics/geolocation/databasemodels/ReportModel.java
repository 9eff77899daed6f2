package com.torsarix.analytics.geolocation.databasemodels;

import com.orm.SugarRecord;

/**
 * A report waiting to be submitted: the GeosubmitModel as JSON.
 */
public class ReportModel extends SugarRecord {

    public String jsonGeosubmitModel;

    public ReportModel() {
    }

    public ReportModel(String json) {
        this.jsonGeosubmitModel = json;
    }
}
