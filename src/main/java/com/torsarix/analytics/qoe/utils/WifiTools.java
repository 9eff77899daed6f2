/*
 * Adds, saves and enables Wi-Fi network configurations through WifiManager, and sorts nearby
 * access points by security type and by whether they are saved on the device. Each public add
 * method builds a WifiConfiguration and calls addNetwork. When that returns -1, it hands off to a
 * private variant that removes saved entries with the same SSID, registers a placeholder and
 * overwrites it with updateNetwork. Either path passes a successful id to connectToRouter.
 * Classification runs from a scan result's capabilities string through getSecurity into
 * isPersonalNetwork, which also consults a static cache of saved SSIDs shared by every caller and
 * refreshed at most once per expiry window.
 */
package com.torsarix.analytics.qoe.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.torsarix.analytics.FonLog;
import com.torsarix.analytics.common.utils.GenericUtils;
import com.torsarix.analytics.common.utils.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * All members are static; the only state is the saved-SSID cache and its timestamp.
 */
public class WifiTools {

    private static final String TAG = "WifiTools";
    /**
     * These tokens are lowercased and matched as substrings anywhere in a capabilities string, so
     * "[WPA2-PSK-CCMP]" matches PSK.
     */
    private static final String WEP = "WEP";
    private static final String PSK = "PSK";
    private static final String EAP = "EAP";
    private static final String SAE = "SAE";
    /**
     * SAE has no value of its own and is reported as WPA by getSecurity.
     */
    public enum Security {
        WPA, WEP, EAP, OPEN;
    }

    /**
     * Holds saved SSIDs with their quotes stripped. It stays null until the first non-null read,
     * and a later null read leaves the previous list in place.
     */
    private static List<String> configuredSsids;
    /**
     * Time in milliseconds of the last refresh attempt, written even when the read returned null,
     * so a failed read is not retried until the window passes.
     */
    private static long configuredNetworksTime;
    /**
     * Milliseconds. A refresh at t=1000 serves the cached list through t=11000, because the test
     * is strictly greater; the next call at t=11001 reads again.
     */
    private static final long CONFIGURED_NETWORK_EXPIRATION = 10000;

    /**
     * Returns the id the platform assigned, or the fallback's result when addNetwork rejects the
     * entry; -1 means neither path succeeded.
     */
    public static int addWepNetwork(Context context, String ssid, String bssid, String network_password,
            int priority, boolean force_connection_to_new_network) {

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration conf = new WifiConfiguration();
        // WifiConfiguration expects a plain-text SSID inside double quotes, so Cafe becomes "Cafe"
        // with the quotes included.
        conf.SSID = String.format("\"%s\"", ssid);
        conf.BSSID = bssid;
        conf.priority = priority;

        // A bare key is read by the platform as hex digits and a quoted one as ASCII text, so the
        // choice depends on what GenericUtils.isHex reports.
        if (GenericUtils.isHex(network_password)) {
            conf.wepKeys[0] = String.format("%s", network_password);
        } else {
            conf.wepKeys[0] = String.format("\"%s\"", network_password);
        }

        // Slot 0 is the only key filled above. KeyMgmt NONE together with WEP group ciphers is how
        // this configuration API expresses WEP, and allowing both auth algorithms covers
        // open-system and shared-key access points.
        conf.wepTxKeyIndex = 0;
        conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
        conf.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
        conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
        conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
        conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
        conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
        conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
        conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
        conf.status = WifiConfiguration.Status.ENABLED;
        conf.networkId = wifiManager.addNetwork(conf);

        // On success the entry is persisted and enabled; on -1 the fallback retries after clearing
        // older entries with this SSID.
        if (conf.networkId != -1) {
            wifiManager.saveConfiguration();
            FonLog.d(TAG, "addWepNetwork: " + conf.SSID + " with networkId " + conf.networkId
                    + " and priority " + priority);

            if (conf.networkId != -1) {
                connectToRouter(context, conf, force_connection_to_new_network);
            }
        } else {
            return addWepNetworkMarshmallow(context, ssid, bssid, network_password, priority,
                    force_connection_to_new_network);
        }

        // Reached only on the success path; the failure path has already returned the fallback's
        // id.
        return conf.networkId;
    }

    /**
     * Gets an id from a placeholder entry and then rewrites that entry with the full WEP settings.
     * Any saved entry with the same SSID is removed beforehand so it cannot remain alongside the
     * new one.
     */
    private static int addWepNetworkMarshmallow(Context context, String ssid, String bssid, String network_password,
                                                int priority, boolean force_connection_to_new_network) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        removePreviouslyConfiguredNetworkMarshmallow(context, ssid);

        // Register a placeholder network first, then overwrite it with the real configuration
        WifiConfiguration conf = new WifiConfiguration();
        String tempSsid = "temp_ssid";
        conf.SSID = String.format("\"%s\"", tempSsid);
        int tempNetworkId = wifiManager.addNetwork(conf);
        // Copying the placeholder's id into conf makes updateNetwork target that entry rather than
        // describe a new one.
        conf.networkId = tempNetworkId;

        conf.SSID = String.format("\"%s\"", ssid);
        conf.BSSID = bssid;
        conf.priority = priority;

        if (GenericUtils.isHex(network_password)) {
            conf.wepKeys[0] = String.format("%s", network_password);
        } else {
            conf.wepKeys[0] = String.format("\"%s\"", network_password);
        }

        conf.wepTxKeyIndex = 0;
        conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
        conf.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
        conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
        conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
        conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
        conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
        conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
        conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
        conf.status = WifiConfiguration.Status.ENABLED;
        conf.networkId = wifiManager.updateNetwork(conf);
        // If the rewrite failed, the placeholder would otherwise stay saved under its temporary
        // name. The removal is skipped when the placeholder was never added.
        if (conf.networkId == -1 && tempNetworkId != -1) {
            wifiManager.removeNetwork(tempNetworkId);
        }

        // Runs whether or not the update succeeded, so the earlier removals and the placeholder
        // cleanup are persisted too.
        wifiManager.saveConfiguration();

        if (conf.networkId != -1) {
            connectToRouter(context, conf, force_connection_to_new_network);
        }

        return conf.networkId;
    }

    /**
     * The password is always wrapped in quotes, so the platform treats it as an ASCII passphrase.
     * WPA_PSK is the only key-management type set.
     */
    public static int addWpaNetwork(Context context, String ssid, String bssid, String network_password,
            int priority, boolean force_connection_to_new_network) {

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration conf = new WifiConfiguration();
        conf.SSID = String.format("\"%s\"", ssid);
        conf.BSSID = bssid;
        conf.preSharedKey = String.format("\"%s\"", network_password);
        conf.priority = priority;
        conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        conf.status = WifiConfiguration.Status.ENABLED;
        conf.networkId = wifiManager.addNetwork(conf);

        if (conf.networkId != -1) {
            wifiManager.saveConfiguration();

            if (conf.networkId != -1) {
                connectToRouter(context, conf, force_connection_to_new_network);
            }
        } else {
            return addWpaNetworkMarshmallow(context, ssid, bssid, network_password, priority,
                    force_connection_to_new_network);
        }

        return conf.networkId;
    }

    /**
     * Same placeholder-then-update sequence as the WEP fallback, carrying the quoted pre-shared
     * key instead of WEP keys.
     */
    private static int addWpaNetworkMarshmallow(Context context, String ssid, String bssid,
                                                String network_password, int priority, boolean force_connection_to_new_network) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        removePreviouslyConfiguredNetworkMarshmallow(context, ssid);

        // Register a placeholder network first, then overwrite it with the real configuration
        WifiConfiguration conf = new WifiConfiguration();
        String tempSsid = "temp_ssid";
        conf.SSID = String.format("\"%s\"", tempSsid);
        int tempNetworkId = wifiManager.addNetwork(conf);
        conf.networkId = tempNetworkId;

        conf.SSID = String.format("\"%s\"", ssid);
        conf.BSSID = bssid;
        conf.preSharedKey = String.format("\"%s\"", network_password);
        conf.priority = priority;
        conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        conf.status = WifiConfiguration.Status.ENABLED;
        conf.networkId = wifiManager.updateNetwork(conf);
        // Drops the placeholder when the rewrite fails, as in the WEP fallback.
        if (conf.networkId == -1 && tempNetworkId != -1) {
            wifiManager.removeNetwork(tempNetworkId);
        }

        wifiManager.saveConfiguration();

        if (conf.networkId != -1) {
            connectToRouter(context, conf, force_connection_to_new_network);
        }

        return conf.networkId;
    }

    /**
     * KeyMgmt NONE with no WEP keys describes a network that needs no credentials.
     */
    public static int addOpenNetwork(Context context, String ssid, String bssid, int priority,
                                       boolean force_connection_to_new_network) {

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration conf = new WifiConfiguration();
        conf.SSID = String.format("\"%s\"", ssid);
        conf.BSSID = bssid;
        conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        conf.status = WifiConfiguration.Status.ENABLED;
        conf.networkId = wifiManager.addNetwork(conf);

        if (conf.networkId != -1) {
            wifiManager.saveConfiguration();

            if (conf.networkId != -1) {
                connectToRouter(context, conf, force_connection_to_new_network);
            }
        }  else {
            return addOpenNetworkMarshmallow(context, ssid, bssid, priority,
                    force_connection_to_new_network);
        }

        return conf.networkId;
    }

    /**
     * Placeholder-then-update fallback for open networks, after removing saved entries that share
     * the SSID.
     */
    private static int addOpenNetworkMarshmallow(Context context, String ssid, String bssid,
            int priority, boolean force_connection_to_new_network) {

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        removePreviouslyConfiguredNetworkMarshmallow(context, ssid);

        // Register a placeholder network first, then overwrite it with the real configuration
        WifiConfiguration conf = new WifiConfiguration();
        String tempSsid = "temp_ssid";
        conf.SSID = String.format("\"%s\"", tempSsid);
        int tempNetworkId = wifiManager.addNetwork(conf);
        conf.networkId = tempNetworkId;

        conf.SSID = String.format("\"%s\"", ssid);
        conf.BSSID = bssid;
        conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        conf.status = WifiConfiguration.Status.ENABLED;
        conf.networkId = wifiManager.updateNetwork(conf);
        // Drops the placeholder when the rewrite fails.
        if (conf.networkId == -1 && tempNetworkId != -1) {
            wifiManager.removeNetwork(tempNetworkId);
        }

        wifiManager.saveConfiguration();

        if (conf.networkId != -1) {
            connectToRouter(context, conf, force_connection_to_new_network);
        }

        return conf.networkId;
    }

    /**
     * Strips every double quote, not only the outer pair, so "Home" becomes Home and a quote
     * inside a name is lost as well; null passes through.
     */
    private static String cleanSSID(String ssid) {
        return ssid != null ? ssid.replace("\"", "") : null;
    }

    /**
     * With force set, it disconnects first and asks enableNetwork to attempt a connection, which
     * disables the other saved networks. Without force, the entry is only enabled, so the platform
     * may choose it later.
     */
    private static boolean connectToRouter(Context context, WifiConfiguration wiFiConfiguration,
                                           boolean force_connection_to_new_network) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        if (force_connection_to_new_network) {
            wifiManager.disconnect();
        }

        FonLog.d(TAG, "connectToRouter: " + wiFiConfiguration.SSID +
                " forceConnection " + force_connection_to_new_network);
        return wifiManager.enableNetwork(wiFiConfiguration.networkId, force_connection_to_new_network);
    }

    /**
     * Returns the capabilities string of the first scan result whose BSSID equals bssid exactly,
     * with case counting. It returns "unknown" when location permission is missing, scan results
     * are null or nothing matches; getSecurity maps "unknown" to OPEN because it contains none of
     * the tokens.
     */
    public static String getCapabilities(Context context, String bssid) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        String capabilities = "unknown";

        if (PermissionUtil.someLocationGranted(context)) {
            List<ScanResult> scanResults = wifiManager.getScanResults();

            if (scanResults != null) {
                for (ScanResult result: scanResults) {
                    if (result.BSSID.equals(bssid)) {
                        capabilities = result.capabilities;
                        break;
                    }
                }
            }
        }

        return capabilities;
    }

    /**
     * Checks the scan result's unquoted SSID against the cached saved SSIDs, reloading the cache
     * when it is null or older than the expiry window.
     */
    public static boolean isConfiguredWiFiNetwork(Context context, ScanResult scanResult) {
        long currentTime = System.currentTimeMillis();

        if (configuredSsids == null || currentTime - configuredNetworksTime > CONFIGURED_NETWORK_EXPIRATION) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            List<WifiConfiguration> wifiConfigurations = wifiManager.getConfiguredNetworks();
            configuredNetworksTime = currentTime;

            if (wifiConfigurations != null) {
                // A fresh list replaces the old one, so networks removed from the device drop out
                // at the next refresh.
                configuredSsids = new ArrayList<>();

                for (WifiConfiguration wifiConfiguration: wifiConfigurations) {
                    if (wifiConfiguration != null) {
                        configuredSsids.add(cleanSSID(wifiConfiguration.SSID));
                    }
                }
            }
        }

        // Stays false until at least one read has returned a list.
        return configuredSsids != null && configuredSsids.contains(scanResult.SSID);
    }

    private static List<WifiConfiguration> getConfiguredWiFiNetworks(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConfiguredNetworks();
    }

    /**
     * Returns -1 when no Wi-Fi NetworkInfo exists, it is not connected, or the connection info is
     * null.
     */
    public static int getCurrentNetworkId(Context context) {
        int networkId = -1;

        NetworkInfo wifiNetworkInfo = getWifiNetworkInfo(context);

        if (wifiNetworkInfo != null && wifiNetworkInfo.isConnected()) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();

            if (wifiInfo != null) {
                networkId = wifiInfo.getNetworkId();
            }
        }

        FonLog.d(TAG, "getCurrentNetworkId: " + networkId);
        return networkId;
    }

    /**
     * Starts at 0, so an empty or null list, or one holding only negative priorities, yields 0.
     */
    public static int getMaxConfiguredPriority(Context context) {
        int maxPriority = 0;
        List<WifiConfiguration> configuredWifiNetworks = getConfiguredWiFiNetworks(context);

        if (configuredWifiNetworks != null) {
            for (WifiConfiguration wiFiConfiguration : configuredWifiNetworks) {
                if (maxPriority < wiFiConfiguration.priority) {
                    maxPriority = wiFiConfiguration.priority;
                }
            }
        }

        return maxPriority;
    }

    /**
     * Converts dBm to milliwatts as 10^(rssi/10). For example, -30 gives 0.001 mW and -70 gives
     * 1e-7 mW; dividing by 10.0 keeps -75 at -7.5 instead of integer-truncating it to -7.
     */
    public static double getRSSImW(int rssi) {
        return Math.pow(10, rssi / 10.0);
    }

    /**
     * WEP is tested first, so "[WEP][WPA-PSK]" yields WEP. "[WPA2-PSK-CCMP][ESS]" yields WPA, and
     * "[WPA2-EAP-CCMP]" yields EAP.
     */
    public static Security getSecurity(String capabilities) {
        Security security = Security.OPEN;

        // The checks are case-insensitive and ordered. A capabilities string naming both PSK and
        // EAP yields WPA, and one with none of these yields OPEN. capabilities must not be
        // null.
        if (capabilities.toLowerCase().contains(WEP.toLowerCase())) {
            security = Security.WEP;
        } else if (capabilities.toLowerCase().contains(PSK.toLowerCase())
                || capabilities.toLowerCase().contains(SAE.toLowerCase())) {
            security = Security.WPA;
        } else if (capabilities.toLowerCase().contains(EAP.toLowerCase())) {
            security = Security.EAP;
        }

        return security;
    }

    public static WifiInfo getWifiInfo(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo();
    }

    /**
     * On Lollipop and later it scans every network and keeps the last Wi-Fi one in getAllNetworks
     * order. Earlier releases query by type. The result is null when no Wi-Fi network is reported.
     */
    public static NetworkInfo getWifiNetworkInfo(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            for (Network network: connectivityManager.getAllNetworks()) {
                NetworkInfo net_info = connectivityManager.getNetworkInfo(network);

                if (net_info != null && net_info.getType() == ConnectivityManager.TYPE_WIFI) {
                    info = net_info;
                }
            }
        } else {
            info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        }

        return info;
    }

    /**
     * True only for a secured network that is also saved; a saved open network gives false. Open
     * networks short-circuit before the cache is touched, so they never trigger a refresh.
     */
    public static boolean isPersonalNetwork(Context context, ScanResult scanResult) {
        boolean personal = getSecurity(scanResult.capabilities) != Security.OPEN &&
                isConfiguredWiFiNetwork(context, scanResult);

        if (personal) {
            FonLog.d(TAG, "Personal network: " + scanResult.SSID);
        }

        return personal;
    }

    /**
     * EAP, WPA and OPEN all give false here.
     */
    public static boolean isWep(String capabilities) {
        return getSecurity(capabilities) == Security.WEP;
    }

    /**
     * WEP, EAP and OPEN all give false here; SAE-only networks give true.
     */
    public static boolean isWpa(String capabilities) {
        return getSecurity(capabilities) == Security.WPA;
    }

    /**
     * Expects ssid without quotes, as the add methods receive it, and compares it exactly against
     * each unquoted saved SSID. Entries with a null SSID are skipped, and the configuration is
     * saved after each removal.
     */
    private static void removePreviouslyConfiguredNetworkMarshmallow(Context context, String ssid) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        List<WifiConfiguration> configuredWifiNetworks = getConfiguredWiFiNetworks(context);

        if (configuredWifiNetworks != null) {
            for (WifiConfiguration wiFiConfiguration: configuredWifiNetworks) {
                if (wiFiConfiguration.SSID != null && cleanSSID(wiFiConfiguration.SSID).equals(ssid)) {
                    wifiManager.removeNetwork(wiFiConfiguration.networkId);
                    wifiManager.saveConfiguration();
                }
            }
        }
    }

}
