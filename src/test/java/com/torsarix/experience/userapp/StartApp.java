package com.torsarix.experience.userapp;

import android.app.Activity;
import android.os.Looper;

import com.torsarix.experience.AppRule;
import com.torsarix.experience.AppTestRunner;
import com.torsarix.experience.userapp.util.UserSettingsManager;

import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README "Start"), not a test: {@code mvn -q -o test -Dtest=StartApp} starts
 * the replacements and the app from the launcher twice, first as installed, then with the
 * onboarding shown before, and prints what each screen shows. Its name keeps it out of the
 * default test run.
 */
@RunWith(AppTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartApp {

    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void a_firstStart() throws Exception {
        System.out.println("== first start (backend " + app.backend.baseUrl() + ")");
        show(app.launch());
        Activity onboarding = app.next();
        show(onboarding);
        onboarding.findViewById(R.id.onboardingGetStartedButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        show(onboarding);
    }

    @Test
    public void b_startOnceOnboarded() throws Exception {
        new UserSettingsManager(RuntimeEnvironment.getApplication()).setOnboardingShown(true);
        System.out.println("== next start, onboarding shown, no user stored");
        show(app.launch());
        show(app.next());
        show(app.next());
    }

    private static void show(Activity activity) {
        System.out.println("screen> " + activity.getClass().getSimpleName() + ": " + AppRule.screen(activity));
    }
}
