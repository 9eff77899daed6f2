package agency.tango.materialintroscreen.animations;

import android.view.View;

/**
 * Stand-in for material-intro-screen's ViewTranslationWrapper (not served): the translation a
 * view of the intro runs while it enters, i.e. while the first slide scrolls to the second.
 */
public class ViewTranslationWrapper {

    private final View view;
    private IViewTranslation enterTranslation = (view, percentage) -> {
    };

    public ViewTranslationWrapper(View view) {
        this.view = view;
    }

    public ViewTranslationWrapper setEnterTranslation(IViewTranslation enterTranslation) {
        this.enterTranslation = enterTranslation;
        return this;
    }

    public void enterTranslate(float percentage) {
        enterTranslation.translate(view, percentage);
    }
}
