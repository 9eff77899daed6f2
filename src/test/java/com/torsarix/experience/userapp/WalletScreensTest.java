package com.torsarix.experience.userapp;

import static com.torsarix.experience.AppRule.answer;
import static com.torsarix.experience.AppRule.screen;
import static com.torsarix.experience.AppRule.shows;
import static com.torsarix.experience.AppRule.tap;
import static com.torsarix.experience.AppRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcel;
import android.widget.EditText;
import android.widget.ListView;

import com.torsarix.experience.AppRule;
import com.torsarix.experience.AppTestRunner;
import com.torsarix.experience.common.passes.PassesActivity;
import com.torsarix.experience.common.rest.model.AccessPass;
import com.torsarix.experience.common.rest.model.AccessPassType;
import com.torsarix.experience.common.rest.model.enums.PassStatus;
import com.torsarix.experience.common.rewards.PaymentMethodActivity;
import com.torsarix.experience.common.rewards.PaymentRequestsActivity;
import com.torsarix.experience.common.rules.RulesActivity;
import com.torsarix.experience.userapp.datapacks.DatapacksActivity;
import com.torsarix.experience.userapp.myaccount.MyAccountActivity;
import com.torsarix.experience.userapp.rewards.UserIncomeRewardsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Currency;
import java.util.Date;
import java.util.List;

/** Data packs, wallet and rewards, payment method and requests, rules: logged in as a seeded user. */
@RunWith(AppTestRunner.class)
public class WalletScreensTest {

    @Rule
    public final AppRule app = new AppRule();

    /** Ana, a Wi-Fi user with the balance, logged in; passes of 2 hours (KES50) and of 1 day (KES150) on sale. */
    private void loggedIn(String balance) {
        app.backend.addUser("ana", "1234", "254700000001", "WIFI_USER");
        app.backend.setBalance("ana", balance, "KES");
        app.backend.addPassType(1, 7200_000L, null, "KES", "50");
        app.backend.addPassType(2, 86_400_000L, null, "KES", "150");
        app.login("ana", "1234");
    }

    @Test
    public void aRunningPassShowsItsTimeLeftInDataPacksAndPasses() {
        loggedIn("100");
        app.backend.addPass("ana", 1, System.currentTimeMillis() - 600_000L);
        for (Class<? extends Activity> screen : List.of(DatapacksActivity.class, PassesActivity.class)) {
            List<String> shown = screen(shows(app.open(screen), "left"));
            assertEquals("AppCompatTextView: 1 hour 49 minutes left", shown.get(0));
            assertTrue(shown.get(1), shown.get(1).startsWith("AppCompatTextView: Ends on "));
        }
    }

    @Test
    public void buyingAPassTheBalanceCoversActivatesItAndAPassItDoesNotIsDisabled() {
        loggedIn("100");
        app.backend.addUser("carol", "4321", "254700000003", "WIFI_USER");
        app.backend.setReferrer("ana", "carol");
        app.backend.setRewardedAction("access_pass_purchase", "0.05", "0", "PERCENTAGE");
        Activity packs = shows(app.open(DatapacksActivity.class), "Buy");
        assertEquals(List.of("AppCompatTextView: Available balance: KES100",
                "AppCompatTextView: 2 hours", "AppCompatTextView: KES50", "AppCompatButton: Buy",
                "AppCompatTextView: 1 day", "AppCompatTextView: KES150",
                "AppCompatTextView: Send KES50 more via M-Pesa to buy this pass", "AppCompatButton: Invite friends",
                "AppCompatTextView: Data packs"), screen(packs));
        ListView types = packs.findViewById(R.id.passTypeListView);
        assertFalse(types.getAdapter().isEnabled(1));
        app.backend.setBalance("ana", "40", "KES"); // spent meanwhile: the backend refuses
        types.getChildAt(0).findViewById(R.id.passTypeBuyButton).performClick();
        assertEquals("Buy this data pack with your wallet balance?", answer(DialogInterface.BUTTON_POSITIVE));
        assertEquals("You don't have enough credit for this data pack.", answer(DialogInterface.BUTTON_NEUTRAL));
        app.backend.setBalance("ana", "100", "KES");
        types.getChildAt(0).findViewById(R.id.passTypeBuyButton).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("AppCompatTextView: 1 hour 59 minutes left", screen(shows(packs, "left")).get(0));
        assertEquals(0, new BigDecimal("50").compareTo(app.backend.balance("ana")));
        assertEquals(0, new BigDecimal("2.50").compareTo(app.backend.balance("carol"))); // the rules' 5 % of KES50
    }

    @Test
    public void aRecycledRowBuysThePassOfItsNewPosition() {
        loggedIn("200");
        Activity packs = shows(app.open(DatapacksActivity.class), "Buy");
        ListView types = packs.findViewById(R.id.passTypeListView);
        types.getAdapter().getView(1, types.getChildAt(0), types).findViewById(R.id.passTypeBuyButton).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        shows(packs, "left");
        assertEquals(0, new BigDecimal("50").compareTo(app.backend.balance("ana"))); // the 1-day pass, KES150
    }

    @Test
    public void aPassWithoutStartDateQuotaOrTimeLeftComesBackFromAParcelWithoutThem() {
        AccessPass pass = new AccessPass(7, new AccessPassType(1, 7200_000L, 0L, Currency.getInstance("KES"), new BigDecimal("50")),
                PassStatus.BURNING, 1000L, null, null, null, Currency.getInstance("KES"), new BigDecimal("50"));
        Parcel parcel = Parcel.obtain();
        pass.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals(pass, AccessPass.CREATOR.createFromParcel(parcel));
    }

    @Test
    public void aFailedRequestShowsTheNetworkError() {
        loggedIn("100");
        app.backend.stop();
        for (Class<? extends Activity> screen : List.of(DatapacksActivity.class, PassesActivity.class)) {
            shows(app.open(screen), "No Internet connection. Connect to a network and try again.");
        }
    }

    @Test
    @Config(qualifiers = "h1600dp") // every row in sight
    public void walletShowsBalanceAndRewardsAndSpendHistoryEveryMovement() throws Exception {
        loggedIn("0");
        app.backend.addTransaction("ana", "mpesa", "100", "Top-up");
        app.backend.addTransaction("ana", "wefi_reward", "10", "Reward: welcome");
        app.backend.addTransaction("ana", "bundle_purchase", "-50", "Access pass 1");
        String month = "AppCompatTextView: " + new SimpleDateFormat("MMMM yyyy").format(new Date());
        String day = "AppCompatTextView: " + DateFormat.getDateInstance().format(new Date());
        Activity wallet = shows(app.open(UserIncomeRewardsActivity.class), "Reward: welcome");
        assertEquals(List.of("AppCompatTextView: Available balance: KES60", "AppCompatButton: Request payment",
                "AppCompatTextView: Rewards", month, "AppCompatTextView: Reward: welcome", "AppCompatTextView: Wi-Fi reward",
                day, "AppCompatTextView: KES10", "AppCompatTextView: Wallet"),
                screen(wallet));
        tap(app.open(MyAccountActivity.class), R.id.spendHistoryLayout);
        Activity history = shows(app.next(), "Top-up");
        assertEquals(List.of("AppCompatTextView: Available balance: KES60",
                "AppCompatButton: Request payment", "AppCompatTextView: Rewards", month,
                "AppCompatTextView: Access pass 1", "AppCompatTextView: Data pack purchase", day, "AppCompatTextView: -KES50",
                "AppCompatTextView: Reward: welcome", "AppCompatTextView: Wi-Fi reward", day, "AppCompatTextView: KES10",
                "AppCompatTextView: Top-up", "AppCompatTextView: M-Pesa top-up", day, "AppCompatTextView: KES100",
                "AppCompatTextView: Spend history"), screen(history));
    }

    /** Saves a PayPal email in PaymentMethodActivity, refused while it is invalid; returns the finished screen. */
    private static Activity savePaypal(Activity method, String email) {
        EditText field = method.findViewById(R.id.paypalEmailEditText);
        field.setText("ana@");
        assertEquals("Enter a valid email address", String.valueOf(field.getError()));
        assertFalse(method.findViewById(R.id.savePaypalAccountButton).isEnabled());
        field.setText(email);
        assertNull(field.getError());
        tap(method, R.id.savePaypalAccountButton);
        waitFor(method::isFinishing);
        return method;
    }

    @Test
    public void requestingPaymentWithoutAMethodSavesAPaypalEmailThenPaysTheBalanceOut() {
        loggedIn("60");
        Activity wallet = shows(app.open(UserIncomeRewardsActivity.class), "KES60");
        assertTrue(wallet.findViewById(R.id.requestPaymentButton).isEnabled());
        tap(wallet, R.id.requestPaymentButton);
        waitFor(() -> shadowOf(wallet).peekNextStartedActivityForResult() != null); // after the payment methods answer
        ShadowActivity.IntentForResult asked = shadowOf(wallet).getNextStartedActivityForResult();
        Activity method = savePaypal(app.open(asked.intent), "ana@pay.example");
        shadowOf(wallet).receiveResult(asked.intent, shadowOf(method).getResultCode(), shadowOf(method).getResultIntent());
        shows(wallet, "Available balance: KES0");
        assertFalse(wallet.findViewById(R.id.requestPaymentButton).isEnabled()); // under the minimum of 1
        assertEquals(0, app.backend.balance("ana").signum());
        Activity requests = shows(app.open(PaymentRequestsActivity.class), "Pending");
        assertEquals(List.of("AppCompatTextView: Pending", "AppCompatTextView: " + DateFormat.getDateInstance().format(new Date()),
                "AppCompatTextView: KES60", "AppCompatTextView: Payment requests"), screen(requests));
    }

    @Test
    public void editingThePaymentMethodReplacesItAndPaymentsUseIt() {
        loggedIn("60");
        savePaypal(app.open(PaymentMethodActivity.class), "ana@pay.example");
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), PaymentMethodActivity.class).putExtra("edit", true);
        savePaypal(shows(app.open(edit), "AppCompatEditText: ana@pay.example"), "ana@wallet.example");
        shows(app.open(edit), "AppCompatEditText: ana@wallet.example");
        Activity wallet = shows(app.open(UserIncomeRewardsActivity.class), "KES60");
        tap(wallet, R.id.requestPaymentButton);
        shows(wallet, "Available balance: KES0");
        assertEquals(List.of(), AppRule.started());
    }

    @Test
    public void rulesShowTheRewardedActionsAndKeepThemForWhenTheBackendIsOut() {
        app.backend.setRewardedAction("welcome", "10", "5", "FIXED_AMOUNT");
        app.backend.setRewardedAction("new_host", "200", "50", "FIXED_AMOUNT");
        app.backend.setRewardedAction("access_pass_purchase", "0.05", "0", "PERCENTAGE");
        loggedIn("0");
        List<String> rules = List.of("AppCompatTextView: Rules", "AppCompatTextView: Agent",
                "AppCompatTextView: You earn KES10 for every new Wi-Fi user who joins with your code.",
                "AppCompatTextView: You earn KES200 for every new hotspot host who joins with your code.",
                "AppCompatTextView: You earn 5% of every data pack your referrals buy.");
        assertEquals(rules, screen(shows(app.open(RulesActivity.class), "KES200")));
        app.backend.stop();
        assertTrue(screen(app.open(RulesActivity.class)).containsAll(rules));
    }
}
