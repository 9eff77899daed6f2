package com.torsarix.performance.utils;

import android.content.Context;
import android.net.TrafficStats;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.torsarix.performance.database.DataBaseHelper;
import com.torsarix.performance.exceptions.WifiNotConnectedException;
import com.torsarix.performance.models.AwsConfigModel;
import com.torsarix.performance.models.DeviceInfoModelImpl;
import com.torsarix.performance.models.SessionReportImpl;
import com.torsarix.performance.models.WifiStateImpl;
import com.torsarix.performance.receivers.ActiveTestAlarmReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class WifiTools.
 */
public class WifiTools {

    /**
     * Removes the quotes from the SSID
     *
     * @param ssid ssid without cleaned
     * @return cleaned ssid
     */
    private static String cleanSSID(String ssid) {
        // Strips every double quote, not only the surrounding pair, so "\"Home\"" becomes Home.
        // Null input gives null.
        if (ssid != null) {
            return ssid.replace("\"", "");
        }

        return null;
    }

    /**
     * Checks if is connected to wifi.
     *
     * @param context the context
     * @return true, if is connected to wifi
     */
    public static boolean isConnectedToWifi(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // A network id of -1 means Wi-Fi is enabled but not associated with any network, so
            // radio-on alone does not count as connected.
            if (wifiInfo != null && wifiInfo.getNetworkId() != -1) {
                return true;
            }
        }

        return false;
    }

    /**
     * A report counts as valid only with a non-null, non-empty BSSID that is not the all-zero
     * placeholder.
     */
    public static boolean isValidSessionReport(SessionReportImpl sessionReport) {
        return sessionReport != null
                && sessionReport.getBssid() != null
                && !sessionReport.getBssid().isEmpty()
                && !sessionReport.getBssid().equals("00:00:00:00:00:00");
    }

    /**
     * Gets the bssid.
     *
     * @param context the context
     * @return the bssid
     * @throws WifiNotConnectedException the wifi not connected exception
     */
    public static String getBssid(Context context) throws WifiNotConnectedException {
        // Throws rather than returning a placeholder when not connected.
        if (isConnectedToWifi(context)) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    return wifiInfo.getBSSID();
                }
            }
        }
        throw new WifiNotConnectedException();

    }

    /**
     * Gets the SSID.
     *
     * @param context the context
     * @return the SSID
     */
    public static String getSsid(Context context) {
        // Unlike getBssid, a missing connection yields null here instead of an exception.
        if (isConnectedToWifi(context)) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    String ssid = wifiInfo.getSSID();
                    if (ssid != null) {
                        return WifiTools.cleanSSID(ssid);
                    }

                }
            }
        }

        return null;
    }

    /**
     * Gets the bssid without check the wifi network is enabled
     *
     * @param context the context
     * @return the bssid not completed
     */
    public static String getBssidNotCompleted(Context context) {
        // No connection check is made, so this returns whatever WifiInfo reports, even when
        // disconnected. The empty string is returned only when the manager or the info is missing.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                return wifiInfo.getBSSID();
            }
        }
        return "";
    }

    /**
     * Checks if is a valid bssid.
     *
     * @param bssid the bssid
     * @return true, if valid bssid
     */
    public static boolean isValidBssid(String bssid) {
        // The bssid must be non-null, because equals is called on it directly. Both the empty
        // string and the all-zero address are rejected.
        return !bssid.equals("00:00:00:00:00:00") && !bssid.equals("");
    }

    /**
     * Reads the last scan results, not a new scan, and only when
     * PermissionUtil.someLocationGranted passes. The BSSID match is exact and case-sensitive.
     * Returns "unknown" when there is no permission, no results or no match.
     */
    private static String getCapabilities(Context context, String bssid) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        if (wifiManager != null && PermissionUtil.someLocationGranted(context)) {
            List<ScanResult> scanResults = wifiManager.getScanResults();

            if (scanResults != null) {
                for (ScanResult result : scanResults) {
                    if (result.BSSID.equals(bssid)) {
                        return result.capabilities;
                    }
                }
            }
        }
        return "unknown";
    }

    /**
     * ScanResult.channelWidth exists only from API 23. Returns -1 below that, without a location
     * permission, or when the bssid is not in the last scan.
     */
    private static int getChannelWidth(Context context, String bssid) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);


        if (wifiManager !=null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtil.someLocationGranted(context)) {
                List<ScanResult> scanResults = wifiManager.getScanResults();
                if (scanResults != null) {
                    for (ScanResult result : scanResults) {
                        if (result.BSSID.equals(bssid)) {
                            return result.channelWidth;
                        }
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Gets the frequency.
     *
     * @param context the context
     * @param bssid   the bssid
     * @return the frequency
     */
    public static int getFrequency(Context context, String bssid) throws WifiNotConnectedException{
        // On API 21+ the frequency comes from the current connection and the bssid argument is
        // ignored. Older levels search the scan results and need a location permission. Returns -1
        // when no matching result is found and throws when not connected.
        if (WifiTools.isConnectedToWifi(context)) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            if (wifiManager != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    return wifiManager.getConnectionInfo().getFrequency();
                } else {
                    if (PermissionUtil.someLocationGranted(context)) {
                        List<ScanResult> scanResults = wifiManager.getScanResults();
                        if (scanResults != null) {
                            for (ScanResult result : scanResults) {
                                if (result.BSSID.equals(bssid)) {
                                    return result.frequency;
                                }
                            }
                        }
                    }
                }
                return -1;
            }
        }

        throw new WifiNotConnectedException();
    }

    /**
     * Gets the link speed.
     *
     * @param context the context
     * @return the link speed
     */
    public static int getLinkSpeed(Context context) throws WifiNotConnectedException{
        // WifiInfo reports link speed in Mbps.
        if (WifiTools.isConnectedToWifi(context)) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    return wifiInfo.getLinkSpeed();
                }
            }
        }

        throw new WifiNotConnectedException();
    }

    /**
     * Gets the wifi RX bytes.
     *
     * @return the wifi RX bytes
     */
    public static long getWifiRxBytes() {
        // Counts all traffic that is not mobile as Wi-Fi. TrafficStats counters run since boot, so
        // with 10,000 bytes total and 2,500 mobile this returns 7,500.
        long netDataBytes = TrafficStats.getMobileRxBytes();
        return TrafficStats.getTotalRxBytes() - netDataBytes;
    }

    /**
     * Gets the wifi TX bytes.
     *
     * @return the wifi TX bytes
     */
    public static long getWifiTxBytes() {
        long netDataBytes = TrafficStats.getMobileTxBytes();
        return TrafficStats.getTotalTxBytes() - netDataBytes;
    }

    /**
     * Retrieve basic session report.
     *
     * @param context the context
     * @return the session report object
     */
    public static SessionReportImpl retrieveBasicSessionReport(Context context) throws WifiNotConnectedException {


        // Builds the report and also starts ActiveTestAlarmReceiver as a side effect. getFrequency
        // can still throw if Wi-Fi drops partway through. The config model from DataBaseHelper
        // must be non-null because its version is read directly.
        if (WifiTools.isConnectedToWifi(context)) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                AwsConfigModel awsConfigModel = DataBaseHelper.getAwsConfigModel();
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    SessionReportImpl sessionReport = new SessionReportImpl(wifiInfo.getBSSID(),
                            WifiTools.cleanSSID(wifiInfo.getSSID()));

                    sessionReport.setConfigVersion(Integer.toString(awsConfigModel.version));
                    sessionReport.setLibraryVersion("4.0.4");
                    sessionReport.setAppPackage(GeneralTools.getApplicationPackageName(context));
                    sessionReport.setAppVersion(GeneralTools.getApplicationVersionName(context));
                    sessionReport.setStartTimestamp(System.currentTimeMillis());

                    int frequency = WifiTools.getFrequency(context, wifiInfo.getBSSID());
                    sessionReport.setFrequency(frequency);
                    String capabilities = WifiTools.getCapabilities(context, wifiInfo.getBSSID());
                    sessionReport.setCapabilities(capabilities);

                    DeviceInfoModelImpl deviceInfo = new DeviceInfoModelImpl(GeneralTools.getDeviceId(context),
                            Build.MANUFACTURER,
                            Build.MODEL,
                            String.valueOf(Build.VERSION.SDK_INT),
                            GeneralTools.getDevicePlatformName(),
                            GeneralTools.getDevicePlatformVersion());


                    sessionReport.setDeviceInfo(deviceInfo);

                    sessionReport.setChannelWidth(WifiTools.getChannelWidth(context, wifiInfo.getBSSID()));

                    // Total and mobile counters are stored separately as raw since-boot values.
                    // They are read last, after the scan-result lookups and device info.
                    sessionReport.setStartTotalBytesRx(TrafficStats.getTotalRxBytes());
                    sessionReport.setStartTotalBytesTx(TrafficStats.getTotalTxBytes());
                    sessionReport.setStartMobileBytesRx(TrafficStats.getMobileRxBytes());
                    sessionReport.setStartMobileBytesTx(TrafficStats.getMobileTxBytes());

                    //start the active test alarm receiver
                    ActiveTestAlarmReceiver.start(context);

                    return sessionReport;

                }
            }
        }
        throw new WifiNotConnectedException();
    }

    /**
     * Retrieve basic session report.
     *
     * @param context    the context
     * @param wifiStates the wifi states
     * @return the session report impl
     * @throws WifiNotConnectedException the wifi not connected exception
     */
    public static SessionReportImpl retrieveBasicSessionReport(Context context, ArrayList<WifiStateImpl> wifiStates) throws WifiNotConnectedException {
        // The connection is checked here and again inside the delegated call. wifiStates is
        // attached as given, including null.
        if (WifiTools.isConnectedToWifi(context)) {
            SessionReportImpl sessionReport = WifiTools.retrieveBasicSessionReport(context);
            sessionReport.setWifiStates(wifiStates);
            return sessionReport;
        }

        throw new WifiNotConnectedException();
    }

    /**
     * Can this device call to ConnectivityManager#requestNetwork.
     * Always false in SDK versions lower than 21. On Android 6.0 / 6.0.1 some devices
     * are excluded unless the app can write system settings.
     *
     * @param context the context
     * @return true if the device can use requestNetwork to access the Wifi Network.
     */
    public static boolean canThisDeviceCallToRequestNetwork(Context context) {
        // On API 23 this is true unless the release is "6.0" (any model) or "6.0.1" on a model
        // containing "HUAWEI" or "KIW-"; those devices pass only if the app can write system
        // settings. Below 21 it is false; on 21, 22 and 24+ it is true. Settings.System.canWrite
        // is reached only on API 23, because any other SDK level short-circuits on the first
        // branch.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                (Build.VERSION.SDK_INT != Build.VERSION_CODES.M ||
                        (!Build.VERSION.RELEASE.equals("6.0") &&
                                (!Build.VERSION.RELEASE.equals("6.0.1") ||
                                (!Build.MODEL.contains("HUAWEI") && !Build.MODEL.contains("KIW-")))) || Settings.System.canWrite(context));
    }

    /**
     * Is cacheable response code.
     *
     * @param responseCode the response code
     * @return true, if is cacheable response
     */
    public static boolean isCacheableResponseCode(int responseCode) {
        // Cacheable means 204 or any code of 400 and above, which includes the 520 that
        // ConnectionChecker records for network failures. Other 2xx codes and all 3xx codes are
        // not cacheable.
        return responseCode == 204 || responseCode >= 400;
    }
}
