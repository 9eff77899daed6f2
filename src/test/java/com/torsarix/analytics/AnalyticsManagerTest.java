package com.torsarix.analytics;

import static com.torsarix.testing.SdkTestSupport.ap;
import static com.torsarix.testing.SdkTestSupport.jobs;
import static com.torsarix.testing.SdkTestSupport.runJobs;
import static com.torsarix.testing.SdkTestSupport.wifiConnected;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.torsarix.analytics.common.utils.DatabaseUtil;
import com.torsarix.analytics.geolocation.LoggerActivity;
import com.torsarix.analytics.geolocation.rest.json.models.GeosubmitModel;
import com.torsarix.analytics.geolocation.submitjob.SubmitJobService;
import com.torsarix.analytics.job.wifiscan.WifiScanJobService;
import com.torsarix.analytics.qoe.ScoringActivity;
import com.torsarix.analytics.qoe.managers.AverageSignalStrengthManager;
import com.torsarix.analytics.qoe.models.cellular.LteModel;
import com.torsarix.analytics.qoe.services.ActivityRecognitionService;
import com.torsarix.apkb.analytics_api.exception.NotInitializedException;
import com.torsarix.apkb.analytics_api.models.CellNetwork;
import com.torsarix.apkb.analytics_api.models.ConfigurationCallback;
import com.torsarix.apkb.analytics_api.models.Initialization;
import com.torsarix.apkb.analytics_api.models.PassiveScan;
import com.torsarix.apkb.analytics_api.models.QoeScanResult;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.google.gson.Gson;
import com.torsarix.testing.SdkTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.servers.AwsEndpointRedirect;
import stubs.servers.AwsServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalyticsManagerTest {

    static final String POOL = "eu-west-1:5d3c1a0e-7b1f-4c55-9e2a-2f6a3c1d9b70";
    static final String BUCKET = "torsarix-config";
    static final String PATH = "analytics/";

    AwsServer aws;
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        aws = new AwsServer(0).start();
        System.setProperty(AwsEndpointRedirect.PROPERTY, aws.endpoint());
        aws.addIdentityPool(POOL);
        aws.putObject(BUCKET, PATH + app.getPackageName(), "{\"version\":7,\"enabled\":1}");
    }

    @After
    public void tearDown() throws Exception {
        if (AnalyticsManager.getInstance().isRunning()) {
            AnalyticsManager.getInstance().stop();
        }
        System.clearProperty(AwsEndpointRedirect.PROPERTY);
        aws.stop();
    }

    /** Runs initialize and waits for its callback: null on success, else the error. */
    static NotInitializedException initialize(Initialization initialization) throws InterruptedException {
        final NotInitializedException[] error = {null};
        final CountDownLatch done = new CountDownLatch(1);
        AnalyticsManager.getInstance().initialize(initialization, new ConfigurationCallback() {
            @Override
            public void onSuccess() {
                done.countDown();
            }

            @Override
            public void onError(NotInitializedException e) {
                error[0] = e;
                done.countDown();
            }
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return error[0];
    }

    Initialization initialization(String cognitoId) {
        return new Initialization(app, cognitoId, BUCKET, PATH, "http://127.0.0.1/generate_204", 60000, 30000);
    }

    /** Robolectric's Wi-Fi scan results and a registered LTE cell. */
    void radio() {
        SdkTestSupport.radio(app, ap("Fon WiFi", "c4:71:30:20:d6:d5", 2437, -45), ap("Neighbour", "00:18:84:d0:ad:6d", 2462, -60),
                ap("Same channel", "58:6d:8f:e0:a0:d5", 2437, -70), ap("Five", "10:fe:ed:89:2e:f2", 5180, -65));
    }

    /** Waits (at most 20 s) for another thread's work to show. */
    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400 && !condition.call(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    @Test
    public void initializeStoresTheConfigurationFromS3() throws Exception {
        assertNull(initialize(initialization(POOL)));
        assertEquals(7, DatabaseUtil.getAwsConfigModel().version);
        assertEquals(1, DatabaseUtil.getAwsConfigModel().enabled);
    }

    @Test
    public void startSchedulesTheWifiScanJobWhoseRunMakesThePassiveScan() throws Exception {
        assertNull(initialize(initialization(POOL)));
        radio();
        AnalyticsManager.getInstance().start();
        assertTrue(AnalyticsManager.getInstance().isRunning());

        runJobs(app, WifiScanJobService.class);
        PassiveScan scan = AnalyticsManager.getInstance().getPassiveScan();
        List<? extends QoeScanResult> results = scan.getWifiModel().getQoeScanResults();
        assertEquals(4, results.size());
        assertEquals(2, scan.getWifiModel().getSpectrogram().get(2437).getCounter());
        for (int i = 0; i < results.size(); i++) {
            QoeScanResult result = results.get(i);
            assertTrue(result.toString(), result.getMcs() > 0);
            assertEquals(AverageSignalStrengthManager.getInstance().getAverageWifiRssi(result.getOriginalScanResult())
                    - result.getAdjacentChannelInterference(), result.getCinr());
            assertTrue(i == 0 || results.get(i - 1).getScore() >= result.getScore());
        }
        CellNetwork cell = scan.getCellNetwork();
        assertTrue(cell instanceof LteModel);
        assertEquals(4711, cell.getCellId());
        assertEquals(214, cell.getMcc());
        assertEquals(85, cell.getRanQuality());
        assertEquals(95, cell.getScore());

        SdkTestSupport.radio(app, ap("Six", "10:fe:ed:89:2e:f3", 6135, -60)); // 6 GHz
        runJobs(app, WifiScanJobService.class);
        assertEquals("Six", AnalyticsManager.getInstance().getPassiveScan().getWifiModel().getQoeScanResults().get(0).getOriginalScanResult().SSID);

        AnalyticsManager.getInstance().stop();
        assertFalse(AnalyticsManager.getInstance().isRunning());
        assertTrue(jobs(app, WifiScanJobService.class).isEmpty());
    }

    @Test
    public void scansBecomeReportsThatTheSubmitJobSendsToS3OnceTwentyAreReady() throws Exception {
        assertNull(initialize(initialization(POOL)));
        radio();
        wifiConnected(app);
        AnalyticsManager.getInstance().start();
        Robolectric.buildIntentService(ActivityRecognitionService.class, new Intent().putExtra(
                "com.google.android.location.internal.EXTRA_ACTIVITY_RESULT", new ActivityRecognitionResult(
                        new ArrayList<>(Arrays.asList(new DetectedActivity(DetectedActivity.WALKING, 80))), 1000L, 1000L))).handleIntent();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.PASSIVE_PROVIDER);
        location.setLatitude(43.3272566);
        location.setTime(1461580077393L);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, location);
        for (int i = 0; i < 19; i++) {
            runJobs(app, WifiScanJobService.class);
        }
        assertEquals(19, DatabaseUtil.getReportCount());
        GeosubmitModel report = new Gson().fromJson(DatabaseUtil.getReports(1).get(0).jsonGeosubmitModel, GeosubmitModel.class);
        assertEquals("7", report.configVersion);
        assertEquals(4, report.wifiAccessPoints.size());
        assertEquals(4711, report.cellNetwork.cellId);
        assertEquals(Integer.valueOf(80), report.activities.confidences.get(DetectedActivity.WALKING));
        assertEquals(43.3272566, report.position.latitude, 0);
        assertEquals(1461580077393L, DatabaseUtil.getStateInfo().locationUpdateTime);
        assertTrue(DatabaseUtil.getStateInfo().wifiScanTime > 0);

        runJobs(app, SubmitJobService.class);
        assertEquals(1, aws.keys(BUCKET).size());
        runJobs(app, WifiScanJobService.class);
        runJobs(app, SubmitJobService.class);
        await(() -> DatabaseUtil.getStateInfo().reportCountSubmitted == 20);
        List<String> keys = aws.keys(BUCKET);
        assertEquals(2, keys.size());
        String reports = aws.getObject(BUCKET, keys.get(1));
        assertTrue(keys.get(1), keys.get(1).startsWith(PATH + "reports/eu-west-1:"));
        assertEquals(20, reports.split("\n").length);
    }

    @Test
    public void anInitializationMissingAFieldFailsWithItsName() throws Exception {
        assertEquals("CognitoId cannot be null", initialize(initialization(null)).getMessage());
        Initialization noBucket = initialization(POOL);
        noBucket.setS3ConfigBucket("");
        assertEquals("S3ConfigBucket cannot be empty", initialize(noBucket).getMessage());
    }

    @Test
    public void aMissingConfigurationFailsAndAFreshOneIsNotFetchedAgain() throws Exception {
        Initialization other = initialization(POOL);
        other.setS3AnalyticsPath("elsewhere/");
        assertEquals("NoSuchKey", initialize(other).getMessage());
        assertNull(DatabaseUtil.getAwsConfigModel());

        assertNull(initialize(initialization(POOL)));
        aws.putObject(BUCKET, PATH + app.getPackageName(), "{\"version\":8,\"enabled\":1}");
        assertNull(initialize(initialization(POOL)));
        assertEquals(7, DatabaseUtil.getAwsConfigModel().version);
    }

    @Test
    public void aDisabledConfigurationKeepsTheLibraryStopped() throws Exception {
        aws.putObject(BUCKET, PATH + app.getPackageName(), "{\"version\":9,\"enabled\":0}");
        assertNull(initialize(initialization(POOL)));
        AnalyticsManager.getInstance().start();
        assertFalse(AnalyticsManager.getInstance().isRunning());
        assertTrue(jobs(app, WifiScanJobService.class).isEmpty());
    }

    @Test
    public void loggerActivityShowsCountersAndLogAndItsMenuOpensTheScoring() throws Exception {
        assertNull(initialize(initialization(POOL)));
        radio();
        wifiConnected(app);
        AnalyticsManager.getInstance().start();
        runJobs(app, WifiScanJobService.class);
        Intent intent = new Intent(app, LoggerActivity.class).putExtra(LoggerActivity.EXTRA_COGNITO_ID, POOL);
        LoggerActivity logger = Robolectric.buildActivity(LoggerActivity.class, intent).setup().get();
        assertEquals("1", text(logger, R.id.ready_report_number_textview));
        assertEquals("0", text(logger, R.id.sent_report_number_textview));
        assertEquals("19 required", text(logger, R.id.auto_update_status_report));

        logger.findViewById(R.id.send_reports_button).performClick();
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return text(logger, R.id.sent_report_number_textview).equals("1");
        });
        assertTrue(text(logger, R.id.log_textView), text(logger, R.id.log_textView).endsWith("1 reports submitted\nSubmit Success\n"));

        shadowOf(logger).clickMenuItem(R.id.action_settings_5);
        Intent next = shadowOf(logger).getNextStartedActivity();
        ActivityController<ScoringActivity> scoring = Robolectric.buildActivity(ScoringActivity.class, next).setup();
        runJobs(app, WifiScanJobService.class);
        shadowOf(Looper.getMainLooper()).idle();
        TableLayout wifi = scoring.get().findViewById(R.id.wifi_scoretable);
        assertEquals(5, wifi.getChildCount());
        assertEquals("Neighbour", ((TextView) ((TableRow) wifi.getChildAt(1)).getChildAt(0)).getText());
        TableRow cell = (TableRow) ((TableLayout) scoring.get().findViewById(R.id.cell_scoretable)).getChildAt(1);
        assertEquals("LTE", ((TextView) cell.getChildAt(0)).getText());
        assertEquals("4711", ((TextView) cell.getChildAt(1)).getText());
        scoring.pause().stop().destroy();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
