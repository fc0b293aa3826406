/*
 * Acts as a normal pager tab strip, but can consume every touch so that tapping or dragging the
 * tabs does not change pages.
 */
package com.obbevio.view.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerTabStrip;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.obbevio.R;

/**
 * The same as {@link PagerTabStrip} except it could be disallowed the ability to switch pages
 * between tabs.
 */
public class SwitchablePagerTabStrip extends PagerTabStrip {

    private boolean switchable;

    public SwitchablePagerTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchablePagerTabStrip);
        try {
            // Index 0 of the styleable defaults to true, so the strip behaves normally when the
            // attribute is absent.
            switchable = a.getBoolean(0, true);
        } finally {
            a.recycle();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When not switchable this returns true without calling the superclass, so the strip takes
        // the touch and does no page switching.
        return !switchable || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !switchable || super.onTouchEvent(ev);
    }
}
