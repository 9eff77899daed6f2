package com.torsarix.experience.userapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.torsarix.experience.AppRule;
import com.torsarix.experience.AppTestRunner;
import com.torsarix.experience.userapp.login.LoginActivity;
import com.torsarix.experience.userapp.main.MainActivity;
import com.torsarix.experience.userapp.onboarding.LandingActivity;
import com.torsarix.experience.userapp.onboarding.OnboardingIntroActivity;
import com.torsarix.experience.userapp.util.UserSettingsManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The app as the launcher starts it: its own UserApplication, the manifest's launcher activity. */
@RunWith(AppTestRunner.class)
public class AppStartTest {

    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void firstStartShowsTheOnboardingSlides() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof UserApplication);
        Activity landing = app.launch();
        assertEquals(LandingActivity.class, landing.getClass());
        Activity onboarding = app.next();
        assertEquals(OnboardingIntroActivity.class, onboarding.getClass());
        assertEquals(List.of("AppCompatButton: Get started"), AppRule.screen(onboarding));
    }

    @Test
    public void onceOnboardedWithNoUserTheMainScreenSendsToLogin() throws Exception {
        new UserSettingsManager(RuntimeEnvironment.getApplication()).setOnboardingShown(true);
        app.launch();
        assertEquals(MainActivity.class, app.next().getClass());
        Activity login = app.next();
        assertEquals(LoginActivity.class, login.getClass());
        assertTrue(AppRule.screen(login).contains("AppCompatButton: Log in"));
    }
}
