package com.torsarix.experience.userapp;

import static com.torsarix.experience.AppRule.HOTSPOT;
import static com.torsarix.testing.SdkTestSupport.ap;
import static com.torsarix.testing.SdkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v7.app.AlertDialog;

import com.torsarix.experience.AppRule;
import com.torsarix.experience.AppTestRunner;
import com.torsarix.experience.userapp.datapacks.DatapacksActivity;
import com.torsarix.experience.userapp.fonsdk.FonSdkManager;
import com.torsarix.experience.userapp.fonsdk.jobs.LegacyWifiJobScheduler;
import com.torsarix.experience.userapp.fonsdk.jobs.LegacyWifiJobService;
import com.torsarix.experience.userapp.fonsdk.jobs.PassExpiredAlarmBroadcastReceiver;
import com.torsarix.experience.userapp.fonsdk.jobs.WifiJobService;
import com.torsarix.experience.userapp.login.LoginActivity;
import com.torsarix.experience.userapp.main.MainActivity;
import com.torsarix.experience.userapp.util.UserSettingsManager;
import com.torsarix.robolectric.ShadowPasspointWifiManager;
import com.torsarix.testing.SdkTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * The app's Wi-Fi watch (WifiJobService, LegacyWifiJobService -> UserApplication.initSubscriptions)
 * and what it does at the captive hotspot "FON Free" of the user's HSP: the connection offer, the
 * WISPr login at the portal (LoginWisprReceiver), its notifications and the pass-expiry logoff.
 */
@RunWith(AppTestRunner.class)
public class BackgroundJobsTest {

    private static final String FREE = "c4:71:30:20:d6:d5";
    private static final String[] WATCHED = {WifiManager.SCAN_RESULTS_AVAILABLE_ACTION,
            WifiManager.SUPPLICANT_STATE_CHANGED_ACTION, WifiManager.WIFI_STATE_CHANGED_ACTION};

    @Rule
    public final AppRule app = new AppRule();

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void theWifiJobWatchesWifiForALoggedInUser() throws Exception {
        startJob();
        assertEquals(List.of(), watched());

        logIn("1234");
        Activity main = app.next();
        assertEquals(MainActivity.class, main.getClass());
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(List.of(), watched());
        Set<Integer> jobs = new TreeSet<>();
        for (JobInfo job : ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs()) {
            jobs.add(job.getId());
        }
        assertEquals(Set.of(2, 3), jobs); // FCM token, Wi-Fi
        watch();
        assertEquals(new TreeSet<>(Arrays.asList(WATCHED)), new TreeSet<>(watched()));
        assertEquals(1, shadowOf(connectivity()).getNetworkCallbacks().size());
    }

    @Test
    public void badCredentialsAtThePortalEndTheSessionAndTheWatch() throws Exception {
        logIn("1234");
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LegacyWifiJobScheduler.INSTANCE.schedule(context);
        SdkTestSupport.runJobs(context, LegacyWifiJobService.class);
        await(() -> watched().size() == 3);

        onHotspot();
        joined(SupplicantState.COMPLETED);
        await(() -> shown(2) != null); // connected first
        new URL(app.portal.baseUrl() + "/logoff?user=FON_alice").openStream().close();
        app.portal.refuse("FON_alice", 902); // then the account is refused
        joined(SupplicantState.COMPLETED);
        await(() -> shown(3) != null);
        assertEquals("The hotspot rejected your account. Log in to the app again.", shown(3));
        assertFalse(app.portal.isOnline("FON_alice"));

        tap(3);
        assertEquals(LoginActivity.class, app.next().getClass());
        assertEquals(List.of(), watched());
        assertTrue(shadowOf(connectivity()).getNetworkCallbacks().isEmpty());
        assertNull(new UserSettingsManager(context).getWisprCredential());
    }

    @Test
    public void aScanOfTheHotspotOffersItAndItsTapLogsInUntilThePassExpires() throws Exception {
        logIn("1234");
        app.backend.addPassType(1, 3600_000L, null, "EUR", "2.00");
        long start = System.currentTimeMillis() - 600_000L;
        app.backend.addPass("alice", 1, start);
        watch();
        shadowOf(wifi()).setScanResults(Arrays.asList(ap("Cafe", "00:18:84:d0:ad:6d", 2412, -50), ap(HOTSPOT, FREE, 2437, -60)));
        context.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        await(() -> shown(1) != null);
        assertEquals(HOTSPOT, shown(1));
        assertEquals("\"" + HOTSPOT + "\"", wifi().getConfiguredNetworks().get(0).SSID);

        onHotspot();
        tap(1);
        await(() -> shown(2) != null && !alarms().isEmpty());
        assertTrue(app.portal.isOnline("FON_alice"));
        assertEquals("You are connected to " + HOTSPOT, shown(2));
        android.app.PendingIntent open = shadowOf(notifications()).getNotification(2).contentIntent;
        open.send();
        open.send(); // the notification stays, and opens the app at every tap
        assertNull(shown(1));
        assertEquals(start + 3600_000L, alarms().get(0).triggerAtTime, 5000);

        shadowOf(alarmManager()).fireAlarm(alarms().get(0));
        await(() -> shown(2) == null);
        assertEquals(1, app.portal.logoffCount("FON_alice"));
        assertFalse(app.portal.isOnline("FON_alice"));
    }

    @Test
    public void noPassAtThePortalAsksToBuyOneAndTheBoughtPassLogsIn() throws Exception {
        logIn("1234");
        app.backend.addPassType(1, 3600_000L, null, "EUR", "2.00");
        app.backend.setBalance("alice", "5.00", "EUR");
        app.portal.refuse("FON_alice", 901);
        watch();
        onHotspot();
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity()).getNetworkCallbacks().iterator().next().onCapabilitiesChanged(connectivity().getActiveNetwork(), wifi);
        await(() -> shown(4) != null);
        assertEquals("Buy a data pack to get online at this hotspot.", shown(4));

        Activity datapacks = tap(4);
        assertEquals(DatapacksActivity.class, datapacks.getClass());
        await(() -> datapacks.findViewById(R.id.passTypeBuyButton) != null);
        app.portal.refuse("FON_alice", null); // the portal learns of the pass bought below
        datapacks.findViewById(R.id.passTypeBuyButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> shown(2) != null && !alarms().isEmpty());
        assertTrue(app.portal.isOnline("FON_alice"));
        assertNull(shown(4));

        joined(SupplicantState.DISCONNECTED);
        await(() -> shown(2) == null);
    }

    @Test
    public void anOpenSessionIsShownAndLoggedOffAtTheGatewayWhenThePassExpires() throws Exception {
        logIn("1234");
        app.backend.addPassType(1, 3600_000L, null, "EUR", "2.00");
        app.backend.addPass("alice", 1, System.currentTimeMillis());
        watch();
        HttpURLConnection browser = (HttpURLConnection) new URL(app.portal.baseUrl() + "/login").openConnection();
        browser.setDoOutput(true);
        browser.getOutputStream().write("UserName=FON_alice&Password=1234".getBytes());
        assertEquals(200, browser.getResponseCode()); // logged in on the portal's page
        onHotspot();
        joined(SupplicantState.COMPLETED);
        await(() -> shown(2) != null && !alarms().isEmpty());

        shadowOf(alarmManager()).fireAlarm(alarms().get(0));
        await(() -> !app.portal.isOnline("FON_alice"));
        await(() -> shown(2) == null);
    }

    @Test
    public void wifiOnScansAndWifiOffClearsTheNotifications() throws Exception {
        logIn("1234");
        watch();
        shadowOf(wifi()).setScanResults(Collections.singletonList(ap(HOTSPOT, FREE, 2437, -60)));
        context.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ShadowPasspointWifiManager.SCAN_MILLIS));
            return shown(1) != null;
        });

        context.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        await(() -> shown(1) == null);
    }

    // The user and the device

    /** alice logs in with this PIN; the portal holds her Wi-Fi account FON_alice with PIN 1234. */
    private void logIn(String pin) throws Exception {
        app.hotspotServers();
        app.portal.addAccount("FON_alice", "1234");
        app.logIn("alice", pin);
        await(() -> FonSdkManager.INSTANCE.isManagedNetwork(HOTSPOT, FREE));
    }

    /** The Wi-Fi job runs as JobScheduler starts it. */
    private void startJob() {
        Robolectric.setupService(WifiJobService.class).onStartJob(null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** With location granted, the Wi-Fi job's watch runs. */
    private void watch() throws Exception {
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        startJob();
        await(() -> watched().size() == 3);
    }

    /** The Wi-Fi broadcasts the app listens to, in the order the watch registered for them. */
    private List<String> watched() {
        List<String> actions = new ArrayList<>();
        for (ShadowApplication.Wrapper receiver : shadowOf(context).getRegisteredReceivers()) {
            if (receiver.broadcastReceiver.getClass().getName().startsWith("com.github.pwittchen")) {
                actions.add(receiver.intentFilter.getAction(0));
            }
        }
        return actions;
    }

    /** The device has joined the hotspot: Wi-Fi connected to FON Free. */
    private void onHotspot() {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(HOTSPOT);
        shadowOf(info).setBSSID(FREE);
        shadowOf(wifi()).setConnectionInfo(info);
        SdkTestSupport.wifiConnected(context);
    }

    /** The supplicant's association changes state. */
    private void joined(SupplicantState state) {
        context.sendBroadcast(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NEW_STATE, (Parcelable) state));
    }

    /** The text of the notification shown under this id, or null. */
    private String shown(int id) {
        Notification notification = shadowOf(notifications()).getNotification(id);
        return notification == null ? null : String.valueOf(shadowOf(notification).getContentText());
    }

    /** The user taps the notification: its broadcast is sent, or its screen started (returned). */
    private Activity tap(int id) throws Exception {
        android.app.PendingIntent tap = shadowOf(notifications()).getNotification(id).contentIntent;
        if (shadowOf(tap).isBroadcast()) {
            tap.send();
            return null;
        }
        Intent[] intents = shadowOf(tap).getSavedIntents();
        return Robolectric.buildActivity(Class.forName(intents[intents.length - 1].getComponent().getClassName())
                .asSubclass(Activity.class), intents[intents.length - 1]).setup().get();
    }

    private List<ScheduledAlarm> alarms() {
        List<ScheduledAlarm> alarms = new ArrayList<>();
        for (ScheduledAlarm alarm : shadowOf(alarmManager()).getScheduledAlarms()) {
            if (PassExpiredAlarmBroadcastReceiver.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                alarms.add(alarm);
            }
        }
        return alarms;
    }

    private WifiManager wifi() {
        return (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private NotificationManager notifications() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private AlarmManager alarmManager() {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }
}
