/*
 * Assembles one report from a location, Wi-Fi access points, a cell network and activities, plus
 * device, app and stored AWS config details. The assembled GeosubmitModel is serialised to JSON by
 * a Gson set up with the project's exclusion strategy and serializer. The JSON is wrapped in a
 * ReportModel and handed to DatabaseUtil.storeReport.
 */
package com.torsarix.analytics.common.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.torsarix.analytics.geolocation.databasemodels.AwsConfigModel;
import com.torsarix.analytics.geolocation.databasemodels.ReportModel;
import com.torsarix.analytics.geolocation.rest.json.models.ActivitiesModel;
import com.torsarix.analytics.geolocation.rest.json.models.CellNetworkModel;
import com.torsarix.analytics.geolocation.rest.json.models.DeviceInfoModel;
import com.torsarix.analytics.geolocation.rest.json.models.GeosubmitModel;
import com.torsarix.analytics.geolocation.rest.json.models.LocationModel;
import com.torsarix.analytics.geolocation.rest.json.models.WifiAccessPointModel;
import com.torsarix.analytics.gson.GeosubmitModelSerializer;
import com.torsarix.analytics.gson.ReportModelExclusionStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

public class ReportBuilder {

    public static ReportModel addReport(Context context, LocationModel locationModel, List<WifiAccessPointModel> wifiAccessPoints,
                                        CellNetworkModel cellNetwork, ActivitiesModel activities) {

        Long timeStamp = GenericUtils.getTimeStamp();

        // ANDROID_ID can come back null; "unknown" is then sent as the device id.
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (deviceId == null) {
            deviceId = "unknown";
        }

        DeviceInfoModel deviceInfoModel = new DeviceInfoModel(deviceId,
                Build.MANUFACTURER, Build.MODEL, Build.VERSION.SDK_INT,
                GenericUtils.getDevicePlatformName(), GenericUtils.getDevicePlatformVersion());

        AwsConfigModel awsConfigModel = DatabaseUtil.getAwsConfigModel();

        // The config version falls back to "unknown" when no AWS config row is stored. A null
        // Wi-Fi list becomes an empty list, while cellNetwork and activities are passed on as
        // given, possibly null.
        GeosubmitModel report = new GeosubmitModel(3,
                awsConfigModel != null ? Integer.toString(awsConfigModel.version) : "unknown",
                "4.0.2", GenericUtils.getApplicationPackageName(context),
                GenericUtils.getApplicationVersionName(context), timeStamp,
                locationModel,
                ((wifiAccessPoints != null) ? wifiAccessPoints : new ArrayList<WifiAccessPointModel>()),
                deviceInfoModel,
                cellNetwork,
                activities);

        // Builds a new Gson on every call; GeosubmitModelSerializer controls how the top-level
        // report is written.
        Gson reportGson = new GsonBuilder()
                .setExclusionStrategies(new ReportModelExclusionStrategy())
                .registerTypeAdapter(GeosubmitModel.class, new GeosubmitModelSerializer())
                .create();
        ReportModel reportModel = new ReportModel(reportGson.toJson(report));

        // Reports are only persisted outside of junit builds
        if (!"release".equals("junit")) {
            // Returns the stored model, or null when storeReport declines because 5000 reports are
            // already kept.
            if (DatabaseUtil.storeReport(reportModel)) {
                return reportModel;
            }
        } else {
            return reportModel;
        }
        return null;
    }
}
