package com.torsarix.sdk;

import static com.torsarix.testing.SdkTestSupport.clear;
import static com.torsarix.testing.SdkTestSupport.resetQoe;
import static com.torsarix.testing.SdkTestSupport.HSP;
import static com.torsarix.testing.SdkTestSupport.ap;
import static com.torsarix.testing.SdkTestSupport.await;
import static com.torsarix.testing.SdkTestSupport.jobs;
import static com.torsarix.testing.SdkTestSupport.provision;
import static com.torsarix.testing.SdkTestSupport.putHsp;
import static com.torsarix.testing.SdkTestSupport.radio;
import static com.torsarix.testing.SdkTestSupport.runJobs;
import static com.torsarix.testing.SdkTestSupport.wifiConnected;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.google.gson.Gson;
import com.torsarix.analytics.AnalyticsManager;
import com.torsarix.apkb.analytics_api.models.QoeScanResult;
import com.torsarix.apkb.qoe_api.model.Action;
import com.torsarix.apkb.qoe_api.model.BlacklistedNetwork;
import com.torsarix.apkb.qoe_api.model.ManagedNetwork;
import com.torsarix.apkb.qoe_api.model.QoeAdvice;
import com.torsarix.apkb.qoe_api.model.QoeMode;
import com.torsarix.connectivity.android.model.NetworkInfo;
import com.torsarix.performance.managers.PerformanceManager;
import com.torsarix.provisioningsdk.callback.CreateUserResultCallback;
import com.torsarix.provisioningsdk.callback.ValidateUserResultCallback;
import com.torsarix.provisioningsdk.model.Anp;
import com.torsarix.provisioningsdk.model.ManagedNetworkCaptive;
import com.torsarix.provisioningsdk.model.SimBasedIdentificationUserCredential;
import com.torsarix.qoe.enhanced.QoeManager;
import com.torsarix.sdk.api.FonSdkApiImpl;
import com.torsarix.sdk.callback.QoeAdviceResultCallback;
import com.torsarix.sdk.exception.FonSdkException;
import com.torsarix.sdk.exception.WifiException;
import com.torsarix.sdk.job.AnalyticConnectionJobService;
import com.torsarix.sdk.job.DeleteBlacklistedJobService;
import com.torsarix.sdk.job.WifiScanJobService;
import com.torsarix.sdk.listener.qoe.QoeBasicApiImpl;
import com.torsarix.sdk.manager.SharedPreferencesManager;
import com.torsarix.sdk.model.AuthorizationCredentials;
import com.torsarix.sdk.model.TypeQoe;
import com.torsarix.sdk.model.UserCredential;
import com.torsarix.testing.SdkTestSupport.Result;
import com.torsarix.wisprsdk.callback.WisprLoginResultCallback;
import com.torsarix.wisprsdk.callback.WisprLogoffResultCallback;
import com.torsarix.wisprsdk.exception.WisprLoginException;
import com.torsarix.wisprsdk.exception.WisprLogoffException;
import com.torsarix.wisprsdk.wispr.WisprResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.servers.ApkbServer;
import stubs.servers.AwsEndpointRedirect;
import stubs.servers.AwsServer;
import stubs.servers.CaptivePortalServer;
import stubs.servers.ProvisioningServer;

/** The SDK facade as an app drives it, over the replacements of its servers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FonSdkApiTest {

    private static final String POOL = "eu-west-1:6a1f0c3e-0000-4000-8000-000000000007";
    private static final String STREAM = "fon-sdk-events";
    private static final String FREE = "c4:71:30:20:d6:d5";
    private static final String CAFE = "00:18:84:d0:ad:6d";
    private static final String HOME = "58:6d:8f:e0:a0:d5";

    private ProvisioningServer provisioning;
    private CaptivePortalServer portal;
    private ApkbServer apkb;
    private AwsServer aws;
    private Application app;
    private FonSdkApiImpl api;
    private final List<FonSdkException> runtimeErrors = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The QoE singletons outlive a test class in Robolectric, with the application they were made with.
        resetQoe();
        for (Class<?> type : new Class<?>[]{QoeBasicApiImpl.class, AnalyticsManager.class, PerformanceManager.class}) {
            clear(type, "instance");
        }
        provisioning = new ProvisioningServer(0, "CONFIGURATION_SECRET_PLACEHOLDER").start();
        provisioning.addProvisioningClient("prov-client", "prov-secret");
        putHsp(provisioning, 1, 100, "hs20.example");
        portal = new CaptivePortalServer(0).start();
        apkb = new ApkbServer(0, "apkb-client", "apkb-secret").start();
        apkb.addUser("apkb-user", "apkb-pass");
        aws = new AwsServer(0).start();
        System.setProperty(AwsEndpointRedirect.PROPERTY, aws.endpoint());
        aws.addIdentityPool(POOL);
        aws.addDeliveryStream(STREAM);
    }

    @After
    public void tearDown() throws Exception {
        if (FonSdkApiImpl.getInstance() != null) {
            api.stopQoeAdvice();
            api.destroy();
        }
        // The advanced QoE leaves the two libraries it started running.
        if (AnalyticsManager.getInstance().isRunning()) {
            AnalyticsManager.getInstance().stop();
        }
        if (((PerformanceManager) PerformanceManager.getInstance()).isRunning()) {
            PerformanceManager.getInstance().stop();
        }
        System.clearProperty(AwsEndpointRedirect.PROPERTY);
        provisioning.stop();
        portal.stop();
        apkb.stop();
        aws.stop();
    }

    @Test
    public void buildFetchesTheConfigurationAndDestroyEndsTheSdk() throws Exception {
        build(false);
        assertSame(api, FonSdkApiImpl.getInstance());
        assertEquals(1, jobs(app, AnalyticConnectionJobService.class).size());
        api.destroy();
        assertNull(FonSdkApiImpl.getInstance());
        assertNull(api.getApplicationContext());
        assertNull(api.getProvision());
    }

    @Test
    public void buildRejectsAnEmptyUsername() {
        assertThrows(IllegalArgumentException.class, () -> new FonSdkApiImpl.Builder(app, credentials(),
                new UserCredential("", "pass", HSP)).build());
        assertNull(FonSdkApiImpl.getInstance());
    }

    @Test
    public void provisionDeviceManagesTheVnpNetworksUntilUnprovisioned() throws Exception {
        build(false);
        assertEquals("success", provision(api::provisionDevice));
        assertEquals("already", provision(api::provisionDevice));
        assertTrue(api.getManagedNetwork("FON Free", FREE) instanceof ManagedNetworkCaptive);
        assertTrue(api.isManagedNetwork("FON Secure", null));
        assertFalse(api.isManagedNetwork("Cafe", CAFE));
        api.unprovisionDevice(null);
        assertNull(api.getProvision());
        assertFalse(api.isManagedNetwork("FON Free", FREE));
    }

    @Test
    public void wisprLoginAtThePortalIsRecordedForFirehoseAndLogoffEndsIt() throws Exception {
        wifiConnected(app);
        portal.addAccount("FON_user", "pass");
        build(false);
        provision(api::provisionDevice);

        final Result<WisprResult> login = new Result<>();
        api.wisprLogin(new NetworkInfo("FON Free", FREE), new WisprLoginResultCallback() {
            @Override
            public void onResult(WisprResult wisprResult) {
                login.value = wisprResult;
            }

            @Override
            public void onAlreadyConnected() {
                login.set(login.value, null);
            }

            @Override
            public void onException(WisprLoginException e) {
                login.set(null, e);
            }
        });
        login.await();
        assertNull(login.error);
        assertEquals(50, login.value.getResponseCode());
        assertTrue(portal.isOnline("FON_user"));

        SharedPreferencesManager preferences = new SharedPreferencesManager(app);
        assertTrue(new Gson().toJson(preferences.loadEventsList()).contains("\"eventType\":\"wispr.success\""));
        assertTrue(aws.records(STREAM).isEmpty());
        runJobs(app, AnalyticConnectionJobService.class);
        await(() -> preferences.loadEventsList().isEmpty());
        assertEquals(1, aws.records(STREAM).size());
        assertTrue(aws.records(STREAM).get(0).contains("\"eventType\":\"wispr.success\""));

        final Result<Void> logoff = new Result<>();
        api.wisprLogoff(new NetworkInfo("FON Free", null), new WisprLogoffResultCallback() {
            @Override
            public void onSuccess() {
                logoff.set(null, null);
            }

            @Override
            public void onFailure(WisprLogoffException e) {
                logoff.set(null, e);
            }
        });
        logoff.await();
        assertNull(logoff.error);
        assertFalse(portal.isOnline("FON_user"));
    }

    @Test
    public void wifiOffReachesTheRuntimeStateListener() throws Exception {
        build(false);
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        provision(api::provisionDevice);
        assertEquals(1, runtimeErrors.size());
        assertTrue(runtimeErrors.get(0) instanceof WifiException);
    }

    @Test
    public void basicQoeAdviceComesFromItsScanJobAndIsBroadcast() throws Exception {
        build(false);
        provision(api::provisionDevice);
        api.startQoeAdvice();
        assertEquals(TypeQoe.BASIC, api.getQoeSettings().getTypeQoe());
        assertEquals(QoeBasicApiImpl.class, api.getQoeSettings().getQoeClassStarted());
        assertTrue(api.addToBlacklist("Cafe", CAFE));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        radio(app, ap("FON Free", FREE, 2437, -50), ap("Cafe", CAFE, 2462, -60), ap("Home", HOME, 2412, -70));

        runJobs(app, WifiScanJobService.class);
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        Intent broadcast = broadcasts.get(broadcasts.size() - 1);
        assertEquals("fon.sdk.QOE_ADVICE_AVAILABLE", broadcast.getAction());
        assertEquals("BASIC", broadcast.getStringExtra("EXTRA_QOE_BROADCAST_TYPE"));
        QoeAdvice advice = advice();
        assertEquals(Action.CONNECT_TO_WIFI, advice.getProposedQoeAction());
        assertEquals(Arrays.asList("FON Free", "Home"), ssids(advice));
    }

    @Test
    public void basicQoeBlacklistEntriesAreDeletedByTheirJobs() throws Exception {
        build(false);
        api.startQoeAdvice();
        assertTrue(api.addToBlacklist("Cafe", CAFE));
        assertTrue(api.getQoeApi().setBlacklist(Arrays.asList(new BlacklistedNetwork("Cafe", CAFE), new BlacklistedNetwork("Home", HOME))));
        assertEquals(2, api.getBlacklist().size());
        assertEquals(3, jobs(app, DeleteBlacklistedJobService.class).size());
        runJobs(app, DeleteBlacklistedJobService.class);
        assertTrue(api.getBlacklist().isEmpty());
        assertFalse(api.addToWhitelist(new Anp("Home", HOME, "")));
    }

    @Test
    public void advancedQoeAdviceProposesTheProvisionedNetworksInTheChosenMode() throws Exception {
        apkb.putAccessPoint(FREE, "FON Free", 80);
        startAdvancedQoe();
        assertEquals(QoeManager.class, api.getQoeSettings().getQoeClassStarted());
        List<QoeMode> modes = api.getAvailableQoeModes();
        assertEquals(3, modes.size());
        assertEquals("Balanced", modes.get(0).getName());
        assertTrue(api.setCurrentQoeMode(modes.get(1)));
        assertEquals("Wifi Preferred", api.getCurrentQoeMode().getName());

        radio(app, ap("FON Free", FREE, 2437, -50), ap("Cafe", CAFE, 2462, -45));
        runJobs(app, com.torsarix.analytics.job.wifiscan.WifiScanJobService.class);
        QoeAdvice advice = advice();
        assertEquals(Action.CONNECT_TO_WIFI, advice.getProposedQoeAction());
        assertEquals(Arrays.asList("FON Free"), ssids(advice));
        assertTrue(apkb.detailRequests() > 0);
    }

    @Test
    public void advancedQoeKeepsTheWhiteAndBlacklists() throws Exception {
        startAdvancedQoe();
        assertTrue(api.addToWhitelist(new Anp("Home", HOME, "")));
        assertEquals("Home", api.getWhitelist().get(0).getSsid());
        assertTrue(api.isManagedNetwork("Home", HOME));
        assertTrue(QoeManager.getInstance().getManagedNetworks().contains(new ManagedNetwork("Home", HOME)));
        assertTrue(api.deleteWhitelist("Home", HOME));
        assertTrue(api.getWhitelist().isEmpty());
        assertFalse(api.isManagedNetwork("Home", HOME));

        assertTrue(api.addToBlacklist("Cafe", CAFE));
        assertEquals("Cafe", api.getBlacklist().get(0).getSsid());
        assertTrue(api.deleteBlacklistedNetwork("Cafe", CAFE));
        assertTrue(api.getBlacklist().isEmpty());
    }

    @Test
    public void simBasedIdentificationCreatesTheNumberThenValidatesTheCodeItWasSent() throws Exception {
        build(false);
        final Result<Void> created = new Result<>();
        api.createUser("+351912345678", new CreateUserResultCallback() {
            @Override
            public void onSuccess() {
                created.set(null, null);
            }

            @Override
            public void onFailure(Exception e) {
                created.set(null, e);
            }
        });
        created.await();
        assertNull(created.error);
        String code = provisioning.validationCode("+351912345678");
        Result<SimBasedIdentificationUserCredential> wrong = validateUser(code.equals("000000") ? "111111" : "000000", "+351912345678");
        assertEquals("Server response code without capture 403", wrong.error.getMessage());
        Result<SimBasedIdentificationUserCredential> validated = validateUser(code, "+351912345678");
        assertNull(validated.error);
        assertEquals("sim351912345678", validated.value.getUsername());
        assertNotNull(validated.value.getSecret());
    }

    @Test
    public void validateUserChecksTheMsisdnNotTheCode() throws Exception {
        build(false);
        assertEquals("Number does not match with E164 standard", validateUser("123456", "0034600000000").error.getMessage());
    }

    private Result<SimBasedIdentificationUserCredential> validateUser(String code, String msisdn) throws Exception {
        final Result<SimBasedIdentificationUserCredential> result = new Result<>();
        api.validateUser(code, msisdn, new ValidateUserResultCallback() {
            @Override
            public void onSuccess(SimBasedIdentificationUserCredential credential) {
                result.set(credential, null);
            }

            @Override
            public void onFailure(Exception e) {
                result.set(null, e);
            }
        });
        result.await();
        return result;
    }

    private AuthorizationCredentials credentials() {
        return new AuthorizationCredentials("prov-client", "prov-secret", provisioning.provisioningUrl(),
                "cfg-client", "cfg-secret", provisioning.configurationUrl());
    }

    /** Builds the SDK as the app does and waits for its configuration, which grants QoE or not. */
    private void build(boolean qoe) throws Exception {
        provisioning.addConfigurationClient("cfg-client", "cfg-secret", "{\"version\":3,\"fon_sdk\":{\"check_internet_url\":\""
                + portal.checkUrl() + "\",\"cognito_pool_id\":\"" + POOL + "\",\"kinesis_stream_name\":\"" + STREAM + "\"},"
                + "\"apkb\":{\"api_url\":\"" + apkb.url() + "\",\"api_client_id\":\"apkb-client\",\"api_client_secret\":\"apkb-secret\","
                + "\"api_username\":\"apkb-user\",\"api_password\":\"apkb-pass\",\"cognito_pool_id\":\"" + POOL + "\","
                + "\"s3_config_bucket\":\"config\",\"scanning_path\":\"analytics/\",\"performance_path\":\"performance/\"},"
                + "\"permissions\":{\"qoe\":" + qoe + ",\"analytics\":false,\"performance\":false}}");
        api = new FonSdkApiImpl.Builder(app, credentials(), new UserCredential("user", "pass", HSP))
                .addRuntimeStateListener(runtimeErrors::add)
                .qoeClassName(QoeManager.class)
                .build();
        await(() -> api.getFirehoseManager() != null);
    }

    /** With the configuration granting QoE, its advanced library starts on Analytics and Performance. */
    private void startAdvancedQoe() throws Exception {
        aws.putObject("config", "analytics/" + app.getPackageName(), "{\"version\":7,\"enabled\":1}");
        aws.putObject("config", "performance/" + app.getPackageName(),
                "{\"version\":3,\"enabled\":1,\"stream_region\":\"eu-west-1\",\"stream_name\":\"performance-sessions\"}");
        build(true);
        provision(api::provisionDevice);
        api.startQoeAdvice();
        await(() -> api.getQoeSettings().getTypeQoe() == TypeQoe.ADVANCED);
    }

    private QoeAdvice advice() throws Exception {
        final Result<QoeAdvice> result = new Result<>();
        api.getQoeAdvice(new QoeAdviceResultCallback() {
            @Override
            public void onGetQoeSuccess(QoeAdvice qoeAdvice) {
                result.set(qoeAdvice, null);
            }

            @Override
            public void onGetQoeFailure(FonSdkException exception) {
                result.set(null, exception);
            }
        });
        result.await();
        assertNull(result.error);
        return result.value;
    }

    private static List<String> ssids(QoeAdvice advice) throws Exception {
        List<String> ssids = new ArrayList<>();
        for (QoeScanResult result : advice.getProposedQoeScanResults()) {
            ssids.add(result.getOriginalScanResult().SSID);
        }
        return ssids;
    }
}
