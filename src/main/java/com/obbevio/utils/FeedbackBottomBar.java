package com.obbevio.utils;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;

import com.obbevio.R;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.BottomBarTab;
import com.roughike.bottombar.OnTabClickListener;

/**
 * A tiny utility class that wraps setting up a custom Bottom Bar for getting feedback
 * and sharing the app
 */
public class FeedbackBottomBar {

    /**
     * Attaches the bottom bar with two elements, ie. for enabling feedback
     * posting and sharing the app to friends.
     *
     * @param activity          the activity to bind the Bottom Bar to
     * @param savedInstanceState the bundle holding eventual BottomBar state
     * @param clickListener      an optional click listener invoked when a tab is reselected
     * @return the freshly created BottomBar
     */
    public static BottomBar attachFeedbackBar(Activity activity, Bundle savedInstanceState,
                                              final View.OnClickListener clickListener) {
        BottomBar bottomBar = BottomBar.attach(activity, savedInstanceState);
        // Keeps the same bottom layout on tablets.
        bottomBar.noTabletGoodness();
        // Tab order fixes the positions: 0 is feedback and 1 is inviting friends.
        bottomBar.setItems(
                new BottomBarTab(R.drawable.ic_chat_black_24dp, "Hablanos!"),
                new BottomBarTab(R.drawable.ic_people_black_24dp, "Invitá amigos!")
        );
        // Selecting a tab does nothing. Only reselecting either tab calls the listener. It
        // receives a null view and no position, so it cannot tell the tabs apart.
        bottomBar.setOnTabClickListener(new OnTabClickListener() {
            @Override
            public void onTabSelected(int position) {
            }

            @Override
            public void onTabReSelected(int position) {
                if (clickListener != null) {
                    clickListener.onClick(null);
                }
            }
        });
        return bottomBar;
    }

    /**
     * Attaches the bottom bar with two elements, ie. for enabling feedback
     * posting and sharing the app to friends.
     *
     * @param coordinatorLayout in which to attach the bottom bar
     * @param userContent       the view that might be staggered when the bottom bar
     *                          is in not expanded, ie. a scrolling view
     * @param savedInstanceState the bundle holding eventual BottomBar state
     * @param tabClickListener   the click listener for the attached tabs
     * @return the freshly created BottomBar
     */
    public static BottomBar attachShy(CoordinatorLayout coordinatorLayout, View userContent, Bundle savedInstanceState,
                                      final OnTabClickListener tabClickListener) {
        // The shy bar hides as userContent scrolls, so userContent should be a scrolling child of
        // the coordinator layout.
        BottomBar bottomBar = BottomBar.attachShy(coordinatorLayout, userContent, savedInstanceState);
        bottomBar.noTabletGoodness();
        bottomBar.setItems(
                new BottomBarTab(R.drawable.ic_chat_black_24dp, "Hablanos!"),
                new BottomBarTab(R.drawable.ic_people_black_24dp, "Invitá amigos!")
        );
        // Unlike attachFeedbackBar, every selection and reselection goes straight to the caller's
        // listener.
        bottomBar.setOnTabClickListener(tabClickListener);
        return bottomBar;
    }
}
