package com.torsarix.wisprsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.util.Xml;

import com.torsarix.connectivity.android.model.NetworkInfo;
import com.torsarix.testing.SdkTestSupport;
import com.torsarix.wisprsdk.api.WisprApiImpl;
import com.torsarix.wisprsdk.callback.WisprLoginResultCallback;
import com.torsarix.wisprsdk.callback.WisprLogoffResultCallback;
import com.torsarix.wisprsdk.enums.ExceptionErrors;
import com.torsarix.wisprsdk.enums.WisprCodes;
import com.torsarix.wisprsdk.exception.WisprLoginException;
import com.torsarix.wisprsdk.exception.WisprLogoffException;
import com.torsarix.wisprsdk.manager.WisprDatasource;
import com.torsarix.wisprsdk.model.UserCredential;
import com.torsarix.wisprsdk.wispr.WisprResult;
import com.torsarix.wisprsdk.wispr.WisprSDKListener;
import com.torsarix.wisprsdk.wispr.WisprXmlHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.servers.CaptivePortalServer;

/** The SDK runs in whatever Application hosts it: a plain one here. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WisprApiTest {

    private static final String SSID = "Stub hotspot";

    private CaptivePortalServer portal;
    private Application application;
    private WisprApiImpl api;
    private boolean secure = true;
    private final WisprSDKListener listener = new WisprSDKListener() {
        @Override
        public String evaluateCheckInternetUrl() {
            return portal.checkUrl();
        }

        @Override
        public boolean isUrlLoginSecure(String networkName, String url) {
            return secure;
        }
    };

    @Before
    public void setUp() throws Exception {
        portal = new CaptivePortalServer(0).start();
        application = RuntimeEnvironment.getApplication();
        SdkTestSupport.wifiConnected(application);
        api = WisprApiImpl.getInstance(application, listener);
    }

    @After
    public void tearDown() {
        api.destroy();
        portal.stop();
    }

    @Test
    public void goodAccountLogsInAndStoresTheLogoffUrl() throws Exception {
        portal.addAccount("user", "secret");
        LoginResult result = login("user", "secret");
        assertNull(result.exception);
        assertEquals(WisprCodes.WISPR_RESPONSE_CODE_LOGIN_SUCCEEDED.toInt(), result.result.getResponseCode());
        assertTrue(result.alreadyConnected);
        assertTrue(portal.isOnline("user"));
        String logoffUrl = new WisprDatasource(application).getLogoffUrl().get(SSID);
        assertTrue(logoffUrl, logoffUrl.startsWith(portal.baseUrl() + "/logoff"));
    }

    @Test
    public void anInstanceWhoseListenerFailedTheChecksIsInitializedByTheNextCall() throws Exception {
        api.destroy();
        try {
            WisprApiImpl.getInstance(application, null);
            fail("null listener");
        } catch (RuntimeException expected) {
        }
        api = WisprApiImpl.getInstance(application, listener);
        portal.addAccount("user", "secret");
        assertNull(login("user", "secret").exception);
        assertTrue(portal.isOnline("user"));
    }

    @Test
    public void aGatewayReplyKeepsItsValuesPastAnElementTheHandlerDoesNotKnow() throws Exception {
        WisprXmlHandler reply = new WisprXmlHandler();
        Xml.parse("<WISPAccessGatewayParam><AuthenticationReply><MessageType>120</MessageType><NextURL>http://a/next</NextURL>"
                + "<ResponseCode>50</ResponseCode><LogoffURL>http://a/logoff</LogoffURL></AuthenticationReply></WISPAccessGatewayParam>", reply);
        assertEquals(50, reply.getResponseCode());
        assertEquals("http://a/logoff", reply.getLogoffUrl());
    }

    @Test
    public void wrongPasswordFailsWithThePortalsCodes() throws Exception {
        portal.addAccount("user", "secret");
        LoginResult result = login("user", "wrong");
        assertNotNull(result.exception);
        assertEquals(WisprCodes.WISPR_RESPONSE_CODE_LOGIN_FAILED.toInt(), result.exception.getResponseCode());
        assertEquals(WisprCodes.WISPR_BAD_CREDENTIALS.toInt(), result.exception.getFonResponseCode());
        assertFalse(portal.isOnline("user"));
    }

    @Test
    public void pendingLoginIsPolledUntilItSucceeds() throws Exception {
        portal.addAccount("slow", "secret", 1);
        LoginResult result = login("slow", "secret");
        assertNull(result.exception);
        assertEquals(WisprCodes.WISPR_RESPONSE_CODE_LOGIN_SUCCEEDED.toInt(), result.result.getResponseCode());
        assertTrue(portal.isOnline("slow"));
    }

    @Test
    public void logoffReachesThePortal() throws Exception {
        portal.addAccount("user", "secret");
        login("user", "secret");
        LogoffResult result = logoff();
        assertNull(result.exception);
        assertFalse(portal.isOnline("user"));
        assertEquals(1, portal.logoffCount("user"));
    }

    @Test
    public void onlineNetworkNeedsNoLogin() throws Exception {
        portal.addAccount("user", "secret");
        login("user", "secret");
        LoginResult again = login("user", "secret");
        assertTrue(again.alreadyConnected);
        assertNull(again.result);
        assertNull(again.exception);
    }

    @Test
    public void insecurePortalGetsNoCredentials() throws Exception {
        portal.addAccount("user", "secret");
        secure = false;
        LoginResult result = login("user", "secret");
        assertEquals(WisprCodes.WISPR_INTERNAL_ERROR_NETWORK_INSECURE.toInt(), result.exception.getInternalCode());
        assertEquals("127.0.0.1", result.exception.getPortal());
        assertFalse(portal.isOnline("user"));
    }

    @Test
    public void logoffWithoutLoginFindsNoUrl() throws Exception {
        LogoffResult result = logoff();
        assertEquals(ExceptionErrors.WISPR_LOGOFF_URL_NOT_FOUND.toString(), result.exception.getMessage());
    }

    private LoginResult login(String username, String password) throws InterruptedException {
        LoginResult result = new LoginResult();
        api.login(application, new UserCredential(username, password), new NetworkInfo(SSID, "00:11:22:33:44:55"), result);
        assertTrue("no answer", result.done.await(20, TimeUnit.SECONDS));
        return result;
    }

    private LogoffResult logoff() throws InterruptedException {
        LogoffResult result = new LogoffResult();
        api.logoff(application, new NetworkInfo(SSID, null), result);
        assertTrue("no answer", result.done.await(20, TimeUnit.SECONDS));
        return result;
    }

    private static class LoginResult implements WisprLoginResultCallback {
        final CountDownLatch done = new CountDownLatch(1);
        WisprResult result;
        WisprLoginException exception;
        boolean alreadyConnected;

        @Override
        public void onResult(WisprResult wisprResult) {
            result = wisprResult;
        }

        @Override
        public void onException(WisprLoginException wisprLoginException) {
            exception = wisprLoginException;
            done.countDown();
        }

        @Override
        public void onAlreadyConnected() {
            alreadyConnected = true;
            done.countDown();
        }
    }

    private static class LogoffResult implements WisprLogoffResultCallback {
        final CountDownLatch done = new CountDownLatch(1);
        WisprLogoffException exception;

        @Override
        public void onSuccess() {
            done.countDown();
        }

        @Override
        public void onFailure(WisprLogoffException wisprLogoffException) {
            exception = wisprLogoffException;
            done.countDown();
        }
    }
}
