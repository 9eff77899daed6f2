package com.torsarix.performance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.torsarix.apkb.performance_api.models.ActiveTestResult;
import com.torsarix.apkb.performance_api.models.ConfigurationCallback;
import com.torsarix.apkb.performance_api.models.Initialization;
import com.torsarix.apkb.performance_api.exception.NotInitializedException;
import com.torsarix.performance.cache.CacheManager;
import com.torsarix.performance.database.DataBaseHelper;
import com.torsarix.performance.job.checkcondition.CheckConditionJobManager;
import com.torsarix.performance.job.checkcondition.CheckConditionJobService;
import com.torsarix.performance.job.postponedcheck.PostponedCheckJobManager;
import com.torsarix.performance.job.postponedcheck.PostponedCheckJobService;
import com.torsarix.performance.managers.DataTutorManager;
import com.torsarix.performance.managers.PerformanceManager;
import com.torsarix.performance.models.AwsConfigModel;
import com.torsarix.performance.models.DataReport;
import com.torsarix.performance.models.PerformanceModelImpl;
import com.torsarix.performance.models.SessionReportImpl;
import com.torsarix.performance.models.WifiStateImpl;
import com.torsarix.performance.receivers.PerceivedSpeedAlarmReceiver;
import com.torsarix.performance.receivers.datatutor.DataTutorAlarm;
import com.torsarix.performance.rest.SubmissionService;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubs.servers.CaptivePortalServer;
import stubs.servers.CheckIpServer;

/** The SDK runs in whatever Application hosts it: a plain one here. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PerformanceManagerTest {

    private static final String BSSID = "02:11:22:33:44:55";
    private static final String COGNITO_ID = "eu-west-1:3f0c2a5e-0000-4000-8000-000000000001";

    private Application app;
    private PerformanceManager manager;
    private CaptivePortalServer portal;
    private CheckIpServer checkIp;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The SDK keeps its singletons in static fields, which outlive a test in Robolectric.
        clear(PerformanceManager.class, "instance");
        clear(CacheManager.class, "instance");
        clear(CheckConditionJobManager.class, "instance");
        clear(PostponedCheckJobManager.class, "instance", "dispatcher");
        clear(SubmissionService.class, "instance");
        manager = (PerformanceManager) PerformanceManager.getInstance();
        portal = new CaptivePortalServer(0).start();
        checkIp = new CheckIpServer(0).start();
        System.setProperty("torsarix.performance.checkip.url", checkIp.url());
    }

    @After
    public void tearDown() {
        portal.stop();
        checkIp.stop();
    }

    @Test
    public void wifiSessionIsStoredWithItsStatesAndDeviceWhenItEnds() throws Exception {
        start(portal.checkUrl());
        List<SessionReportImpl> ended = new CopyOnWriteArrayList<>();
        List<PerformanceModelImpl> measured = new CopyOnWriteArrayList<>();
        manager.registerSessionReportListener(ended::add);
        manager.registerPerformanceListener((performance, report) -> measured.add(performance));
        connectWifi(BSSID);

        supplicant(SupplicantState.COMPLETED);
        await(() -> current() != null);
        assertEquals(BSSID, current().getBssid());
        assertEquals("Home", current().getSsid());

        ShadowTrafficStats.setTotalRxBytes(1_000_000);
        ShadowTrafficStats.setTotalTxBytes(100_000);
        broadcast(new Intent(app, PerceivedSpeedAlarmReceiver.class));
        Thread.sleep(1500);
        ShadowTrafficStats.setTotalRxBytes(1_256_000);
        ShadowTrafficStats.setTotalTxBytes(164_000);
        broadcast(new Intent(app, PerceivedSpeedAlarmReceiver.class));
        await(() -> !measured.isEmpty());
        assertEquals(2000, measured.get(0).getMaxThroughputDL());
        assertEquals(54, measured.get(0).getMaxLinkSpeed());

        supplicant(SupplicantState.DISCONNECTED);
        await(() -> manager.getPreviousSessionReports(BSSID).size() == 1);
        assertNull(manager.getCurrentSessionReport());
        assertEquals(1, ended.size());
        SessionReportImpl stored = manager.getPreviousSessionReports(BSSID).get(0);
        assertEquals(ended.get(0).getStartTimestamp(), stored.getStartTimestamp());
        assertTrue(stored.getEndTimestamp() >= stored.getStartTimestamp());
        assertEquals(Integer.valueOf(6), stored.getVersion());
        assertEquals(2412, stored.getFrequency());
        assertEquals(2000, stored.getPerformance().getMaxThroughputDL());
        assertEquals("35", stored.getDeviceInfo().getOsVersion());
        assertEquals("Android", stored.getDeviceInfo().getPlatform());
        List<String> states = new ArrayList<>();
        for (WifiStateImpl state : stored.getWifiStates()) {
            states.add(state.getState());
        }
        assertTrue(states.toString(), states.contains("COMPLETED"));
        assertTrue(manager.getPreviousSessionReports("02:00:00:00:00:99").isEmpty());
    }

    private static void clear(Class<?> type, String... fields) throws Exception {
        for (String name : fields) {
            java.lang.reflect.Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** A configuration fetched earlier today is in the database, so initialize needs no download. */
    private void start(String checkUrl) throws Exception {
        FlowManager.init(new FlowConfig.Builder(app).openDatabasesOnInit(true).build());
        new AwsConfigModel(3, 1, "eu-west-1", "eu-west-1", "performance-sessions", System.currentTimeMillis()).save();
        boolean[] done = new boolean[1];
        manager.initialize(new Initialization(app, COGNITO_ID, "config-bucket", "performance/", checkUrl, 60000),
                new ConfigurationCallback() {
                    @Override
                    public void onSuccess() {
                        done[0] = true;
                    }

                    @Override
                    public void onError(NotInitializedException e) {
                        fail(e.getMessage());
                    }
                });
        assertTrue(done[0]);
        manager.start();
        assertTrue(manager.isRunning());
    }

    private void connectWifi(String bssid) {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setBSSID(bssid);
        shadowOf(info).setSSID("Home");
        shadowOf(info).setNetworkId(7);
        shadowOf(info).setFrequency(2412);
        shadowOf(info).setLinkSpeed(54);
        shadowOf(wifi).setConnectionInfo(info);
    }

    private void supplicant(SupplicantState state) {
        broadcast(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NEW_STATE, (android.os.Parcelable) state));
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SessionReportImpl current() {
        try {
            return (SessionReportImpl) manager.getCurrentSessionReport();
        } catch (NotInitializedException e) {
            throw new AssertionError(e);
        }
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }
}
