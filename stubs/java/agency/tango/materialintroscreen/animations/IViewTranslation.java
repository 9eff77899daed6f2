package agency.tango.materialintroscreen.animations;

import android.view.View;

/**
 * Stand-in for material-intro-screen's IViewTranslation (agency.tango.android:material-intro-screen,
 * not served): how a view changes as a slide scrolls, percentage from 0 to 1. A Java interface, so
 * that Kotlin callers can pass a lambda.
 */
public interface IViewTranslation {
    void translate(View view, float percentage);
}
