package com.torsarix.experience.userapp;

import static com.torsarix.experience.AppRule.screen;
import static com.torsarix.experience.AppRule.started;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.view.Menu;

import com.torsarix.experience.AppRule;
import com.torsarix.experience.AppTestRunner;
import com.torsarix.experience.userapp.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The dashboard: MainActivity with the cards MainTools picks, logged in as a seeded user. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h1600dp") // every card in sight
public class DashboardTest {

    @Rule
    public final AppRule app = new AppRule();

    private void seed(String... roles) {
        app.backend.addUser("ana", "1234", "254700000001", roles);
        app.backend.setBalance("ana", "120", "KES");
        app.backend.addPassType(1, 7200_000L, null, "KES", "50");
    }

    private Activity main() {
        app.login("ana", "1234");
        Activity main = app.open(MainActivity.class);
        AppRule.waitFor(() -> !screen(main).toString().contains("Getting your balance"));
        started(); // the location permission request
        return main;
    }

    /** Taps each view and returns what each tap started. */
    private static List<String> opened(Activity activity, int... ids) {
        List<String> opened = new ArrayList<>();
        for (int id : ids) {
            activity.findViewById(id).performClick();
            AppRule.waitFor(() -> true);
            opened.addAll(started());
        }
        return opened;
    }

    /** Picks each drawer item but the last (log out) and returns what each started. */
    private static List<String> drawer(Activity main) {
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < menu.size() - 1; i++) {
            menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
            AppRule.waitFor(() -> true);
            opened.addAll(started());
        }
        return opened;
    }

    @Test
    public void wifiUserWithoutPassSeesBuyWalletReferHotspotRulesAndHostCardsThatOpenTheirScreens() {
        seed("WIFI_USER");
        Activity main = main();
        assertEquals(List.of("AppCompatTextView: Torsarix Experience",
                "AppCompatTextView: Wallet balance: KES120", "AppCompatButton: Buy a data pack",
                "AppCompatTextView: KES120", "AppCompatButton: Open wallet",
                "AppCompatTextView: Invite your friends and get KES10 for each one who joins.", "AppCompatButton: Invite friends",
                "AppCompatTextView: Find a hotspot", "AppCompatTextView: Rules and rewards",
                "AppCompatButton: Become a hotspot host"), screen(main));
        assertEquals(List.of("DatapacksActivity", "UserIncomeRewardsActivity", "android.intent.action.CHOOSER",
                "FindHotspotActivity", "RulesActivity", "CardBecomeHostExtendedFragment$ContactMeActivity"),
                opened(main, R.id.cardDatapackButton, R.id.cardWalletButton, R.id.shareReferralUserButton,
                        R.id.cardFindHotspot, R.id.cardRules, R.id.becomeHostButton));
        assertEquals(List.of("MyAccountActivity", "DatapacksActivity", "UserReferralsActivity",
                "UserIncomeRewardsActivity", "HelpActivity"), drawer(main));
    }

    @Test
    public void hostSeesRenewInsteadOfBuyAndBecomeHost() {
        seed("WIFI_USER", "AP_PROVIDER");
        Activity main = main();
        assertEquals(List.of("AppCompatTextView: Torsarix Experience",
                "AppCompatButton: Renew subscription", "AppCompatTextView: KES120", "AppCompatButton: Open wallet",
                "AppCompatTextView: Invite your friends and get KES10 for each one who joins.", "AppCompatButton: Invite friends",
                "AppCompatTextView: Find a hotspot", "AppCompatTextView: Rules and rewards"), screen(main));
        assertEquals(List.of("RenewSubscriptionActivity"), opened(main, R.id.renewSubscriptionButton));
        assertEquals(List.of("MyAccountActivity", "RenewSubscriptionActivity", "UserReferralsActivity",
                "UserIncomeRewardsActivity", "HelpActivity"), drawer(main));
    }

    @Test
    public void aRunningPassTakesThePrioritySlotWithItsTimeLeft() {
        seed("WIFI_USER");
        app.backend.addPass("ana", 1, System.currentTimeMillis() - 600_000L);
        Activity main = main();
        List<String> shown = screen(main);
        assertEquals("AppCompatTextView: 1 hour 49 minutes left", shown.get(1));
        assertEquals(true, shown.get(2).startsWith("AppCompatTextView: Ends on "));
        assertEquals("AppCompatButton: See data packs", shown.get(3));
        assertEquals(List.of("DatapacksActivity"), opened(main, R.id.cardDatapackAvailableButton));
    }

    @Test
    public void passesRequestFailingOnTheNetworkOpensOffline() {
        seed("WIFI_USER");
        app.login("ana", "1234");
        app.backend.stop();
        app.open(MainActivity.class);
        AppRule.waitFor(() -> started().contains("OfflineActivity"));
    }
}
