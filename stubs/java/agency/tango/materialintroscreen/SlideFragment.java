package agency.tango.materialintroscreen;

import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Stand-in for material-intro-screen's SlideFragment (not served): a support Fragment shown as one
 * slide of a MaterialIntroActivity. Built by SlideFragmentBuilder it shows the image, title and
 * description it was given (layout stub_intro_slide); subclasses give their own view and colours.
 */
public class SlideFragment extends Fragment {

    private static final String BACKGROUND_COLOR = "background_color";
    private static final String BUTTONS_COLOR = "buttons_color";
    private static final String IMAGE = "image";
    private static final String TITLE = "title";
    private static final String DESCRIPTION = "description";

    public static SlideFragment createInstance(SlideFragmentBuilder builder) {
        Bundle arguments = new Bundle();
        arguments.putInt(BACKGROUND_COLOR, builder.backgroundColor);
        arguments.putInt(BUTTONS_COLOR, builder.buttonsColor);
        arguments.putInt(IMAGE, builder.image);
        arguments.putString(TITLE, builder.title);
        arguments.putString(DESCRIPTION, builder.description);
        SlideFragment slide = new SlideFragment();
        slide.setArguments(arguments);
        return slide;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.stub_intro_slide, container, false);
        Bundle arguments = getArguments();
        ImageView image = view.findViewById(R.id.stub_intro_slide_image);
        if (arguments.getInt(IMAGE) != 0) {
            image.setImageResource(arguments.getInt(IMAGE));
        } else {
            image.setVisibility(View.GONE);
        }
        ((TextView) view.findViewById(R.id.stub_intro_slide_title)).setText(arguments.getString(TITLE));
        ((TextView) view.findViewById(R.id.stub_intro_slide_description)).setText(arguments.getString(DESCRIPTION));
        return view;
    }

    @ColorRes
    public int backgroundColor() {
        return getArguments().getInt(BACKGROUND_COLOR);
    }

    @ColorRes
    public int buttonsColor() {
        return getArguments().getInt(BUTTONS_COLOR);
    }
}
