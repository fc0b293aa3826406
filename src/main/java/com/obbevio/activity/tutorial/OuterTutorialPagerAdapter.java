/*
 * Builds one OuterTutorialSlideFragment per slide holder for a ViewPager, and FragmentPagerAdapter
 * asks for each fragment only when it needs it.
 */
package com.obbevio.activity.tutorial;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obbevio.fragment.outer_tutorial.OuterTutorialSlideDataHolder;
import com.obbevio.fragment.outer_tutorial.OuterTutorialSlideFragment;

import java.util.List;

public class OuterTutorialPagerAdapter extends FragmentPagerAdapter {

    /**
     * Stored as given, without a copy. It may be null, and getCount treats null as empty.
     */
    private final List<OuterTutorialSlideDataHolder> tutorialSlides;

    public OuterTutorialPagerAdapter(FragmentManager fm, List<OuterTutorialSlideDataHolder> slides) {
        super(fm);
        tutorialSlides = slides;
    }


    @Override
    public Fragment getItem(int position) {
        // Out-of-range positions return null instead of throwing. With a null list getCount is 0,
        // so get is never reached.
        return position < getCount() && position >= 0 ? OuterTutorialSlideFragment.newInstance(tutorialSlides.get(position)) : null;
    }

    @Override
    public int getCount() {
        return tutorialSlides == null ? 0 : tutorialSlides.size();
    }
}
