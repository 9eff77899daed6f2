package com.torsarix.performance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static com.torsarix.testing.SdkTestSupport.clear;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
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
import com.torsarix.performance.models.ActiveTestResultImpl;
import com.torsarix.performance.models.AwsConfigModel;
import com.torsarix.performance.models.DataReport;
import com.torsarix.performance.models.PerformanceModelImpl;
import com.torsarix.performance.models.SessionReportImpl;
import com.torsarix.performance.models.WifiStateImpl;
import com.torsarix.performance.receivers.ConnectivityChangeReceiver;
import com.torsarix.performance.receivers.PerceivedSpeedAlarmReceiver;
import com.torsarix.performance.receivers.WifiSupplicantStateChangeReceiver;
import com.torsarix.performance.receivers.datatutor.DataTutorAlarm;
import com.torsarix.performance.rest.SubmissionService;
import com.torsarix.performance.utils.FonLog;
import com.torsarix.performance.utils.GeneralTools;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stubs.servers.AwsEndpointRedirect;
import stubs.servers.AwsServer;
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
    private AwsServer aws;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The SDK keeps its singletons in static fields, which outlive a test in Robolectric.
        clear(PerformanceManager.class, "instance");
        clear(CacheManager.class, "instance");
        clear(CheckConditionJobManager.class, "instance");
        clear(PostponedCheckJobManager.class, "instance", "dispatcher");
        clear(SubmissionService.class, "instance");
        set(WifiSupplicantStateChangeReceiver.class, "lastCompletedBssid", "unknown");
        set(WifiSupplicantStateChangeReceiver.class, "lastCompleted", false);
        WifiSupplicantStateChangeReceiver.clearStates();
        manager = (PerformanceManager) PerformanceManager.getInstance();
        portal = new CaptivePortalServer(0).start();
        checkIp = new CheckIpServer(0).start();
        System.setProperty("torsarix.performance.checkip.url", checkIp.url());
        aws = new AwsServer(0).start();
        aws.addIdentityPool(COGNITO_ID);
        System.setProperty(AwsEndpointRedirect.PROPERTY, aws.endpoint());
    }

    @After
    public void tearDown() {
        portal.stop();
        checkIp.stop();
        aws.stop();
        System.clearProperty("torsarix.performance.checkip.url");
        System.clearProperty(AwsEndpointRedirect.PROPERTY);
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
        // 256 000 bytes down in the 1.5 s between the samples, counted per whole second
        assertTrue(measured.get(0).getMaxThroughputDL() >= 1000);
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
        assertEquals(measured.get(0).getMaxThroughputDL(), stored.getPerformance().getMaxThroughputDL());
        assertEquals("35", stored.getDeviceInfo().getOsVersion());
        assertEquals("Android", stored.getDeviceInfo().getPlatform());
        List<String> states = new ArrayList<>();
        for (WifiStateImpl state : stored.getWifiStates()) {
            states.add(state.getState());
        }
        assertTrue(states.toString(), states.contains("COMPLETED"));
        assertTrue(manager.getPreviousSessionReports("02:00:00:00:00:99").isEmpty());

        // back on the same access point: a new session
        supplicant(SupplicantState.COMPLETED);
        await(() -> current() != null);
    }

    @Test
    public void activeTestOnAnOpenNetworkStoresAnInternetResultWithThePublicIp() throws Exception {
        start(portal.checkUrl());
        portal.addAccount("ana", "secret");
        post(portal.baseUrl() + "/login", "UserName=ana&Password=secret");
        ActiveTestResultImpl result = activeTestOfNewSession();
        assertEquals(204, result.getResponseCode());
        assertTrue(result.hasInternet());
        assertFalse(result.isCaptive());
        assertEquals(portal.checkUrl(), result.getUrl());
        assertEquals("127.0.0.1\n", result.getPublicIpAddress());
        assertNull(alarmIntent(PostponedCheckJobService.class));
    }

    @Test
    public void redirectedActiveTestIsPostponedAndTheCheckStoresACaptiveResult() throws Exception {
        start(portal.checkUrl());
        connectWifi(BSSID);
        supplicant(SupplicantState.COMPLETED);
        await(() -> current() != null);
        networkAvailable();
        await(() -> alarmIntent(PostponedCheckJobService.class) != null);
        assertNull(current().getActiveTestResult());

        PostponedCheckJobService check = Robolectric.buildService(PostponedCheckJobService.class,
                alarmIntent(PostponedCheckJobService.class)).create().startCommand(0, 1).get();
        ActiveTestResult result = awaitActiveTest();
        await(() -> shadowOf(check).isStoppedBySelf());
        assertEquals(302, result.getResponseCode());
        assertTrue(result.hasRedirect());
        assertTrue(result.isCaptive());
        assertEquals(portal.baseUrl() + "/portal", result.getUrl());
    }

    @Test
    public void activeTestWithoutAnswerStoresNoConnectivityAndBlacklistsTheBssid() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        start("http://127.0.0.1:" + closedPort + "/generate_204");
        ActiveTestResultImpl result = activeTestOfNewSession();
        assertEquals(520, result.getResponseCode());
        assertFalse(result.hasInternet());
        assertFalse(result.isResponsive());
        assertEquals("", result.getPublicIpAddress());
        await(() -> !DataBaseHelper.getWifiStates().isEmpty());
        WifiStateImpl blacklisted = DataBaseHelper.getWifiStates().get(0);
        assertEquals("BLACKLIST", blacklisted.getState());
        assertEquals(BSSID, blacklisted.getBssid());
    }

    @Test
    public void initializeFetchesTheConfigurationAndStartArmsWhatStopUndoes() throws Exception {
        aws.putObject("config-bucket", "performance/" + app.getPackageName(),
                "{\"version\":3,\"enabled\":1,\"stream_region\":\"eu-west-1\",\"stream_name\":\"performance-sessions\"}");
        AtomicReference<String> outcome = new AtomicReference<>();
        manager.initialize(initialization(portal.checkUrl()), callback(outcome));
        await(() -> outcome.get() != null);
        assertEquals("success", outcome.get());
        await(() -> DataBaseHelper.getAwsConfigModel() != null);
        AwsConfigModel config = DataBaseHelper.getAwsConfigModel();
        assertEquals(3, config.version);
        assertEquals("eu-west-1", config.cognito_region);
        assertEquals("performance-sessions", config.stream_name);

        manager.start();
        assertTrue(manager.isRunning());
        assertNotNull(alarmIntent(PerceivedSpeedAlarmReceiver.class));
        Intent job = alarmIntent(CheckConditionJobService.class);
        assertEquals(COGNITO_ID, job.getBundleExtra("com.firebase.jobdispatcher.EXTRAS")
                .getString(CheckConditionJobManager.EXTRA_COGNITO_ID));
        assertTrue(connectivityReceiverRegistered());

        clear(CheckConditionJobManager.class, "instance"); // as after the process restarted
        manager.stop();
        assertFalse(manager.isRunning());
        assertNull(alarmIntent(CheckConditionJobService.class));
        assertFalse(connectivityReceiverRegistered());
        // The perceived-speed alarm does not arm itself again once the library is stopped.
        shadowOf(alarmManager()).fireAlarm(alarm(PerceivedSpeedAlarmReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(200);
        assertNull(alarmIntent(PerceivedSpeedAlarmReceiver.class));
    }

    @Test
    public void initializeRejectsAMissingValueAndADisabledConfigurationDoesNotStart() throws Exception {
        AtomicReference<String> outcome = new AtomicReference<>();
        manager.initialize(initialization(""), callback(outcome));
        assertEquals("CheckInternetUrl cannot be empty", outcome.get());
        try {
            manager.start();
            fail("start before initialize");
        } catch (NotInitializedException expected) {
        }
        outcome.set(null);
        manager.initialize(initialization(portal.checkUrl()), callback(outcome)); // nothing in the bucket yet
        await(() -> outcome.get() != null);
        assertEquals("NoSuchBucket", outcome.get());

        aws.putObject("config-bucket", "performance/" + app.getPackageName(), "{\"version\":4,\"enabled\":0}");
        outcome.set(null);
        manager.initialize(initialization(portal.checkUrl()), callback(outcome));
        await(() -> "success".equals(outcome.get()) && DataBaseHelper.getAwsConfigModel() != null);
        manager.start();
        assertFalse(manager.isRunning());
        assertNull(alarmIntent(CheckConditionJobService.class));
    }

    @Test
    public void conditionJobSendsTheStoredReportsToFirehoseAsSerializedLines() throws Exception {
        start(portal.checkUrl());
        storeReports(10);
        List<String> log = new CopyOnWriteArrayList<>();
        FonLog.setListener(new FonLog.Listener() {
            @Override
            public void i(String tag, String message, Throwable t) {
            }

            @Override
            public void d(String tag, String message, Throwable t) {
            }

            @Override
            public void e(String tag, String message, Throwable t) {
                log.add(message);
            }
        });
        // Firehose does not know the stream yet: the batch stays on disk and the reports stay stored.
        runConditionJob();
        await(() -> log.contains("Reports submission failed"));
        FonLog.setListener(null);
        assertEquals(10, DataBaseHelper.getSessionReportCount());
        assertEquals(1, new File(app.getFilesDir(), "firehose_temp/performance-sessions").list().length);

        aws.addDeliveryStream("performance-sessions");
        CheckConditionJobService job = runConditionJob();
        await(() -> DataBaseHelper.getSessionReportCount() == 0);
        await(() -> shadowOf(job).isStoppedBySelf());
        List<String> records = aws.records("performance-sessions");
        assertEquals(2, records.size());
        String[] lines = records.get(1).split("\n");
        assertEquals(10, lines.length);
        JsonObject report = new JsonParser().parse(lines[0]).getAsJsonObject();
        assertEquals(BSSID, report.get("bssid").getAsString());
        assertEquals(6, report.get("version").getAsInt());
        assertFalse(report.has("ssid"));
        assertFalse(report.has("totalBytesDL"));
        assertEquals(1, report.get("totalBytesUL").getAsLong());
        assertEquals("COMPLETED", report.getAsJsonArray("wifiStates").get(0).getAsJsonObject().get("state").getAsString());
        await(() -> DataBaseHelper.getWifiStates().isEmpty());
        assertEquals(0, new File(app.getFilesDir(), "firehose_temp/performance-sessions").list().length);
    }

    @Test
    public void dataTutorStoresTheDailyTrafficFromItsAlarm() throws Exception {
        start(portal.checkUrl());
        ShadowTrafficStats.setTotalRxBytes(5_000_000);
        ShadowTrafficStats.setTotalTxBytes(1_000_000);
        ShadowTrafficStats.setMobileRxBytes(400_000);
        ShadowTrafficStats.setMobileTxBytes(100_000);
        DataTutorManager.getInstance().start(app);
        Intent daily = alarmIntent(DataTutorAlarm.class);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm(DataTutorAlarm.class).interval);

        broadcast(daily);
        await(() -> DataTutorManager.getInstance().getDataTutorReports().size() == 1
                && GeneralTools.getSharedPreferences(app).contains("wifiTrafficBeforeRestart"));
        ShadowTrafficStats.setTotalRxBytes(7_000_000);
        ShadowTrafficStats.setMobileRxBytes(900_000);
        broadcast(daily);
        await(() -> DataTutorManager.getInstance().getDataTutorReports().size() == 2);

        List<DataReport> reports = DataTutorManager.getInstance().getDataTutorReports();
        assertEquals(0, reports.get(1).getTotalTraffic());
        assertEquals(2_000_000, reports.get(0).getTotalTraffic());
        assertEquals(500_000, reports.get(0).getMobileTraffic());
        assertEquals(1_500_000, reports.get(0).getWifiTraffic());
        DataTutorManager.getInstance().stop(app);
        assertNull(alarmIntent(DataTutorAlarm.class));
    }

    private void storeReports(int count) throws Exception {
        for (int i = 0; i < count; i++) {
            SessionReportImpl report = new SessionReportImpl(BSSID, "unknown");
            report.setStartTimestamp(1_000 + i);
            report.setTotalBytesDL(-1);
            report.setTotalBytesUL(1);
            report.addWifiState(new WifiStateImpl("COMPLETED", 1_000 + i, "unknown", BSSID));
            DataBaseHelper.insertSessionReport(report);
        }
        await(() -> DataBaseHelper.getSessionReportCount() == count);
    }

    private CheckConditionJobService runConditionJob() {
        return Robolectric.buildService(CheckConditionJobService.class, alarmIntent(CheckConditionJobService.class))
                .create().startCommand(0, 1).get();
    }

    private Initialization initialization(String checkUrl) {
        return new Initialization(app, COGNITO_ID, "config-bucket", "performance/", checkUrl, 60000);
    }

    private static ConfigurationCallback callback(AtomicReference<String> outcome) {
        return new ConfigurationCallback() {
            @Override
            public void onSuccess() {
                outcome.set("success");
            }

            @Override
            public void onError(NotInitializedException e) {
                outcome.set(e.getMessage());
            }
        };
    }

    private ActiveTestResultImpl activeTestOfNewSession() throws Exception {
        connectWifi(BSSID);
        supplicant(SupplicantState.COMPLETED);
        await(() -> current() != null);
        networkAvailable();
        return (ActiveTestResultImpl) awaitActiveTest();
    }

    private ActiveTestResult awaitActiveTest() throws Exception {
        await(() -> {
            networkAvailable();
            return current().getActiveTestResult() != null;
        });
        return current().getActiveTestResult();
    }

    /** Android finds the Wi-Fi network that ConnectionChecker asked for. */
    private void networkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(connectivity).getNetworkCallbacks())) {
            callback.onAvailable(ShadowNetwork.newInstance(7));
        }
    }

    private boolean connectivityReceiverRegistered() {
        for (org.robolectric.shadows.ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver instanceof ConnectivityChangeReceiver) {
                return true;
            }
        }
        return false;
    }

    private AlarmManager alarmManager() {
        return (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    }

    /** The alarm scheduled for the given receiver or service, or null. */
    private ShadowAlarmManager.ScheduledAlarm alarm(Class<?> target) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager()).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(target.getName())) {
                return alarm;
            }
        }
        return null;
    }

    private Intent alarmIntent(Class<?> target) {
        ShadowAlarmManager.ScheduledAlarm alarm = alarm(target);
        return alarm == null ? null : shadowOf(alarm.operation).getSavedIntent();
    }

    private static void post(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        assertEquals(200, connection.getResponseCode());
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** A configuration fetched earlier today is in the database, so initialize needs no download. */
    private void start(String checkUrl) throws Exception {
        FlowManager.init(new FlowConfig.Builder(app).openDatabasesOnInit(true).build());
        new AwsConfigModel(3, 1, "eu-west-1", "eu-west-1", "performance-sessions", System.currentTimeMillis()).save();
        AtomicReference<String> outcome = new AtomicReference<>();
        manager.initialize(initialization(checkUrl), callback(outcome));
        assertEquals("success", outcome.get());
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
