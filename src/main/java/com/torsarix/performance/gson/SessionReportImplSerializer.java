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

/**
 * Builds the JSON by hand so that missing values are left out instead of sent as null or
 * placeholders.
 */
public class SessionReportImplSerializer implements JsonSerializer<SessionReportImpl> {
    @Override
    public JsonElement serialize(SessionReportImpl src, Type typeOfSrc,
                                 JsonSerializationContext context) {
        JsonObject object = new JsonObject();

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

        object.addProperty("startTimestamp", src.getStartTimestamp());
        object.addProperty("endTimestamp", src.getEndTimestamp());
        object.addProperty("version", src.getVersion());

        // A value of "unknown" is treated like null, and the key is left out.
        if (src.getSsid() != null && ! src.getSsid().equals("unknown"))
                object.addProperty("ssid", src.getSsid());

        if (src.getBssid() != null && !src.getBssid().equals("unknown"))
            object.addProperty("bssid", src.getBssid());

        // Zero or negative width and frequency count as not available and are left out.
        if (src.getChannelWidth() > 0)
            object.addProperty("channelWidth", src.getChannelWidth());

        if (src.getFrequency() > 0)
            object.addProperty("frequency", src.getFrequency());

        // The byte totals use >= 0, so a zero total is still sent and only negative totals are
        // dropped.
        if (src.getTotalBytesDL() >= 0)
            object.addProperty("totalBytesDL", src.getTotalBytesDL());

        if (src.getTotalBytesUL() >= 0)
            object.addProperty("totalBytesUL", src.getTotalBytesUL());

        JsonObject deviceInfo = new JsonObject();
        // The cast requires a DeviceInfoModelImpl, and any other implementation throws
        // ClassCastException.
        DeviceInfoModelImpl src1 = (DeviceInfoModelImpl) src.getDeviceInfo();
        if (src1 != null) {
            deviceInfo.addProperty("manufacturer", src1.getManufacturer());
            deviceInfo.addProperty("model", src1.getModel());
            deviceInfo.addProperty("osVersion", src1.getOsVersion());
            deviceInfo.addProperty("platform", src1.getPlatform());
            deviceInfo.addProperty("platformVersion", src1.getPlatformVersion());
            deviceInfo.addProperty("userId", src1.getUserId());

            object.add("deviceInfo", deviceInfo);
        }

        // The performance object is added whenever the model is non-null, even if every metric was
        // negative and it stays empty.
        JsonObject performance = new JsonObject();
        PerformanceModel src2 = src.getPerformance();
        if (src2 != null) {
            if (src2.getMaxThroughputDL() >= 0)
                performance.addProperty("maxThroughputDL", src2.getMaxThroughputDL());

            if (src2.getMaxThroughputUL() >= 0)
                performance.addProperty("maxThroughputUL", src2.getMaxThroughputUL());

            if (src2.getMaxLinkSpeed() >= 0)
                performance.addProperty("maxLinkSpeed", src2.getMaxLinkSpeed());

            if (src2.getMeanLinkSpeed() >= 0)
                performance.addProperty("meanLinkSpeed", src2.getMeanLinkSpeed());

            if (src2.getMinLinkSpeed() >= 0)
                performance.addProperty("minLinkSpeed", src2.getMinLinkSpeed());

            if (src2.getMeasurements() >= 0)
                performance.addProperty("measurements", src2.getMeasurements());


            object.add("performance", performance);
        }

        JsonObject activeTestResult = new JsonObject();
        // Same cast rule: it must be an ActiveTestResultImpl.
        ActiveTestResultImpl src3 = (ActiveTestResultImpl) src.getActiveTestResult();
        if (src3 != null) {
            if (src3.getDnsTime() >= 0)
                activeTestResult.addProperty("dnsTime", src3.getDnsTime());

            if (src3.getHttpTime() >= 0)
                activeTestResult.addProperty("httpTime", src3.getHttpTime());

            if (src3.getResponseCode() >= 0)
                activeTestResult.addProperty("responseCode", src3.getResponseCode());

            // A null or empty public IP leaves the key out.
            if (src3.getPublicIpAddress() != null && !src3.getPublicIpAddress().isEmpty())
                activeTestResult.addProperty("publicIpAddress", src3.getPublicIpAddress());

            // Timestamp and url are always written, whatever their value.
            activeTestResult.addProperty("timestamp", src3.getTimestamp());
            activeTestResult.addProperty("url", src3.getUrl());


            object.add("activeTestResult", activeTestResult);
        }


        List<WifiStateImpl> src4 = src.getWifiStates();
        // A null or empty list leaves out the wifiStates key completely, not just as an empty
        // array.
        if (src4 != null && !src4.isEmpty()) {
            JsonArray wifiStates = new JsonArray();

            for (WifiStateImpl wifiState : src4) {
                JsonObject state = new JsonObject();

                // Each entry follows the same "unknown" rule for ssid and bssid as the top level,
                // and always carries timestamp and state.
                if (wifiState.getSsid() != null && ! wifiState.getSsid().equals("unknown"))
                    state.addProperty("ssid", wifiState.getSsid());

                if (wifiState.getBssid() != null && ! wifiState.getBssid().equals("unknown"))
                    state.addProperty("bssid", wifiState.getBssid());

                state.addProperty("timestamp", wifiState.getTimestamp());
                state.addProperty("state", wifiState.getState());

                wifiStates.add(state);
            }

            object.add("wifiStates", wifiStates);
        }


        return object;

    }
}
