/*
 * Builds a session report's JSON tree by hand, writing each key only when its value passes a
 * check, so unset or placeholder values leave no key at all. Top-level scalars come first, then
 * nested deviceInfo, performance and activeTestResult objects, each present only when its source
 * object is non-null, then a wifiStates array. The context argument is never used, so no other
 * registered adapter shapes the nested values; their layout is fixed here.
 */
package com.torsarix.performance.gson;

import com.torsarix.apkb.performance_api.models.PerformanceModel;
import com.torsarix.performance.models.ActiveTestResultImpl;
import com.torsarix.performance.models.DeviceInfoModelImpl;
import com.torsarix.performance.models.SessionReportImpl;
import com.torsarix.performance.models.WifiStateImpl;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.List;

public class SessionReportImplSerializer implements JsonSerializer<SessionReportImpl> {
    @Override
    public JsonElement serialize(SessionReportImpl src, Type typeOfSrc,
                                 JsonSerializationContext context) {
        JsonObject object = new JsonObject();

        // Each optional string is left out only when null; an empty string is still written.
        if (src.getAppPackage() != null)
            object.addProperty("appPackage", src.getAppPackage());

        if (src.getAppVersion() != null)
            object.addProperty("appVersion", src.getAppVersion());

        if (src.getCapabilities() != null)
            object.addProperty("capabilities", src.getCapabilities());

        if (src.getConfigVersion() != null)
            object.addProperty("configVersion", src.getConfigVersion());

        if (src.getLibraryVersion() != null)
            object.addProperty("libraryVersion", src.getLibraryVersion());

        // Both timestamps and the version are written unconditionally, including when they are
        // zero.
        object.addProperty("startTimestamp", src.getStartTimestamp());
        object.addProperty("endTimestamp", src.getEndTimestamp());
        object.addProperty("version", src.getVersion());

        // The literal value unknown counts as missing, so ssid and bssid are left out in that case
        // as well as when null.
        if (src.getSsid() != null && ! src.getSsid().equals("unknown"))
                object.addProperty("ssid", src.getSsid());

        if (src.getBssid() != null && !src.getBssid().equals("unknown"))
            object.addProperty("bssid", src.getBssid());

        // Channel width and frequency need a positive value, so 0 is dropped, while the byte
        // totals below accept 0 and drop only negatives such as -1.
        if (src.getChannelWidth() > 0)
            object.addProperty("channelWidth", src.getChannelWidth());

        if (src.getFrequency() > 0)
            object.addProperty("frequency", src.getFrequency());

        if (src.getTotalBytesDL() >= 0)
            object.addProperty("totalBytesDL", src.getTotalBytesDL());

        if (src.getTotalBytesUL() >= 0)
            object.addProperty("totalBytesUL", src.getTotalBytesUL());

        JsonObject deviceInfo = new JsonObject();
        DeviceInfoModelImpl deviceInfoModel = src.getDeviceInfo();
        if (deviceInfoModel != null) {
            // Inside deviceInfo nothing is filtered: all six keys are written whenever the model
            // exists, whatever their values.
            deviceInfo.addProperty("manufacturer", deviceInfoModel.getManufacturer());
            deviceInfo.addProperty("model", deviceInfoModel.getModel());
            deviceInfo.addProperty("osVersion", deviceInfoModel.getOsVersion());
            deviceInfo.addProperty("platform", deviceInfoModel.getPlatform());
            deviceInfo.addProperty("platformVersion", deviceInfoModel.getPlatformVersion());
            deviceInfo.addProperty("userId", deviceInfoModel.getUserId());

            object.add("deviceInfo", deviceInfo);
        }

        JsonObject performance = new JsonObject();
        PerformanceModel performanceModel = src.getPerformance();
        if (performanceModel != null) {
            // Each metric is kept only when non-negative, yet the performance object is added even
            // when every check fails, so an empty performance object can appear.
            if (performanceModel.getMaxThroughputDL() >= 0)
                performance.addProperty("maxThroughputDL", performanceModel.getMaxThroughputDL());

            if (performanceModel.getMaxThroughputUL() >= 0)
                performance.addProperty("maxThroughputUL", performanceModel.getMaxThroughputUL());

            if (performanceModel.getMaxLinkSpeed() >= 0)
                performance.addProperty("maxLinkSpeed", performanceModel.getMaxLinkSpeed());

            if (performanceModel.getMeanLinkSpeed() >= 0)
                performance.addProperty("meanLinkSpeed", performanceModel.getMeanLinkSpeed());

            if (performanceModel.getMinLinkSpeed() >= 0)
                performance.addProperty("minLinkSpeed", performanceModel.getMinLinkSpeed());

            if (performanceModel.getMeasurements() >= 0)
                performance.addProperty("measurements", performanceModel.getMeasurements());


            object.add("performance", performance);
        }

        JsonObject activeTestResult = new JsonObject();
        // The cast requires an ActiveTestResultImpl; any other implementation throws
        // ClassCastException.
        ActiveTestResultImpl testResult = (ActiveTestResultImpl) src.getActiveTestResult();
        // A null result skips this block, since casting null succeeds; when present, timestamp and
        // url are always written inside it.
        if (testResult != null) {
            if (testResult.getDnsTime() >= 0)
                activeTestResult.addProperty("dnsTime", testResult.getDnsTime());

            if (testResult.getHttpTime() >= 0)
                activeTestResult.addProperty("httpTime", testResult.getHttpTime());

            if (testResult.getResponseCode() >= 0)
                activeTestResult.addProperty("responseCode", testResult.getResponseCode());

            // A null or empty public IP leaves the key out.
            if (testResult.getPublicIpAddress() != null && !testResult.getPublicIpAddress().isEmpty())
                activeTestResult.addProperty("publicIpAddress", testResult.getPublicIpAddress());

            activeTestResult.addProperty("timestamp", testResult.getTimestamp());
            activeTestResult.addProperty("url", testResult.getUrl());


            object.add("activeTestResult", activeTestResult);
        }


        List<WifiStateImpl> wifiStateList = src.getWifiStates();
        // A null or empty list writes no wifiStates key, never an empty array; entries keep list
        // order and use the same unknown filter as the top level.
        if (wifiStateList != null && !wifiStateList.isEmpty()) {
            JsonArray wifiStates = new JsonArray();

            for (WifiStateImpl wifiState : wifiStateList) {
                JsonObject state = new JsonObject();

                if (wifiState.getSsid() != null && ! wifiState.getSsid().equals("unknown"))
                    state.addProperty("ssid", wifiState.getSsid());

                if (wifiState.getBssid() != null && ! wifiState.getBssid().equals("unknown"))
                    state.addProperty("bssid", wifiState.getBssid());

                // Timestamp and state are written for every entry, so an entry whose ssid and
                // bssid were both filtered still has these two keys.
                state.addProperty("timestamp", wifiState.getTimestamp());
                state.addProperty("state", wifiState.getState());

                wifiStates.add(state);
            }

            object.add("wifiStates", wifiStates);
        }


        return object;

    }
}
