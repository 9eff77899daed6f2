package com.torsarix.provisioningsdk;

import static com.torsarix.testing.SdkTestSupport.HSP;
import static com.torsarix.testing.SdkTestSupport.putHsp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.net.wifi.hotspot2.PasspointConfiguration;

import com.torsarix.connectivity.android.component.AndroidConnectivityAPI;
import com.torsarix.connectivity.android.model.ManagedNetworkType;
import com.torsarix.provisioningsdk.api.ProvisioningApiImpl;
import com.torsarix.provisioningsdk.callback.ConfigurationResultCallback;
import com.torsarix.provisioningsdk.exception.ConfigurationException;
import com.torsarix.provisioningsdk.exception.ExceptionErrors;
import com.torsarix.provisioningsdk.manager.SharedPreferencesManager;
import com.torsarix.provisioningsdk.model.Anp;
import com.torsarix.provisioningsdk.model.Configuration;
import com.torsarix.provisioningsdk.model.ManagedNetworkCaptive;
import com.torsarix.testing.SdkTestSupport;
import com.torsarix.testing.SdkTestSupport.Result;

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

import stubs.servers.ProvisioningServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProvisioningApiTest {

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
        putHsp(server, 1, 40, "hs20.example");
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

        putHsp(server, 2, 40, "hs20-new.example");
        aDayPasses();
        assertEquals("success", provision());
        assertEquals(List.of("hs20-new.example"), passpointDomains());

        // version 3 is found but its VNP list breaks off: the next call provisions it all the same
        server.putHsp(HSP, "{\"id\":\"" + HSP + "\",\"trackedUsersPercentage\":\"40\",\"version\":\"3\"}", "[{");
        aDayPasses();
        assertThrows(AssertionError.class, this::provision);
        putHsp(server, 3, 40, "hs20.example");
        assertEquals("success", provision());
        assertEquals(List.of("hs20.example"), passpointDomains());
    }

    @Test
    public void expiredTokenIsFetchedAgain() throws Exception {
        provision();
        server.expireTokens();
        putHsp(server, 2, 40, "hs20.example");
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

    private List<String> passpointDomains() {
        List<String> domains = new ArrayList<>();
        WifiManager wifiManager = (WifiManager) application.getSystemService(Context.WIFI_SERVICE);
        for (PasspointConfiguration configuration : wifiManager.getPasspointConfigurations()) {
            domains.add(configuration.getHomeSp().getFqdn());
        }
        return domains;
    }

    private String provision() throws Exception {
        return SdkTestSupport.provision(api::provisionDevice);
    }

    private Result<Configuration> configuration() throws Exception {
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
}
