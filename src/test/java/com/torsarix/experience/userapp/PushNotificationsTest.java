package com.torsarix.experience.userapp;

import static com.torsarix.testing.SdkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.torsarix.experience.AppRule;
import com.torsarix.experience.AppTestRunner;
import com.torsarix.experience.common.util.SettingsManager;
import com.torsarix.experience.userapp.fcm.InstanceIDService;
import com.torsarix.experience.userapp.fcm.MessagingService;
import com.torsarix.experience.userapp.referrals.UserReferralsActivity;
import com.torsarix.experience.userapp.rewards.UserRewardsActivity;
import com.torsarix.experience.userapp.util.jobs.FCMTokenJobService;
import com.torsarix.experience.userapp.util.jobs.LegacyFCMTokenJobScheduler;
import com.torsarix.experience.userapp.util.jobs.LegacyFCMTokenJobService;
import com.torsarix.robolectric.ShadowFirebaseInstanceId;
import com.torsarix.testing.SdkTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The FCM token sent to the backend (the token jobs, InstanceIDService) and the pushes shown. */
@RunWith(AppTestRunner.class)
public class PushNotificationsTest {

    @Rule
    public final AppRule app = new AppRule();

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void theTokenJobSendsTheTokenForALoggedInUserWhenDue() throws Exception {
        ShadowFirebaseInstanceId.setToken("fcm-1");
        assertFalse(Robolectric.setupService(FCMTokenJobService.class).onStartJob(null));

        logIn();
        assertTrue(Robolectric.setupService(FCMTokenJobService.class).onStartJob(null));
        await(() -> "fcm-1".equals(app.backend.pushToken("alice")));
        await(() -> "fcm-1".equals(new SettingsManager(context).getFcmToken()));

        ShadowFirebaseInstanceId.setToken("fcm-2");
        assertFalse(Robolectric.setupService(FCMTokenJobService.class).onStartJob(null)); // sent less than 65 h ago
        new SettingsManager(context).setFcmTokenUpdatedTiemestamp(System.currentTimeMillis() - 65 * 3600_000L);
        LegacyFCMTokenJobScheduler.INSTANCE.schedule(context);
        SdkTestSupport.runJobs(context, LegacyFCMTokenJobService.class);
        await(() -> "fcm-2".equals(app.backend.pushToken("alice")));
    }

    @Test
    public void aRefreshedTokenIsSent() throws Exception {
        logIn();
        ShadowFirebaseInstanceId.setToken("fcm-3");
        Robolectric.buildService(InstanceIDService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);
        await(() -> "fcm-3".equals(app.backend.pushToken("alice")));
    }

    @Test
    public void pushesOfValidatedReferralsAndRewardsAreShownAndOpenTheirScreens() throws Exception {
        push("{\"code\":\"WIFI_USER_VALIDATED\",\"content\":{\"title\":[\"bob\"]}}");
        assertNull(shown(11)); // no user logged in

        logIn();
        push("{\"code\":\"WIFI_USER_VALIDATED\",\"content\":{\"title\":[\"bob\"]}}");
        push("{\"code\":\"AGENT_VALIDATED\",\"content\":{\"title\":[\"carol\"]}}");
        push("{\"code\":\"AP_PROVIDER_VALIDATED\",\"content\":{\"title\":[]}}");
        push("{\"code\":\"AP_CONNECTED_REWARD\"}");
        push("{\"code\":\"NEW_CAMPAIGN\"}");
        push("{\"code\":");
        assertEquals("bob joined as a Wi-Fi user", shown(11));
        assertEquals("carol joined as an agent", shown(12));
        assertEquals(" joined as a hotspot host", shown(13));
        assertEquals("You earned a reward", shown(102));
        assertEquals(4, notifications().getActiveNotifications().length);

        assertEquals(UserReferralsActivity.class, tap(12).getClass());
        assertNull(shown(11));
        assertNull(shown(13));
        assertEquals(UserRewardsActivity.class, tap(102).getClass());
        assertNull(shown(102));
    }

    private void logIn() throws Exception {
        app.hotspotServers();
        app.logIn("alice", "1234");
    }

    /** FCM hands the app a data message carrying this "json". */
    private void push(String json) {
        Robolectric.setupService(MessagingService.class)
                .onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("json", json).build());
    }

    private String shown(int id) {
        Notification notification = shadowOf(notifications()).getNotification(id);
        return notification == null ? null : String.valueOf(shadowOf(notification).getContentTitle());
    }

    /** The user taps the notification: the screen on top of its task stack starts. */
    private Activity tap(int id) throws Exception {
        Intent[] intents = shadowOf(shadowOf(notifications()).getNotification(id).contentIntent).getSavedIntents();
        Intent top = intents[intents.length - 1];
        return Robolectric.buildActivity(Class.forName(top.getComponent().getClassName()).asSubclass(Activity.class), top).setup().get();
    }

    private NotificationManager notifications() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
