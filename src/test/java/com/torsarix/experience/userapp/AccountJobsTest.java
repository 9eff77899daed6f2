package com.torsarix.experience.userapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.torsarix.experience.AppRule;
import com.torsarix.experience.AppTestRunner;
import com.torsarix.experience.common.rest.model.User;
import com.torsarix.experience.common.rest.model.enums.RoleName;
import com.torsarix.experience.common.util.SettingsManager;
import com.torsarix.experience.userapp.fonsdk.FonSdkManager;
import com.torsarix.experience.userapp.login.LoginActivity;
import com.torsarix.experience.userapp.login.signup.ReferralActivity;
import com.torsarix.experience.userapp.login.signup.SignupActivity;
import com.torsarix.experience.userapp.login.signup.SignupPasswordActivity;
import com.torsarix.experience.userapp.login.signup.SignupUsernameActivity;
import com.torsarix.experience.userapp.main.MainActivity;
import com.torsarix.experience.userapp.util.UserSettingsManager;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The account jobs: onboarding, log in and out, sign up, Facebook, against BackendServer. */
@RunWith(AppTestRunner.class)
public class AccountJobsTest {

    @Rule
    public final AppRule app = new AppRule();

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void onboardingLeadsToSignUpAndIsRemembered() throws Exception {
        app.launch();
        Activity intro = app.next();
        click(intro, "Get started");
        settle();
        assertTrue(AppRule.screen(intro).containsAll(List.of("AppCompatButton: Sign up", "AppCompatButton: Log in")));
        click(intro, "Sign up");
        assertEquals(List.of("MainActivity", "SignupActivity"), started());
        app.launch();
        assertEquals(MainActivity.class, app.next().getClass());
    }

    @Test
    public void logInFromTheOnboarding() throws Exception {
        app.backend.addUser("alice", "1234", "+254700000001", "WIFI_USER");
        app.launch();
        Activity intro = app.next();
        click(intro, "Get started");
        settle();
        click(intro, "Log in");
        assertEquals(List.of("MainActivity", "LoginActivity"), started());
        Activity main = logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "alice", "1234");
        assertEquals(MainActivity.class, main.getClass());
        assertEquals("alice", ((TextView) main.findViewById(R.id.userHeaderSubtitle)).getText().toString());
        assertEquals(1, app.backend.appLogins("alice"));
        assertEquals("alice", new UserSettingsManager(context).getWisprCredential().getUsername());
    }

    @Test
    public void aWrongPinShowsTheErrorAndAUserWithoutTheWifiRoleGetsIt() throws Exception {
        app.backend.addUser("bob.mwe", "1234", "+254700000002", "MWE");
        Activity login = loginScreen();
        type(login, R.id.edit_text_username, "bob.mwe");
        type(login, R.id.edit_text_password, "9999");
        click(login, "Log in");
        waitFor(() -> AppRule.screen(login).contains("AppCompatTextView: Wrong username or PIN"));
        Activity main = logIn(login, "bob.mwe", "1234");
        assertEquals(MainActivity.class, main.getClass());
        List<RoleName> roles = new ArrayList<>();
        new SettingsManager(context).getUser().getRoles().forEach(role -> roles.add(role.getName()));
        assertTrue(roles.containsAll(List.of(RoleName.MWE, RoleName.WIFI_USER)));
        assertEquals(2, app.backend.appLogins("bob.mwe"));
    }

    @Test
    public void anExpiredTokenIsRefreshedOnTheNextCall() throws Exception {
        app.backend.addUser("alice", "1234", "+254700000001", "WIFI_USER");
        app.backend.setBalance("alice", "150", "KES");
        logIn(loginScreen(), "alice", "1234");
        String expired = new SettingsManager(context).getAccessToken();
        app.backend.expireAccessTokens();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> AppRule.screen(main).toString().contains("150"));
        assertNotEquals(expired, new SettingsManager(context).getAccessToken());
    }

    @Test
    public void logOutFromTheDrawer() throws Exception {
        app.backend.addUser("alice", "1234", "+254700000001", "WIFI_USER");
        Activity main = logIn(loginScreen(), "alice", "1234");
        JobScheduler jobs = context.getSystemService(JobScheduler.class);
        assertEquals(2, jobs.getAllPendingJobs().size());
        assertTrue(FonSdkManager.INSTANCE.isInitialized());
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        settle();
        click(main, "Log out");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to log out?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(LoginActivity.class, app.next().getClass());
        assertNull(new SettingsManager(context).getUser());
        assertEquals("", new SettingsManager(context).getAccessToken());
        assertNull(new UserSettingsManager(context).getWisprCredential());
        assertFalse(FonSdkManager.INSTANCE.isInitialized());
        assertTrue(jobs.getAllPendingJobs().isEmpty());
    }

    @Test
    public void signUpFromTheLoginScreen() throws Exception {
        app.backend.addUser("carol", "4321", "+254700000003", "WIFI_USER");
        app.backend.setRewardedAction("welcome", "10", "5", "FIXED_AMOUNT");
        click(loginScreen(), "Sign up");
        Activity phone = app.next();
        type(phone, R.id.signup_edit_text_mpesa_phone, "+254712345678");
        click(phone, "Sign up");
        Activity otp = app.next();
        type(otp, R.id.editTextOTP, "Your code: " + app.backend.registrationCode("+254712345678"));
        click(otp, "Continue");
        Activity username = app.next();
        type(username, R.id.signup_edit_text_username, "dave.k");
        click(username, "Next");
        Activity pin = app.next();
        type(pin, R.id.signup_edit_text_password, "2468");
        click(pin, "Next");
        Activity referral = app.next();
        type(referral, R.id.editTextReferral, app.backend.referralCode("carol"));
        click(referral, "Use this code");
        Activity last = app.next();
        click(last, "Contact me about Wi-Fi at home");
        click(last, "Done");
        Activity main = app.next();
        assertEquals(MainActivity.class, main.getClass());
        User user = new SettingsManager(context).getUser();
        assertEquals("dave.k", user.getUsername());
        assertEquals("carol", user.getReferrer());
        assertEquals(0, new BigDecimal("10").compareTo(app.backend.balance("carol")));
        assertEquals(List.of("HOME_SERVICE"), app.backend.customerInterests("dave.k"));
        assertEquals("dave.k", ((TextView) main.findViewById(R.id.userHeaderSubtitle)).getText().toString());
    }

    @Test
    public void signUpScreensCheckWhatIsTyped() throws Exception {
        app.backend.addUser("erin1", "1234", "+254700000004", "WIFI_USER");
        Activity phone = Robolectric.buildActivity(SignupActivity.class).setup().get();
        type(phone, R.id.signup_edit_text_mpesa_phone, "7");
        type(phone, R.id.signup_edit_text_mpesa_phone, "");
        assertTrue(AppRule.screen(phone).contains("AppCompatTextView: Enter your phone number"));
        type(phone, R.id.signup_edit_text_mpesa_phone, "+25412");
        assertTrue(AppRule.screen(phone).contains("AppCompatTextView: Enter a valid M-Pesa phone number"));
        assertFalse(phone.findViewById(R.id.button_signup).isEnabled());
        type(phone, R.id.signup_edit_text_mpesa_phone, "+254700000004");
        click(phone, "Sign up");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("This phone number is already registered. Log in instead.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        type(phone, R.id.signup_edit_text_mpesa_phone, "+254712345678");
        click(phone, "Sign up");
        Activity otp = app.next();
        type(otp, R.id.editTextOTP, "12"); // no code in it: nothing to send
        click(otp, "Continue");
        assertEquals(List.of(), AppRule.started());
        type(otp, R.id.editTextOTP, app.backend.registrationCode("+254712345678").equals("1111") ? "2222" : "1111");
        click(otp, "Continue");
        waitFor(() -> AppRule.screen(otp).contains("AppCompatTextView: The code is not correct"));

        Activity username = Robolectric.buildActivity(SignupUsernameActivity.class).setup().get();
        type(username, R.id.signup_edit_text_username, "erin..x");
        assertTrue(AppRule.screen(username).contains("AppCompatTextView: Use letters and digits, joined by single dots, dashes or underscores"));
        assertFalse(username.findViewById(R.id.buttonSignupUsernameNext).isEnabled());
        type(username, R.id.signup_edit_text_username, "erin1");
        click(username, "Next");
        waitFor(() -> AppRule.screen(username).contains("AppCompatTextView: This username is already taken"));

        Activity pin = Robolectric.buildActivity(SignupPasswordActivity.class).setup().get();
        type(pin, R.id.signup_edit_text_password, "12");
        assertTrue(AppRule.screen(pin).contains("AppCompatTextView: Your PIN is too short: it has 4 digits"));
        type(pin, R.id.signup_edit_text_password, "12345");
        assertTrue(AppRule.screen(pin).contains("AppCompatTextView: Your PIN is too long: it has 4 digits"));
        assertFalse(pin.findViewById(R.id.buttonSignupPasswordNext).isEnabled());

        Activity referral = Robolectric.buildActivity(ReferralActivity.class).setup().get();
        type(referral, R.id.editTextReferral, "AB12C");
        assertTrue(referral.findViewById(R.id.buttonReferral).isEnabled());
        type(referral, R.id.editTextReferral, "AB12");
        assertTrue(AppRule.screen(referral).contains("AppCompatTextView: A referral code has at least 5 characters"));
        assertFalse(referral.findViewById(R.id.buttonReferral).isEnabled());
    }

    @Test
    public void facebookSignInCreatesTheUserThenLogsItIn() throws Exception {
        app.backend.addUser("carol", "4321", "+254700000003", "WIFI_USER");
        app.backend.setRewardedAction("welcome", "10", "5", "FIXED_AMOUNT");
        Activity login = loginScreen();
        facebookSignIn(login, "facebook-token-1");
        Activity referral = app.next();
        assertEquals(ReferralActivity.class, referral.getClass());
        String username = new SettingsManager(context).getUser().getUsername();
        assertEquals(1, app.backend.appLogins(username));
        type(referral, R.id.editTextReferral, "NOSUCH");
        click(referral, "Use this code");
        waitFor(() -> AppRule.screen(referral).toString().contains("Unknown referral code"));
        assertEquals(List.of(), AppRule.started());
        type(referral, R.id.editTextReferral, app.backend.referralCode("carol"));
        click(referral, "Use this code");
        assertEquals(MainActivity.class, app.next().getClass());
        assertEquals("carol", new SettingsManager(context).getUser().getReferrer());
        assertEquals(0, new BigDecimal("10").compareTo(app.backend.balance("carol")));
        assertEquals(List.of("android.content.pm.action.REQUEST_PERMISSIONS"), AppRule.started()); // MainActivity's
        facebookSignIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "facebook-token-2");
        Activity noCode = app.next();
        assertNotEquals(username, new SettingsManager(context).getUser().getUsername());
        click(noCode, "I have no code");
        assertEquals(MainActivity.class, app.next().getClass());
        AppRule.started();

        Activity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        facebookSignIn(again, "facebook-token-1");
        assertEquals(MainActivity.class, app.next().getClass());
        assertEquals(username, new SettingsManager(context).getUser().getUsername());
        assertEquals(2, app.backend.appLogins(username));
    }

    /** Taps the Facebook button; the test stands in for Facebook's sign-in, answering with a token for what was asked. */
    private void facebookSignIn(Activity login, String token) throws Exception {
        login.findViewById(R.id.facebookLoginButton).performClick();
        Intent asked = shadowOf(context).getNextStartedActivity();
        assertEquals("com.facebook.FacebookActivity", asked.getComponent().getClassName());
        Parcelable request = asked.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        AccessToken accessToken = new AccessToken(token, FacebookSdk.getApplicationId(), "10001", List.of("email"), null,
                AccessTokenSource.FACEBOOK_APPLICATION_WEB, new Date(System.currentTimeMillis() + 3600_000), null, null);
        Method result = Class.forName("com.facebook.login.LoginClient$Result")
                .getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        result.setAccessible(true);
        // the SDK then reads the profile (graph "me"): the stand-in's answer is in the SDK's cache, nothing leaves
        Method profile = Class.forName("com.facebook.internal.ProfileInformationCache").getMethod("putProfileInformation", String.class, JSONObject.class);
        profile.setAccessible(true);
        profile.invoke(null, token, new JSONObject().put("id", "10001").put("name", "Fay Book"));
        shadowOf(login).receiveResult(asked, Activity.RESULT_OK,
                new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) result.invoke(null, request, accessToken)));
    }

    /** The login screen as the launcher reaches it once onboarded, with no user stored. */
    private Activity loginScreen() throws Exception {
        new UserSettingsManager(context).setOnboardingShown(true);
        app.launch();
        app.next();
        return app.next();
    }

    private Activity logIn(Activity login, String username, String pin) throws Exception {
        type(login, R.id.edit_text_username, username);
        type(login, R.id.edit_text_password, pin);
        click(login, "Log in");
        return app.next();
    }

    /** The activities started since the last look, in the order started (the last one shows). */
    private List<String> started() {
        List<String> names = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(context).getNextStartedActivity()) != null; ) {
            names.add(0, intent.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        }
        return names;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        idle();
    }

    /** Clicks the view showing the text (or the clickable row it sits in), as a tap would. */
    private static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        idle();
    }

    private static View find(View view, String text) {
        view.computeScroll();
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("not shown in 5 s");
            idle();
            Thread.sleep(20);
        }
    }

    /** Lets animations (a page scrolling, the drawer sliding) run to their end. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
