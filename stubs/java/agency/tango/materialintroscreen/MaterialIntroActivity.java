package agency.tango.materialintroscreen;

import android.animation.ArgbEvaluator;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import agency.tango.materialintroscreen.animations.ViewTranslationWrapper;

/**
 * Stand-in for material-intro-screen's MaterialIntroActivity (agency.tango.android:material-intro-screen,
 * not served): slides added with addSlide are paged by swiping or with the back and next buttons
 * (layout stub_intro_activity: the bar of buttons and page dots below the slides); the background
 * blends from one slide's colour to the next, the buttons take the slide's buttons colour and the
 * dots a colour that shows on the background (the current one opaque, the others faded); next on
 * the last slide, or performFinish(), calls onFinish() and closes the intro. The back button runs
 * its enter translation while the first slide scrolls away.
 */
public abstract class MaterialIntroActivity extends AppCompatActivity {

    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    private final List<SlideFragment> slides = new ArrayList<>();
    private ViewPager viewPager;
    private ImageButton backButton;
    private ImageButton nextButton;
    private LinearLayout pageIndicator;
    private ViewTranslationWrapper backButtonTranslationWrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stub_intro_activity);
        viewPager = findViewById(R.id.stub_intro_pager);
        backButton = findViewById(R.id.stub_intro_back);
        nextButton = findViewById(R.id.stub_intro_next);
        pageIndicator = findViewById(R.id.stub_intro_indicator);
        backButtonTranslationWrapper = new ViewTranslationWrapper(backButton);

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return slides.get(position);
            }

            @Override
            public int getCount() {
                return slides.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                showColors(position, positionOffset);
                backButtonTranslationWrapper.enterTranslate(position == 0 ? positionOffset : 1f);
            }

            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        backButton.setOnClickListener(view -> moveBack());
        nextButton.setOnClickListener(view -> {
            if (viewPager.getCurrentItem() == slides.size() - 1) {
                performFinish();
            } else {
                moveForward();
            }
        });
    }

    public void addSlide(SlideFragment slide) {
        slides.add(slide);
        viewPager.getAdapter().notifyDataSetChanged();
        View dot = new View(this);
        int size = Math.round(8 * getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMargins(size / 2, 0, size / 2, 0);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        dot.setBackground(circle);
        pageIndicator.addView(dot, params);
        showPage(viewPager.getCurrentItem());
        showColors(viewPager.getCurrentItem(), 0f);
    }

    public ViewTranslationWrapper getBackButtonTranslationWrapper() {
        return backButtonTranslationWrapper;
    }

    public void hideBackButton() {
        backButton.setVisibility(View.GONE);
    }

    /** Called when the intro is completed, just before it closes. */
    public void onFinish() {
    }

    public void performFinish() {
        onFinish();
        finish();
    }

    public void moveForward() {
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
    }

    private void moveBack() {
        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
    }

    @Override
    public void onBackPressed() {
        if (viewPager.getCurrentItem() == 0) {
            super.onBackPressed();
        } else {
            moveBack();
        }
    }

    private void showPage(int position) {
        for (int i = 0; i < pageIndicator.getChildCount(); i++) {
            pageIndicator.getChildAt(i).setAlpha(i == position ? 1f : 0.4f);
        }
    }

    private void showColors(int position, float offset) {
        if (position >= slides.size()) {
            return;
        }
        SlideFragment next = position + 1 < slides.size() ? slides.get(position + 1) : slides.get(position);
        int background = (Integer) argbEvaluator.evaluate(offset,
                ContextCompat.getColor(this, slides.get(position).backgroundColor()),
                ContextCompat.getColor(this, next.backgroundColor()));
        int buttons = (Integer) argbEvaluator.evaluate(offset,
                ContextCompat.getColor(this, slides.get(position).buttonsColor()),
                ContextCompat.getColor(this, next.buttonsColor()));
        findViewById(R.id.stub_intro_root).setBackgroundColor(background);
        // The dots: dark on a light background (a transparent one shows the light window), else white.
        int dots = ColorUtils.calculateLuminance(ColorUtils.compositeColors(background, Color.WHITE)) > 0.5 ? 0xFF424242 : Color.WHITE;
        for (int i = 0; i < pageIndicator.getChildCount(); i++) {
            ((GradientDrawable) pageIndicator.getChildAt(i).getBackground()).setColor(dots);
        }
        ViewCompat.setBackgroundTintList(backButton, ColorStateList.valueOf(buttons));
        ViewCompat.setBackgroundTintList(nextButton, ColorStateList.valueOf(buttons));
    }
}
