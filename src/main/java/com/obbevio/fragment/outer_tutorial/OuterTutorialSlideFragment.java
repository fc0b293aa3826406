/*
 * Builds one tutorial page from a slide object kept in the fragment arguments: newInstance stores
 * it, and onCreateView reads it back to set the image and title resources.
 */
package com.obbevio.fragment.outer_tutorial;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbevio.R;

/**
 * One page of the tutorial pager: the slide's image over its title.
 */
public class OuterTutorialSlideFragment extends Fragment {
    private static final String SLIDE = "slide";

    public static Fragment newInstance(OuterTutorialSlideDataHolder slide) {
        OuterTutorialSlideFragment fragment = new OuterTutorialSlideFragment();
        Bundle args = new Bundle();
        // Stored as Serializable in the arguments, so the slide is still there when the fragment
        // is recreated with its arguments.
        args.putSerializable(SLIDE, slide);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_outer_tutorial_slide, container, false);
        // Read from the arguments on every view creation; no field keeps the slide between views.
        OuterTutorialSlideDataHolder slide = (OuterTutorialSlideDataHolder) getArguments().getSerializable(SLIDE);

        ImageView slideImage = (ImageView) view.findViewById(R.id.slide_image);
        slideImage.setImageResource(slide.getImageResId());
        TextView slideTitle = (TextView) view.findViewById(R.id.slide_title);
        slideTitle.setText(slide.getTitleResId());
        return view;
    }
}
