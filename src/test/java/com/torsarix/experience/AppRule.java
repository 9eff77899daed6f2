package com.torsarix.experience;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torsarix.experience.common.rest.UserServiceHelper;

import com.torsarix.experience.userapp.R;
import com.torsarix.experience.userapp.UserApplication;
import com.torsarix.experience.userapp.login.LoginActivity;
import com.torsarix.experience.userapp.main.MainActivity;
import com.torsarix.testing.SdkTestSupport;

import io.reactivex.disposables.Disposable;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import kotlin.Unit;

import stubs.servers.AwsServer;
import stubs.servers.BackendServer;
import stubs.servers.CaptivePortalServer;
import stubs.servers.CheckIpServer;
import stubs.servers.ProvisioningServer;

/**
 * The app in Robolectric (its own UserApplication; run the test with {@link AppTestRunner}) against
 * the replacements of its outside servers: each test gets them fresh on free ports, with the
 * settings of the README ("Settings") pointing at them; afterwards the app's process-wide state
 * is put back. Use: {@code @Rule public final AppRule app = new AppRule();} then {@link #launch()},
 * {@link #next()}, {@link #screen}. Robolectric creates the application before the rule starts:
 * UserApplication.onCreate reaches no server then (no Wi-Fi credential stored in a fresh test).
 * Accounts, clients (FonSdkManager's: YOUR_CLIENT_ID/YOUR_CLIENT_SECRET) and data are the test's.
 */
public class AppRule extends ExternalResource {

    /** The captive-portal SSID of the HSP that {@link #hotspotServers()} provisions. */
    public static final String HOTSPOT = "FON Free";

    public BackendServer backend;
    public ProvisioningServer provisioning;
    public CaptivePortalServer portal;
    public AwsServer aws;
    public CheckIpServer checkIp;

    @Override
    protected void before() throws Exception {
        backend = new BackendServer(0).start();
        provisioning = new ProvisioningServer(0, "CONFIGURATION_SECRET_PLACEHOLDER").start();
        portal = new CaptivePortalServer(0).start();
        aws = new AwsServer(0).start();
        checkIp = new CheckIpServer(0).start();
        System.setProperty("experience.api.url", backend.apiUrl());
        System.setProperty("experience.service.url", backend.serviceApiUrl());
        System.setProperty("experience.backend.url", backend.backendApiUrl());
        System.setProperty("experience.roaming.url", provisioning.provisioningUrl());
        System.setProperty("experience.configuration.url", provisioning.configurationUrl());
        System.setProperty("experience.portal.check.url", portal.checkUrl());
        System.setProperty("experience.logout.url", portal.baseUrl() + "/logoff");
        System.setProperty("torsarix.aws.endpoint", aws.endpoint());
        System.setProperty("torsarix.performance.checkip.url", checkIp.url());
    }

    /**
     * Puts back what the app keeps for the process, as a new process would have it: the SDK
     * stopped, UserApplication's companion state (subscriptions disposed) and MainActivity's flag.
     */
    @Override
    protected void after() {
        UserApplication app = UserApplication.Companion.getInstance();
        if (app != null) app.stopFonSDK();
        try {
            for (Field field : UserApplication.class.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    if (field.get(null) instanceof Disposable) ((Disposable) field.get(null)).dispose();
                    field.set(null, field.getType() == long.class ? (Object) 0L : null);
                }
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
        MainActivity.Companion.setUserWasAskedToCheckSettings(false);
        backend.stop();
        provisioning.stop();
        portal.stop();
        aws.stop();
        checkIp.stop();
    }

    /** Starts the manifest's MAIN/LAUNCHER activity the way the launcher does, up to resumed. */
    public Activity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return start(intent);
    }

    /** Waits (up to 5 s: the landing screen moves on after 1 s) for the next activity the app starts, and starts it. */
    public Activity next() throws Exception {
        long end = System.currentTimeMillis() + 5000;
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no activity started");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return start(intent);
    }

    private static Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs the seeded backend user in as the login screen does (UserServiceHelper.performLogin: token, users/me, app-login, user stored). */
    public void login(String username, String password) {
        Context context = RuntimeEnvironment.getApplication();
        boolean[] done = {false};
        UserServiceHelper.INSTANCE.performLogin(context, new FrameLayout(context), username, password, user -> {
            done[0] = true;
            return Unit.INSTANCE;
        });
        waitFor(() -> done[0]);
    }

    /** Starts an activity of the app up to resumed, as an intent from the app would. */
    public Activity open(Intent intent) {
        return start(intent);
    }

    public Activity open(Class<? extends Activity> cls) {
        return start(new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** What the app started since the last call: each activity's class name, or the intent's action and data. */
    public static List<String> started() {
        List<String> started = new ArrayList<>();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) { // the latest first
            started.add(0, i.getComponent() != null ? i.getComponent().getClassName().replaceAll(".*\\.", "")
                    : i.getAction() + (i.getData() == null ? "" : " " + i.getData()));
        }
        return started;
    }

    /** Idles the main looper until the condition holds (the app's requests answer on it), up to 5 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the activity shows the text (in one of its texts), and returns it. */
    public static Activity shows(Activity activity, String text) {
        waitFor(() -> screen(activity).toString().contains(text));
        return activity;
    }

    /** Taps the activity's view and lets the app handle the tap. */
    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        waitFor(() -> true);
    }

    /** Waits for a dialog on screen, presses its button (DialogInterface.BUTTON_*) and returns the message it showed. */
    public static String answer(int button) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.getButton(button).performClick();
        waitFor(() -> true);
        return message;
    }

    /**
     * The Fon SDK's servers as FonSdkManager reaches them (its client YOUR_CLIENT_ID), with the HSP
     * of the app's credential (FBCONN:ES: captive-portal SSID "FON Free", {@link #HOTSPOT}) and a
     * configuration whose connection check is the portal's probe.
     */
    public void hotspotServers() {
        provisioning.addProvisioningClient("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET");
        String pool = "eu-west-1:6a1f0c3e-0000-4000-8000-000000000011";
        aws.addIdentityPool(pool);
        aws.addDeliveryStream("fon-sdk-events");
        provisioning.addConfigurationClient("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", "{\"version\":1,\"fon_sdk\":{\"check_internet_url\":\""
                + portal.checkUrl() + "\",\"cognito_pool_id\":\"" + pool + "\",\"kinesis_stream_name\":\"fon-sdk-events\"},"
                + "\"permissions\":{\"qoe\":false,\"analytics\":false,\"performance\":false}}");
        SdkTestSupport.putHsp(provisioning, 1, 100, "hs20.example");
    }

    /**
     * A registered Wi-Fi user logs in on the login screen (username, 4-digit PIN, "Log in"); returns
     * once the app holds the session (user, OAuth token, Wi-Fi credential; the SDK started).
     */
    public void logIn(String username, String pin) throws Exception {
        backend.addUser(username, pin, "+34600000001", "WIFI_USER");
        Activity login = start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.edit_text_username)).setText(username);
        ((EditText) login.findViewById(R.id.edit_text_password)).setText(pin);
        login.findViewById(R.id.button_login).performClick();
        SdkTestSupport.await(() -> UserApplication.Companion.getInstance().isUserLogged(login));
    }

    /** The texts the activity shows on screen: view class and text (an empty field's hint). */
    public static List<String> screen(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        view.computeScroll(); // as a drawn frame does: Robolectric draws none, a pager would stay mid-scroll
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) texts.add(view.getClass().getSimpleName() + ": " + shown);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
