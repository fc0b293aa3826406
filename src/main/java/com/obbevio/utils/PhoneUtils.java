/*
 * Two static helpers turn a size in dp or sp into whole pixels, scaling by the system resources'
 * display metrics and rounding to the nearest pixel.
 */
package com.obbevio.utils;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Unit conversions with the display metrics of the device.
 */
public class PhoneUtils {

    private PhoneUtils() {
    }

    /**
     * At density 2.0, dpToPx(16) gives 32.
     */
    public static int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics()));
    }

    /**
     * sp also follows the font size setting: at density 2.0 and font scale 1.3, spToPx(10) gives
     * 26.
     */
    public static int spToPx(int sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                Resources.getSystem().getDisplayMetrics()));
    }
}
