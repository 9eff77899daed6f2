package com.torsarix.testing;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import com.torsarix.analytics.qoe.managers.AverageSignalStrengthManager;
import com.torsarix.qoe.blacklist.BlacklistRepository;
import com.torsarix.qoe.blacklist.job.BlacklistJobServiceManager;
import com.torsarix.qoe.enhanced.advise.LastAdviseManager;
import com.torsarix.qoe.enhanced.apkb.ApkbRepository;
import com.torsarix.qoe.enhanced.apkb.job.cache.CacheJobServiceManager;
import com.torsarix.qoe.whitelist.WhitelistRepository;
import com.torsarix.provisioningsdk.callback.ProvisionDeviceResultCallback;

import org.robolectric.Robolectric;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.function.Consumer;

import stubs.servers.ProvisioningServer;

/** What the SDK tests share: the HSP they provision, waiting for answers, running scheduled jobs. */
public final class SdkTestSupport {

    public static final String HSP = "FBCONN:ES";

    private SdkTestSupport() {
    }

    /**
     * The HSP (usernamePrefix FON_) with one VNP: captive-portal SSID "FON Free" (portals on this
     * machine), EAP SSID "FON Secure" and a Passpoint hotspot at the given domain.
     */
    public static void putHsp(ProvisioningServer server, int version, int trackedUsersPercentage, String hotspotDomain) {
        server.putHsp(HSP, "{\"id\":\"" + HSP + "\",\"trackedUsersPercentage\":\"" + trackedUsersPercentage
                        + "\",\"usernamePrefix\":\"FON_\",\"version\":\"" + version + "\",\"vnps\":[\"vnp1\"],\"vnpDetails\":[]}",
                "[{\"id\":\"vnp1\",\"eapCaCertificates\":[],"
                        + "\"captivePortals\":[{\"fqdn\":\"127.0.0.1\",\"fqdnWildcard\":\"*127.0.0.1\",\"ssids\":[{\"id\":\"FON Free\",\"countryCodes\":[\"ES\"]}]}],"
                        + "\"eapSsids\":[{\"ssid\":{\"id\":\"FON Secure\"},\"eapTypes\":[{\"id\":\"TTLS\",\"innerMethod\":\"MSCHAPv2\"}]}],"
                        + "\"hotspots20s\":[{\"domain\":\"" + hotspotDomain + "\",\"friendlyName\":\"FON HS2\","
                        + "\"eapTypes\":[{\"id\":\"TTLS\",\"innerMethod\":\"MSCHAPv2\"}],\"roamingOis\":[\"5A03BA0000\"],\"naiRealmNames\":[],\"plmns\":[]}]}]");
    }

    /** Provisions through the given call: "success" or "already" (provisioned). */
    public static String provision(Consumer<ProvisionDeviceResultCallback> provisionDevice) throws Exception {
        final Result<String> result = new Result<>();
        provisionDevice.accept(new ProvisionDeviceResultCallback() {
            @Override
            public void onSuccess() {
                result.set("success", null);
            }

            @Override
            public void onAlreadyProvisioned() {
                result.set("already", null);
            }

            @Override
            public void onFailure(Exception exception) {
                result.set(null, exception);
            }
        });
        result.await();
        assertNull(result.error);
        return result.value;
    }

    /** An access point as a Wi-Fi scan sees it. */
    public static ScanResult ap(String ssid, String bssid, int frequency, int level) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = bssid;
        result.frequency = frequency;
        result.level = level;
        result.capabilities = "[WPA2-PSK-CCMP][ESS]";
        result.timestamp = SystemClock.elapsedRealtime() * 1000;
        return result;
    }

    /** Robolectric's Wi-Fi scan results and a registered LTE cell. */
    public static void radio(Context context, ScanResult... scanResults) {
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(scanResults));
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setAllCellInfo(Collections.<CellInfo>singletonList(CellInfoLteBuilder.newBuilder().setRegistered(true)
                .setCellIdentity(CellIdentityLteBuilder.newBuilder().setCi(4711).setMcc("214").setMnc("07").setTac(321).build())
                .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-95).build()).build()));
    }

    /** Android's active network is a connected Wi-Fi. */
    public static void wifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Waits (at most 20 s) for a condition while the main looper, where Retrofit answers, runs. */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.call());
    }

    /** The alarms the JobDispatcher stand-in keeps for jobs of this service. */
    public static List<ScheduledAlarm> jobs(Context context, Class<?> service) {
        List<ScheduledAlarm> alarms = new ArrayList<>();
        for (ScheduledAlarm alarm : shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (service.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                alarms.add(alarm);
            }
        }
        return alarms;
    }

    /** Runs every scheduled job of this service, as its alarm would. */
    public static void runJobs(Context context, Class<? extends Service> service) {
        for (ScheduledAlarm alarm : jobs(context, service)) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            Robolectric.buildService(service, intent).create().startCommand(0, 1);
        }
    }

    /** The QoE singletons outlive a test class in Robolectric, with the application and servers they were made with. */
    public static void resetQoe() throws Exception {
        clear(com.torsarix.qoe.enhanced.QoeManager.class, "instance");
        com.torsarix.qoe.enhanced.QoeManager.managedNetworks.clear();
        clear(AverageSignalStrengthManager.class, "instance");
        clear(ApkbRepository.class, "apkbRepository");
        clear(BlacklistRepository.class, "blacklistRepository");
        clear(WhitelistRepository.class, "whitelistRepository");
        clear(BlacklistJobServiceManager.class, "instance");
        clear(CacheJobServiceManager.class, "cacheJobServiceManager");
        clear(LastAdviseManager.class, "instance");
    }

    /** Sets static fields to null: the SDKs keep singletons there, which outlive a test in Robolectric. */
    public static void clear(Class<?> type, String... fields) throws Exception {
        for (String name : fields) {
            java.lang.reflect.Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** A callback's answer, waited for while the main looper runs. */
    public static class Result<T> {
        final CountDownLatch done = new CountDownLatch(1);
        public T value;
        public Exception error;

        public void set(T value, Exception error) {
            this.value = value;
            this.error = error;
            done.countDown();
        }

        public void await() throws Exception {
            SdkTestSupport.await(() -> done.getCount() == 0);
        }
    }
}
