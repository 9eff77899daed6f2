package com.torsarix.provisioningsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.net.wifi.hotspot2.PasspointConfiguration;
import android.os.Looper;

import com.torsarix.connectivity.android.component.AndroidConnectivityAPI;
import com.torsarix.connectivity.android.model.ManagedNetworkType;
import com.torsarix.provisioningsdk.api.ProvisioningApiImpl;
import com.torsarix.provisioningsdk.callback.ConfigurationResultCallback;
import com.torsarix.provisioningsdk.callback.ProvisionDeviceResultCallback;
import com.torsarix.provisioningsdk.exception.ConfigurationException;
import com.torsarix.provisioningsdk.exception.ExceptionErrors;
import com.torsarix.provisioningsdk.manager.SharedPreferencesManager;
import com.torsarix.provisioningsdk.model.Anp;
import com.torsarix.provisioningsdk.model.Configuration;
import com.torsarix.provisioningsdk.model.ManagedNetworkCaptive;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.servers.ProvisioningServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProvisioningApiTest {

    private static final String HSP = "FBCONN:ES";
    private static final String CONFIGURATION = "{\"version\":3,\"fon_sdk\":{\"check_internet_url\":\"http://127.0.0.1:1/generate_204\","
            + "\"cognito_pool_id\":\"eu-west-1:pool\",\"kinesis_stream_name\":\"stream\"},\"permissions\":{\"qoe\":true,\"analytics\":false}}";

    private ProvisioningServer server;
    private Application application;
    private ProvisioningApiImpl api;

    @Before
    public void setUp() throws Exception {
        application = RuntimeEnvironment.getApplication();
        server = new ProvisioningServer(0, "CONFIGURATION_SECRET_PLACEHOLDER").start();
        server.addProvisioningClient("prov-client", "prov-secret");
        server.addConfigurationClient("cfg-client", "cfg-secret", CONFIGURATION);
        putHsp(1, "hs20.example");
        AndroidConnectivityAPI.initialize(application, "http://127.0.0.1:1/generate_204");
        api = build("cfg-secret");
    }

    @After
    public void tearDown() {
        api.destroy();
        server.stop();
    }

    @Test
    public void getConfigurationAnswersTheDecryptedConfiguration() throws Exception {
        Result<Configuration> result = configuration();
        assertNull(result.error);
        assertEquals("stream", result.value.getFonSdk().getKinesisStreamName());
        assertTrue(result.value.getPermissions().isQoe());
    }

    @Test
    public void wrongClientSecretFailsTheConfiguration() throws Exception {
        api.destroy();
        api = build("wrong");
        Result<Configuration> result = configuration();
        assertTrue(result.error instanceof ConfigurationException);
        assertEquals(ExceptionErrors.CONFIGURATION_ERROR.toString(), result.error.getMessage());
    }

    @Test
    public void provisionDeviceProvisionsOnceUntilTheHspChanges() throws Exception {
        assertEquals("success", provision());
        assertEquals(40, api.getTrackedUsersPercentage());
        assertEquals(List.of("hs20.example"), passpointDomains());
        assertEquals("already", provision());

        putHsp(2, "hs20-new.example");
        aDayPasses();
        assertEquals("success", provision());
        assertEquals(List.of("hs20-new.example"), passpointDomains());
    }

    @Test
    public void expiredTokenIsFetchedAgain() throws Exception {
        provision();
        server.expireTokens();
        putHsp(2, "hs20.example");
        aDayPasses();
        assertEquals("success", provision());
    }

    @Test
    public void managedNetworksComeFromTheProvisionedVnpsAndUserAnps() throws Exception {
        provision();
        ManagedNetworkCaptive captive = (ManagedNetworkCaptive) api.getManagedNetwork("FON Free", "aa:aa:aa:aa:aa:01");
        assertEquals(ManagedNetworkType.CAPTIVE, captive.getManagedNetworkType());
        assertEquals("FON_", captive.getUserNamePrefix());
        assertEquals(ManagedNetworkType.EAP, api.getManagedNetwork("FON Secure", null).getManagedNetworkType());
        assertEquals(ManagedNetworkType.NONE, api.getManagedNetwork("Cafe", "aa:aa:aa:aa:aa:02").getManagedNetworkType());
        assertFalse(api.isManagedNetwork("Cafe", "aa:aa:aa:aa:aa:02"));

        assertTrue(api.addUserAnp(new Anp("Home", "aa:aa:aa:aa:aa:02", "")));
        assertFalse(api.addUserAnp(new Anp("Home", "aa:aa:aa:aa:aa:02", "")));
        assertTrue(api.isManagedNetwork("Home", "aa:aa:aa:aa:aa:02"));
        assertEquals(ManagedNetworkType.OPEN_USER, api.getManagedNetwork("Home", "aa:aa:aa:aa:aa:02").getManagedNetworkType());
        assertTrue(api.updateUserAnp(new Anp("Home", "aa:aa:aa:aa:aa:02", "secret")));
        assertEquals(ManagedNetworkType.WPA_USER, api.getManagedNetwork("Home", "aa:aa:aa:aa:aa:02").getManagedNetworkType());
        assertTrue(api.removeUserAnpByBssid("aa:aa:aa:aa:aa:02"));
        assertFalse(api.isManagedNetwork("Home", "aa:aa:aa:aa:aa:02"));
    }

    @Test
    public void unprovisionDeviceClearsTheProvisioning() throws Exception {
        provision();
        api.unprovisionDevice(null);
        assertNull(api.getProvision());
        assertEquals(ManagedNetworkType.NONE, api.getManagedNetwork("FON Free", null).getManagedNetworkType());
        assertEquals("success", provision());
    }

    /** The HSP version is checked once a day. */
    private void aDayPasses() {
        new SharedPreferencesManager(application).saveHspCheckDate(System.currentTimeMillis() - Duration.ofDays(1).toMillis());
    }

    private ProvisioningApiImpl build(String configurationSecret) {
        return new ProvisioningApiImpl.Builder(application, "prov-client", "prov-secret", server.provisioningUrl(),
                "cfg-client", configurationSecret, server.configurationUrl(), "user", "pass", HSP).build();
    }

    private void putHsp(int version, String hotspotDomain) {
        server.putHsp(HSP, "{\"id\":\"" + HSP + "\",\"trackedUsersPercentage\":\"40\",\"usernamePrefix\":\"FON_\",\"version\":\""
                        + version + "\",\"vnps\":[\"vnp1\"],\"vnpDetails\":[]}",
                "[{\"id\":\"vnp1\",\"eapCaCertificates\":[],"
                        + "\"captivePortals\":[{\"fqdn\":\"portal.example\",\"fqdnWildcard\":\"*.example\",\"ssids\":[{\"id\":\"FON Free\",\"countryCodes\":[\"ES\"]}]}],"
                        + "\"eapSsids\":[{\"ssid\":{\"id\":\"FON Secure\"},\"eapTypes\":[{\"id\":\"TTLS\",\"innerMethod\":\"MSCHAPv2\"}]}],"
                        + "\"hotspots20s\":[{\"domain\":\"" + hotspotDomain + "\",\"friendlyName\":\"FON HS2\","
                        + "\"eapTypes\":[{\"id\":\"TTLS\",\"innerMethod\":\"MSCHAPv2\"}],\"roamingOis\":[\"5A03BA0000\"],\"naiRealmNames\":[],\"plmns\":[]}]}]");
    }

    private List<String> passpointDomains() {
        List<String> domains = new ArrayList<>();
        WifiManager wifiManager = (WifiManager) application.getSystemService(Context.WIFI_SERVICE);
        for (PasspointConfiguration configuration : wifiManager.getPasspointConfigurations()) {
            domains.add(configuration.getHomeSp().getFqdn());
        }
        return domains;
    }

    private String provision() throws InterruptedException {
        final Result<String> result = new Result<>();
        api.provisionDevice(new ProvisionDeviceResultCallback() {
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

    private Result<Configuration> configuration() throws InterruptedException {
        final Result<Configuration> result = new Result<>();
        api.getConfiguration(new ConfigurationResultCallback() {
            @Override
            public void onSuccess(Configuration configuration) {
                result.set(configuration, null);
            }

            @Override
            public void onFailure(Exception exception) {
                result.set(null, exception);
            }
        });
        result.await();
        return result;
    }

    /** A callback's answer, waited for while the main looper (where Retrofit answers) runs. */
    private static class Result<T> {
        final CountDownLatch done = new CountDownLatch(1);
        T value;
        Exception error;

        void set(T value, Exception error) {
            this.value = value;
            this.error = error;
            done.countDown();
        }

        void await() throws InterruptedException {
            for (int i = 0; i < 400 && done.getCount() > 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                done.await(50, TimeUnit.MILLISECONDS);
            }
            assertEquals("no answer", 0, done.getCount());
        }
    }
}
