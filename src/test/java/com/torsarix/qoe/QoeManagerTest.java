package com.torsarix.qoe;

import static com.torsarix.testing.SdkTestSupport.jobs;
import static com.torsarix.testing.SdkTestSupport.ap;
import static com.torsarix.testing.SdkTestSupport.await;
import static com.torsarix.testing.SdkTestSupport.resetQoe;
import static com.torsarix.testing.SdkTestSupport.radio;
import static com.torsarix.testing.SdkTestSupport.runJobs;
import static com.torsarix.testing.SdkTestSupport.wifiConnected;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.torsarix.analytics.AnalyticsManager;
import com.torsarix.analytics.job.wifiscan.WifiScanJobService;
import com.torsarix.apkb.analytics_api.models.PassiveScan;
import com.torsarix.apkb.qoe_api.api.QoeApi;
import com.torsarix.apkb.qoe_api.exception.NotInitializedException;
import com.torsarix.apkb.qoe_api.model.Action;
import com.torsarix.apkb.qoe_api.model.Initialization;
import com.torsarix.apkb.qoe_api.model.ManagedNetwork;
import com.torsarix.apkb.qoe_api.model.QoeAdvice;
import com.torsarix.apkb.qoe_api.model.QoeInitializedCallback;
import com.torsarix.apkb.qoe_api.model.QoeMode;
import com.torsarix.apkb.qoe_api.model.WhitelistedNetwork;
import com.torsarix.performance.managers.PerformanceManager;
import com.torsarix.performance.models.ActiveTestResultImpl;
import com.torsarix.performance.models.SessionReportImpl;
import com.torsarix.qoe.blacklist.job.DeleteBlacklistedJobService;
import com.torsarix.qoe.enhanced.QoeFeedbackScanResult;
import com.torsarix.qoe.enhanced.QoeManager;
import com.torsarix.qoe.enhanced.advise.LastAdviseManager;
import com.torsarix.qoe.enhanced.apkb.datasource.ApiPreferencesDataSource;
import com.torsarix.qoe.enhanced.apkb.job.cache.DeleteCacheJobService;
import com.torsarix.qoe.enhanced.apkb.model.ApiCredentials;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.servers.ApkbServer;
import stubs.servers.AwsEndpointRedirect;
import stubs.servers.AwsServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QoeManagerTest {

    static final String POOL = "eu-west-1:0b7e3c1a-5d2f-4e8a-9c61-3f2a1d0e9b84";
    static final String BUCKET = "torsarix-config";
    /** SSID, BSSID, frequency and level of the access points around. */
    static final String[][] APS = {{"Home", "02:1a:11:00:00:01", "5180", "-72"}, {"Cafe", "02:1a:11:00:00:02", "5500", "-76"},
            {"Street", "02:1a:11:00:00:03", "5745", "-86"}, {"Other", "02:1a:11:00:00:04", "5260", "-60"},
            {"Kiosk", "02:1a:11:00:00:05", "5320", "-86"}, {"Bar", "02:1a:11:00:00:06", "5580", "-82"}};

    Application app;
    AwsServer aws;
    ApkbServer apkb;
    QoeApi qoe;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        resetQoe();
        aws = new AwsServer(0).start();
        System.setProperty(AwsEndpointRedirect.PROPERTY, aws.endpoint());
        aws.addIdentityPool(POOL);
        aws.putObject(BUCKET, "analytics/" + app.getPackageName(), "{\"version\":7,\"enabled\":1}");
        aws.putObject(BUCKET, "performance/" + app.getPackageName(), "{\"version\":3,\"enabled\":1}");
        apkb = new ApkbServer(0, "qoe-client", "qoe~secret?").start();
        apkb.addUser("qoe", "pass");
        qoe = QoeManager.getInstance();
    }

    @After
    public void tearDown() {
        System.clearProperty(AwsEndpointRedirect.PROPERTY);
        aws.stop();
        apkb.stop();
    }

    String initialize() throws InterruptedException {
        final String[] outcome = {null};
        final CountDownLatch done = new CountDownLatch(1);
        qoe.initialize(new Initialization(app, POOL, BUCKET, "analytics/", "performance/", "http://127.0.0.1:9/generate_204",
                apkb.url(), "qoe-client", "qoe~secret?", "qoe", "pass"), new QoeInitializedCallback() {
            @Override
            public void onSuccess() {
                outcome[0] = "success";
                done.countDown();
            }

            @Override
            public void onError(NotInitializedException e) {
                outcome[0] = e.getMessage();
                done.countDown();
            }
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return outcome[0];
    }

    static String[] find(String ssid) {
        for (String[] ap : APS) {
            if (ap[0].equals(ssid)) return ap;
        }
        throw new IllegalArgumentException(ssid);
    }

    /** The analytics scan job's passive scan of these access points and an LTE cell (score 95). */
    PassiveScan scan(String... ssids) throws Exception {
        List<ScanResult> results = new ArrayList<>();
        for (String ssid : ssids) {
            String[] ap = find(ssid);
            results.add(ap(ap[0], ap[1], Integer.parseInt(ap[2]), Integer.parseInt(ap[3])));
        }
        radio(app, results.toArray(new ScanResult[0]));
        runJobs(app, WifiScanJobService.class);
        return AnalyticsManager.getInstance().getPassiveScan();
    }

    QoeAdvice advise(String... ssids) throws Exception {
        return qoe.getQoeAdvise(app, scan(ssids), null);
    }

    /** The networks QoE weighed last, best first, with their scores. */
    static String ranked() {
        StringBuilder text = new StringBuilder();
        for (QoeFeedbackScanResult result : LastAdviseManager.getInstance().getQoeFeedbackScanResults()) {
            text.append(text.length() == 0 ? "" : " ").append(result.getQoeScanResult().getOriginalScanResult().SSID)
                    .append(':').append(result.getScore());
        }
        return text.toString();
    }

    static List<ManagedNetwork> managed(String... ssids) {
        List<ManagedNetwork> networks = new ArrayList<>();
        for (String ssid : ssids) {
            networks.add(new ManagedNetwork(ssid, find(ssid)[1]));
        }
        return networks;
    }

    void connect(String ssid, int linkSpeed) {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setBSSID(find(ssid)[1]);
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setNetworkId(7);
        shadowOf(info).setLinkSpeed(linkSpeed);
        shadowOf(wifi).setConnectionInfo(info);
        wifiConnected(app);
    }

    static SessionReportImpl report(String ssid, int responseCode) {
        SessionReportImpl report = new SessionReportImpl(find(ssid)[1], ssid);
        report.setActiveTestResult(new ActiveTestResultImpl(5, 20, responseCode, "http://127.0.0.1:9/generate_204", ""));
        return report;
    }

    @Test
    public void initializeSetsUpAnalyticsPerformanceAndTheApkbCredentialsAndStartRunsThem() throws Exception {
        assertEquals("success", initialize());
        ApiCredentials credentials = new ApiPreferencesDataSource(app).loadCredentials();
        assertEquals(apkb.url(), credentials.getUrl());
        assertEquals("qoe", credentials.getUsername());
        assertEquals("qoe-client", credentials.getClientId());

        qoe.start();
        assertTrue(AnalyticsManager.getInstance().isRunning());
        assertTrue(((PerformanceManager) PerformanceManager.getInstance()).isRunning());
        assertFalse(jobs(app, DeleteCacheJobService.class).isEmpty());
        assertEquals("Balanced", qoe.getCurrentQoeMode().getName());

        qoe.stop();
        assertTrue(jobs(app, DeleteCacheJobService.class).isEmpty());
    }

    @Test
    public void initializeWithoutAnApkbPasswordFailsAndLeavesQoeUninitialized() throws Exception {
        final String[] error = {null};
        qoe.initialize(new Initialization(app, POOL, BUCKET, "analytics/", "performance/", "http://127.0.0.1:9/generate_204",
                apkb.url(), "qoe-client", "qoe~secret?", "qoe", ""), new QoeInitializedCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(NotInitializedException e) {
                error[0] = e.getMessage();
            }
        });
        assertEquals("ApkbApiPassword cannot be empty", error[0]);
        try {
            qoe.start();
            fail("started uninitialized");
        } catch (NotInitializedException expected) {
        }
    }

    @Test
    public void adviceProposesTheManagedNetworksThatBeatTheModeBestFirstElseNothing() throws Exception {
        assertEquals("success", initialize());
        qoe.start();
        assertTrue(qoe.setManagedNetworks(managed("Home", "Cafe", "Street")));
        scan("Home", "Cafe", "Street", "Other");
        QoeAdvice advice = qoe.getQoeAdvise(app);
        assertEquals(Action.CONNECT_TO_WIFI, advice.getProposedQoeAction());
        // Other is stronger but not managed, Street is under the usable threshold (35)
        assertEquals("Home:84 Cafe:77", ranked());
        assertEquals("Cafe", advice.getProposedQoeScanResults().get(1).getOriginalScanResult().SSID);

        assertTrue(qoe.removeManagedNetworks());
        qoe.setManagedNetworks(managed("Street"));
        assertEquals(Action.MAKE_NOTHING, advise("Home", "Cafe", "Street", "Other").getProposedQoeAction());
    }

    @Test
    public void aNetworkWithoutInternetIsBlacklistedAndSkippedUntilItsDeletionJobRuns() throws Exception {
        assertEquals("success", initialize());
        qoe.start();
        qoe.setManagedNetworks(managed("Home", "Cafe"));
        connect("Home", 54);
        QoeAdvice advice = qoe.getQoeAdvise(app, scan("Home", "Cafe"), report("Home", 520));
        assertEquals(Action.CONNECT_TO_WIFI, advice.getProposedQoeAction());
        assertEquals("Cafe:77", ranked());
        assertEquals(find("Home")[1], qoe.getBlacklist().get(0).getBssid());

        runJobs(app, DeleteBlacklistedJobService.class);
        await(() -> qoe.getBlacklist().isEmpty());
        // back on a good Home (score over the mode's 55): nothing to do
        assertEquals(Action.MAKE_NOTHING, qoe.getQoeAdvise(app, scan("Home", "Cafe"), report("Home", 204)).getProposedQoeAction());
        assertTrue(qoe.getBlacklist().isEmpty());
    }

    @Test
    public void blacklistCallsKeepTheirNetworksOutOfTheAdvice() throws Exception {
        try {
            qoe.getBlacklist();
            fail("uninitialized");
        } catch (NotInitializedException expected) {
        }
        assertEquals("success", initialize());
        qoe.start();
        qoe.setManagedNetworks(managed("Home", "Cafe", "Street"));
        assertTrue(qoe.setBlacklistedNetwork("Home", find("Home")[1]));
        assertTrue(qoe.setBlacklistedNetwork("Street", find("Street")[1]));
        assertEquals(2, qoe.getBlacklist().size());
        assertEquals(managed("Cafe"), qoe.getManagedNetworks());
        // a network managed by its SSID alone, as provisioning hands them, leaves too
        qoe.setManagedNetworks(Arrays.asList(new ManagedNetwork("Kiosk", null)));
        qoe.setBlacklistedNetwork("Kiosk", find("Kiosk")[1]);
        assertEquals(managed("Cafe"), qoe.getManagedNetworks());
        assertTrue(qoe.deleteBlacklistedNetwork("Street", find("Street")[1]));
        assertEquals("Home", qoe.getBlacklist().get(0).getSsid());

        qoe.setManagedNetworks(managed("Home"));
        assertEquals(Action.CONNECT_TO_WIFI, advise("Home", "Cafe").getProposedQoeAction());
        assertEquals("Cafe:77", ranked());
        assertTrue(qoe.deleteBlacklistedNetwork("Home", find("Home")[1]));
        advise("Home", "Cafe");
        assertEquals("Home:84 Cafe:77", ranked());

        qoe.setBlacklistedNetwork("Cafe", find("Cafe")[1]);
        assertTrue(qoe.deleteBlacklist());
        assertTrue(qoe.getBlacklist().isEmpty());
        assertTrue(jobs(app, DeleteBlacklistedJobService.class).isEmpty());
    }

    @Test
    public void aWhitelistedNetworkIsWeighedUpAndPreferredEvenOverAGoodConnection() throws Exception {
        assertEquals("success", initialize());
        qoe.start();
        qoe.setManagedNetworks(managed("Home"));
        assertTrue(qoe.setWhitelistedNetwork("Cafe", find("Cafe")[1], 0));
        advise("Home", "Cafe");
        // 77 + 40 % for a whitelisted BSSID
        assertEquals("Cafe:107 Home:84", ranked());

        connect("Home", 54);
        assertEquals(Action.CONNECT_TO_WIFI, advise("Home", "Cafe").getProposedQoeAction());
        assertTrue(qoe.deleteWhitelistedNetwork("Cafe", find("Cafe")[1]));
        assertEquals(Action.MAKE_NOTHING, advise("Home", "Cafe").getProposedQoeAction());
    }

    @Test
    public void whitelistAndManagedNetworkCallsHold() throws Exception {
        assertEquals("success", initialize());
        assertTrue(qoe.setWhitelist(Arrays.asList(new WhitelistedNetwork("Street", find("Street")[1], 0),
                new WhitelistedNetwork("Kiosk", null, 0))));
        assertEquals(2, qoe.getWhitelist().size());
        assertEquals(2, qoe.getManagedNetworks().size());
        assertTrue(qoe.setManagedNetworks(managed("Home")));
        assertFalse(qoe.setManagedNetworks(managed("Home")));
        assertFalse(qoe.setManagedNetworks(null));
        assertTrue(qoe.deleteWhitelist());
        assertTrue(qoe.getWhitelist().isEmpty());
        assertEquals(managed("Home"), qoe.getManagedNetworks());
        assertTrue(qoe.removeManagedNetworks());
        assertTrue(qoe.getManagedNetworks().isEmpty());
    }

    @Test
    public void theModesHysteresisHoldsUntilAnotherModeIsSet() throws Exception {
        assertEquals("success", initialize());
        qoe.start();
        qoe.setManagedNetworks(managed("Street", "Bar"));
        // on Street at 29 Mb/s: a performance score of 25 + 29 = 54, under the mode's 55; Bar scores 62
        connect("Street", 29);
        for (int i = 0; i < 2; i++) {
            assertEquals(Action.MAKE_NOTHING, advise("Street", "Bar").getProposedQoeAction());
        }
        QoeMode eager = new QoeMode("Eager", 55, 5, 35, 10);
        assertTrue(qoe.setCurrentQoeMode(eager));
        assertSame(eager, qoe.getCurrentQoeMode());
        for (int i = 0; i < 2; i++) {
            assertEquals(Action.CONNECT_TO_WIFI, advise("Street", "Bar").getProposedQoeAction());
            assertEquals("Bar:62", ranked());
        }
        assertTrue(qoe.setDefaultQoeMode());
        QoeMode balanced = qoe.getCurrentQoeMode();
        assertEquals(Arrays.asList("Balanced", 55, 10, 35, 10), Arrays.asList(balanced.getName(), balanced.getWifiScoreThreshold(),
                balanced.getWifiHysteresis(), balanced.getWifiUsableThreshold(), balanced.getCellularHysteresis()));
        assertEquals(Action.MAKE_NOTHING, advise("Street", "Bar").getProposedQoeAction());
    }

    @Test
    public void apkbScoresWeighInAreCachedAndSurviveAnExpiredToken() throws Exception {
        apkb.putAccessPoint(find("Street")[1], "Street", 90);
        apkb.putAccessPoint(find("Kiosk")[1], "Kiosk", 70);
        apkb.putAccessPoint(find("Bar")[1], "Bar", 50);
        assertEquals("success", initialize());
        qoe.start();
        qoe.setManagedNetworks(managed("Street", "Kiosk"));
        // both 25 locally, under the usable 35, but 25 * 0.76 + 90 * 0.24 = 40 and 25 * 0.76 + 70 * 0.24 = 35
        for (int i = 0; i < 2; i++) {
            assertEquals(Action.CONNECT_TO_WIFI, advise("Street", "Home", "Kiosk").getProposedQoeAction());
            assertEquals("Street:40 Kiosk:35", ranked());
            assertEquals(2, apkb.detailRequests());
        }
        String token = new ApiPreferencesDataSource(app).loadToken().getAccessToken();

        apkb.expireAccessTokens();
        qoe.setManagedNetworks(managed("Bar"));
        advise("Street", "Home", "Kiosk", "Bar");
        // 62 * 0.2 + 50 * 0.8
        assertEquals("Bar:52 Street:40 Kiosk:35", ranked());
        assertEquals(3, apkb.detailRequests());
        assertNotEquals(token, new ApiPreferencesDataSource(app).loadToken().getAccessToken());
    }
}
