package com.torsarix.experience.userapp;

import static com.torsarix.experience.AppRule.answer;
import static com.torsarix.experience.AppRule.screen;
import static com.torsarix.experience.AppRule.shows;
import static com.torsarix.experience.AppRule.started;
import static com.torsarix.experience.AppRule.tap;
import static com.torsarix.experience.AppRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.webkit.WebView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.messaging.RemoteMessage;
import com.torsarix.experience.AppRule;
import com.torsarix.experience.AppTestRunner;
import com.torsarix.experience.userapp.fcm.MessagingService;
import com.torsarix.experience.userapp.login.signup.TermsAndConditionsActivity;
import com.torsarix.experience.userapp.main.MainActivity;
import com.torsarix.experience.userapp.main.cards.CardBecomeHostExtendedFragment;
import com.torsarix.experience.userapp.map.FindHotspotActivity;
import com.torsarix.experience.userapp.map.MapFragment;
import com.torsarix.experience.userapp.myaccount.MyAccountActivity;
import com.torsarix.experience.userapp.referrals.UserReferralsActivity;
import com.torsarix.experience.userapp.subscription.RenewSubscriptionActivity;
import com.torsarix.experience.userapp.support.HelpActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Referrals, my account, host plan, help, contact me, terms and the hotspot map: logged in as a seeded user. */
@RunWith(AppTestRunner.class)
public class AccountScreensTest {

    @Rule
    public final AppRule app = new AppRule();

    private final Application context = RuntimeEnvironment.getApplication();

    private void loggedIn(String... roles) {
        app.backend.addUser("ana", "1234", "254700000001", roles);
        app.login("ana", "1234");
    }

    private void referees() {
        app.backend.addUser("bob", "1111", "254700000002", "WIFI_USER");
        app.backend.setReferrer("bob", "ana");
        app.backend.addUser("carl", "2222", "254700000003", "MWE");
        app.backend.setReferrer("carl", "ana");
    }

    @Test
    public void referralsFromTheDrawerListRefereesWithTheirStatusAndShareAndResend() throws Exception {
        loggedIn("WIFI_USER");
        referees();
        Activity main = app.open(MainActivity.class);
        started();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_referrals, 0);
        Activity referrals = shows(app.next(), "carl");
        assertEquals(List.of("AppCompatTextView: bob", "AppCompatTextView: carl", "AppCompatButton: Resend",
                "AppCompatButton: Invite friends", "AppCompatTextView: Referrals"), screen(referrals));
        ListView rows = referrals.findViewById(R.id.referralsListView);
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.roleStatus).getVisibility()); // bob: a Wi-Fi user
        assertEquals(View.INVISIBLE, rows.getChildAt(1).findViewById(R.id.roleStatus).getVisibility()); // carl: no user role yet
        tap(referrals, R.id.shareReferralButton);
        Intent share = shadowOf(context).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Get Wi-Fi at hotspots near you: https://share.example - sign up with my referral code "
                + app.backend.referralCode("ana"), share.getStringExtra(Intent.EXTRA_TEXT));
        waitFor(() -> app.backend.referralShares("ana") == 1);
        rows.getChildAt(1).findViewById(R.id.referralResendButton).performClick();
        waitFor(() -> true);
        assertEquals(List.of(Intent.ACTION_CHOOSER), started());
    }

    @Test
    public void withoutRefereesReferralsShowTheEmptyView() {
        loggedIn("WIFI_USER");
        shows(app.open(UserReferralsActivity.class), "No referrals yet. Invite friends with your code.");
    }

    @Test
    public void validatedReferralPushesOpenReferralsWhichClearThem() {
        loggedIn("WIFI_USER");
        referees();
        MessagingService messaging = Robolectric.buildService(MessagingService.class).create().get();
        for (String code : new String[] {"WIFI_USER_VALIDATED", "AGENT_VALIDATED", "AP_PROVIDER_VALIDATED"}) {
            messaging.onMessageReceived(new RemoteMessage.Builder("app@fcm.example")
                    .addData("json", "{\"code\":\"" + code + "\",\"content\":{\"title\":[\"bob\"]}}").build());
        }
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> titles = new ArrayList<>();
        for (Notification n : shadowOf(notifications).getAllNotifications()) titles.add(shadowOf(n).getContentTitle().toString());
        assertEquals(List.of("bob joined as a Wi-Fi user", "bob joined as an agent", "bob joined as a hotspot host"), titles);
        Intent[] stack = shadowOf(shadowOf(notifications).getNotification(12).contentIntent).getSavedIntents();
        shows(app.open(stack[stack.length - 1]), "bob");
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void myAccountOpensTheProfilePageTheBackendNames() {
        loggedIn("WIFI_USER");
        Activity account = app.open(MyAccountActivity.class);
        List<String> opened = new ArrayList<>();
        waitFor(() -> {
            account.findViewById(R.id.changeAccountButton).performClick(); // tapped again until the pages are there
            return opened.addAll(started());
        });
        tap(account, R.id.changeAccountLayout);
        opened.addAll(started());
        String profile = "android.intent.action.VIEW " + app.backend.baseUrl() + "/account/profile?username=ana";
        assertEquals(List.of(profile, profile), opened);
    }

    @Test
    public void renewShowsTheHostPlanExpiredOrItsEndDate() {
        loggedIn("WIFI_USER", "AP_PROVIDER");
        shows(app.open(RenewSubscriptionActivity.class), "Your host subscription has expired. Renew it to keep sharing your Wi-Fi.");
        long end = System.currentTimeMillis() + 30 * 86_400_000L;
        app.backend.setHostPlanExpiration("ana", end);
        shows(app.open(RenewSubscriptionActivity.class),
                "Your host subscription is active until " + DateFormat.getDateInstance().format(new Date(end)) + ".");
    }

    @Test
    public void helpWritesToSupportAndOpensTheCompanyPages() {
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new android.content.pm.ActivityInfo();
        mail.activityInfo.packageName = "mail.example";
        mail.activityInfo.name = "mail.example.Compose";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mail);
        Activity help = app.open(new Intent(context, HelpActivity.class).putExtra("title", "Help and FAQs"));
        assertEquals("Help and FAQs", ((AppCompatActivity) help).getSupportActionBar().getTitle());
        tap(help, R.id.getHelpTextView);
        Intent email = shadowOf(context).getNextStartedActivity();
        assertEquals("help@support.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        tap(help, R.id.getHelpFacebook);
        tap(help, R.id.getHelpTwitter);
        tap(help, R.id.getHelpInstagram);
        assertEquals(List.of("android.intent.action.VIEW https://www.facebook.com/examplecompany/",
                "android.intent.action.VIEW https://twitter.com/example_company",
                "android.intent.action.VIEW http://instagram.com/examplecompany"), started());
    }

    @Test
    public void contactMeSendsTheHomeWifiInterestOnlyWhenTicked() {
        loggedIn("WIFI_USER");
        Activity untouched = app.open(CardBecomeHostExtendedFragment.ContactMeActivity.class);
        tap(untouched, R.id.buttonBroadbandDone);
        assertTrue(untouched.isFinishing());
        Activity contact = app.open(CardBecomeHostExtendedFragment.ContactMeActivity.class);
        tap(contact, R.id.contactMeLayout);
        assertTrue(((CheckBox) contact.findViewById(R.id.signupCheckboxContactMe)).isChecked());
        tap(contact, R.id.buttonBroadbandDone);
        assertEquals("Thanks! We will contact you soon.", answer(DialogInterface.BUTTON_POSITIVE));
        assertTrue(contact.isFinishing());
        assertEquals(List.of("HOME_SERVICE"), app.backend.customerInterests("ana"));
    }

    @Test
    public void termsShowTheirUrl() {
        Activity terms = app.open(new Intent(context, TermsAndConditionsActivity.class)
                .putExtra("title", "Terms").putExtra("url", "https://terms.example/wifi"));
        assertEquals("Terms", ((AppCompatActivity) terms).getSupportActionBar().getTitle());
        assertEquals("https://terms.example/wifi", shadowOf((WebView) terms.findViewById(R.id.webViewTermsAndConditions)).getLastLoadedUrl());
    }

    /** The markers on the map: their positions. */
    private static List<String> markers(Fragment mapFragment) throws Exception {
        Object map = MapFragment.class.getMethod(
                List.of(MapFragment.class.getMethods()).stream().filter(m -> m.getName().startsWith("getMMap")).findFirst().get().getName())
                .invoke(mapFragment);
        Field field = GoogleMap.class.getDeclaredField("markers");
        field.setAccessible(true);
        List<String> positions = new ArrayList<>();
        for (Object marker : (List<?>) field.get(map)) {
            positions.add(((Marker) marker).getPosition().latitude + "," + ((Marker) marker).getPosition().longitude);
        }
        return positions;
    }

    @Test
    public void theMapMarksTheHotspotsAroundTheUser() throws Exception {
        loggedIn("WIFI_USER");
        app.backend.addAccessPoint("Cafe", -1.2921, 36.8219);
        app.backend.addAccessPoint("Mall", -1.3, 36.83);
        app.backend.addAccessPoint("Port", -4.04, 39.67);
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Activity find = app.open(FindHotspotActivity.class);
        tap(find, R.id.findHotspotOnMap);
        FragmentActivity mapScreen = (FragmentActivity) app.next();
        Fragment map = mapScreen.getSupportFragmentManager().findFragmentByTag(MapFragment.TAG);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-1.29);
        here.setLongitude(36.82);
        shadowOf(locations).simulateLocation(here);
        List<String> near = List.of("-1.2921,36.8219", "-1.3,36.83");
        waitFor(() -> {
            try {
                return markers(map).equals(near);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
