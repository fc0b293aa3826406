// Stand-in for com.roughike.bottombar (BottomBar): the real library is not served here; only the
// members the app calls.
package com.roughike.bottombar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs (icon over title) shown at the bottom of a screen. Tapping a tab selects it and
 * tells the {@link OnTabClickListener}; tapping the selected tab again reports a reselection.
 */
public class BottomBar extends LinearLayout {
    private static final String STATE_POSITION = "com.roughike.bottombar.POSITION";
    private static final int COLOR_ACTIVE = 0xFF2196F3;
    private static final int COLOR_INACTIVE = 0x8A000000;

    private BottomBarTab[] mItems = new BottomBarTab[0];
    private int mCurrentPosition;
    private OnTabClickListener mListener;

    public BottomBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        ViewCompat.setElevation(this, dp(8));
    }

    /**
     * Adds a bar at the bottom of the activity's content view.
     */
    public static BottomBar attach(Activity activity, Bundle savedInstanceState) {
        BottomBar bottomBar = new BottomBar(activity);
        bottomBar.restoreState(savedInstanceState);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(bottomBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return bottomBar;
    }

    /**
     * Adds a bar at the bottom of the coordinator layout that slides away while its scrolling
     * content scrolls down and comes back when it scrolls up.
     */
    public static BottomBar attachShy(CoordinatorLayout coordinatorLayout, View userContent,
                                      Bundle savedInstanceState) {
        BottomBar bottomBar = new BottomBar(coordinatorLayout.getContext());
        bottomBar.restoreState(savedInstanceState);
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        params.setBehavior(new ShyBehavior());
        coordinatorLayout.addView(bottomBar, params);
        return bottomBar;
    }

    /**
     * Tablets get the same bottom layout as phones here, so there is nothing to turn off.
     */
    public void noTabletGoodness() {
    }

    public void setItems(BottomBarTab... items) {
        mItems = items;
        removeAllViews();
        for (int i = 0; i < items.length; i++) {
            addView(createTabView(items[i], i), new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        if (mCurrentPosition >= items.length) {
            mCurrentPosition = 0;
        }
        updateSelection();
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        mListener = listener;
    }

    /**
     * Selects a tab without telling the listener.
     */
    public void selectTabAtPosition(int position, boolean animate) {
        mCurrentPosition = position;
        updateSelection();
    }

    /**
     * Moves the bar out of sight as the shy behaviour does when content scrolls down, so that
     * scrolling up brings it back.
     */
    public void hide() {
        setTranslationY(getHeight());
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(STATE_POSITION, mCurrentPosition);
    }

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mCurrentPosition = savedInstanceState.getInt(STATE_POSITION, 0);
        }
    }

    private View createTabView(BottomBarTab tab, final int position) {
        LinearLayout tabView = new LinearLayout(getContext());
        tabView.setOrientation(VERTICAL);
        tabView.setGravity(Gravity.CENTER);
        tabView.setPadding(0, dp(6), 0, dp(8));
        tabView.setClickable(true);

        ImageView icon = new ImageView(getContext());
        icon.setImageResource(tab.mIconResource);
        tabView.addView(icon, new LayoutParams(dp(24), dp(24)));

        TextView title = new TextView(getContext());
        title.setText(tab.mTitle);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        title.setGravity(Gravity.CENTER);
        tabView.addView(title, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabClicked(position);
            }
        });
        return tabView;
    }

    private void onTabClicked(int position) {
        if (position == mCurrentPosition) {
            if (mListener != null) {
                mListener.onTabReSelected(position);
            }
            return;
        }
        mCurrentPosition = position;
        updateSelection();
        if (mListener != null) {
            mListener.onTabSelected(position);
        }
    }

    private void updateSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            ViewGroup tabView = (ViewGroup) getChildAt(i);
            boolean selected = i == mCurrentPosition;
            int color = selected ? COLOR_ACTIVE : COLOR_INACTIVE;
            tabView.setSelected(selected);
            ((ImageView) tabView.getChildAt(0)).setColorFilter(color);
            ((TextView) tabView.getChildAt(1)).setTextColor(color);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * Moves the bar out of sight while nested content scrolls down and back when it scrolls up.
     */
    static class ShyBehavior extends CoordinatorLayout.Behavior<BottomBar> {
        @Override
        public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, BottomBar child,
                                           View directTargetChild, View target, int axes, int type) {
            return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
        }

        @Override
        public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, BottomBar child,
                                      View target, int dx, int dy, int[] consumed, int type) {
            if (dy > 0) {
                child.setTranslationY(child.getHeight());
            } else if (dy < 0) {
                child.setTranslationY(0);
            }
        }
    }
}
