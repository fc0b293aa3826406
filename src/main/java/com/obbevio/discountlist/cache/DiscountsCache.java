/*
 * Decides whether cached discounts should be refreshed by combining a one-shot manual flag with an
 * age check against a fixed tolerance. The age check counts only while WiFi is connected, so an
 * old cache stays valid on other networks. isInvalid reads and clears the manual flag, so each
 * invalidate() causes exactly one invalid answer.
 */
package com.obbevio.discountlist.cache;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import hugo.weaving.DebugLog;

public class DiscountsCache {

    private final TimeElapsedProvider mTimeElapsedProvider;
    private final long mTolerance;
    private boolean mManuallyInvalidated = false;

    /**
     * @param timeToleranceInMillis time in milliseconds after which the cache is considered expired.
     * @param timeElapsedProvider a class that implements the method <b>getTimeElapsed</b>, should not be null!
     */
    public DiscountsCache(long timeToleranceInMillis,
                          TimeElapsedProvider timeElapsedProvider) {

        this.mTolerance = timeToleranceInMillis;
        this.mTimeElapsedProvider = timeElapsedProvider;

    }

    @DebugLog
    protected boolean isExpired(Context context) {

        // Example: with a tolerance of 60000 and 90000 elapsed this is true, but isExpired still
        // returns false unless WiFi is connected.
        boolean tolerance = mTimeElapsedProvider.getTimeElapsed() > mTolerance;

        return tolerance && isConnectedToWiFi(context);

    }

    @DebugLog
    public boolean isInvalid(Context context) {

        // The check short-circuits: when the manual flag was set, isExpired and its connectivity
        // lookup are skipped.
        return manuallyInvalidated() || isExpired(context);
    }

    @DebugLog
    public void invalidate() {mManuallyInvalidated = true;}

    @DebugLog
    public boolean manuallyInvalidated() {
        // Reading consumes the flag, so a second call returns false until invalidate() is called
        // again.
        boolean valid = mManuallyInvalidated;
        mManuallyInvalidated = false;
        return valid;
    }

    @DebugLog
    private boolean isConnectedToWiFi(Context context){

        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connManager != null){

            NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            return mWifi != null && mWifi.isConnected();
        }

        return false;
    }

}
