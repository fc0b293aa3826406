/*
 * Keeps login state across launches. The constructor copies the stored token into the static
 * mAccessToken, saveUser with an AccessUser writes a new token with the login flags and the user,
 * and logOut undoes all of it and empties the cached discount tables. Bookmark syncing uses three
 * values together: setLastPrefsChange stamps local edits, setLastPrefsUpdate stamps uploads and
 * setIsUpdatingPrefs marks an upload in progress, and shouldUpdatePrefs compares them. Writes go
 * through apply, so readers in this process see the new value at once while the disk write is
 * queued.
 */
package com.obbevio;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.util.Log;

import com.obbevio.activity.tutorial.TutorialActivity;
import com.obbevio.database.discounts.DiscountDao;
import com.obbevio.database.user.UserDao;
import com.obbevio.model.AccessUser;
import com.obbevio.model.Discount;
import com.obbevio.model.User;
import com.obbevio.service.SettingsServiceImpl;

import rx.functions.Action1;

/**
 * The logged user and the state that goes with it. The user itself lives in UserDao (a guest is
 * a logged user too); the token, the login flags and the update times live in SharedPreferences.
 */
public class ObbeVioSession {

    /**
     * logOut removes every one of these ten keys, so a key added here is cleared on logout only if
     * it is also removed there.
     */
    private static final String KEY_ACCESS_TOKEN = "session_access_token";
    private static final String KEY_LOGGED_VIA_FACEBOOK = "session_logged_via_facebook";
    private static final String KEY_LOGGED_VIA_TWITTER = "session_logged_via_twitter";
    private static final String KEY_WIZARD_COMPLETED = "session_wizard_completed";
    private static final String KEY_LAST_SUGGESTED_UPDATE = "session_last_suggested_update";
    private static final String KEY_LAST_TODAYS_CHANGE = "session_last_todays_change";
    private static final String KEY_LAST_PREFS_CHANGE = "session_last_prefs_change";
    private static final String KEY_LAST_PREFS_UPDATE = "session_last_prefs_update";
    private static final String KEY_UPDATING_PREFS = "session_updating_prefs";
    private static final String KEY_ADVERTISING_ID = "session_advertising_id";

    /**
     * Sent as x-auth-token on every request while not empty. Guests have none.
     */
    public static String mAccessToken;

    private final DiscountDao mDiscountDao;
    private final SharedPreferences mSharedPreferences;
    private final UserDao mUserDao;

    public ObbeVioSession(DiscountDao discountDao, SharedPreferences sharedPreferences, UserDao userDao) {
        mDiscountDao = discountDao;
        mSharedPreferences = sharedPreferences;
        mUserDao = userDao;
        // The field is static, so building another session reads the stored token again and
        // replaces the value for every reader; it is null when no login was stored.
        mAccessToken = sharedPreferences.getString(KEY_ACCESS_TOKEN, null);
    }

    public boolean isLoggedIn() {
        // Depends only on the stored user, not on the token, so a stored user with no token still
        // counts as logged in.
        return getLoggedUser() != null;
    }

    public User getLoggedUser() {
        return mUserDao.getLoggedUser();
    }

    /**
     * 0 when nobody is logged in.
     */
    public long getLoggedUserId() {
        Long id = mUserDao.getLoggedUserId();
        // Unboxing a null Long would throw, so the missing id is turned into 0 here.
        return id != null ? id : 0;
    }

    public void saveUser(User user) {
        // Changes only the user record; the token and the login flags stay as they are.
        mUserDao.saveOrUpdate(user);
    }

    /**
     * Stores a login: the token, how the user logged in, and the user.
     */
    public void saveUser(AccessUser accessUser, boolean isFacebookLogin, boolean isTwitterLogin) {
        // The static copy changes immediately, so requests sent right after this call already
        // carry the new token.
        mAccessToken = accessUser.getToken();
        mSharedPreferences.edit()
                .putString(KEY_ACCESS_TOKEN, mAccessToken)
                .putBoolean(KEY_LOGGED_VIA_FACEBOOK, isFacebookLogin)
                .putBoolean(KEY_LOGGED_VIA_TWITTER, isTwitterLogin)
                .apply();
        mUserDao.saveOrUpdate(accessUser.getUser());
    }

    public boolean isLoggedViaFacebook() {
        // False when no flag was stored, which is also the case after logOut.
        return mSharedPreferences.getBoolean(KEY_LOGGED_VIA_FACEBOOK, false);
    }

    public boolean isLoggedViaTwitter() {
        return mSharedPreferences.getBoolean(KEY_LOGGED_VIA_TWITTER, false);
    }

    public boolean isWizardCompleted() {
        return mSharedPreferences.getBoolean(KEY_WIZARD_COMPLETED, false);
    }

    public void setWizardCompleted() {
        mSharedPreferences.edit().putBoolean(KEY_WIZARD_COMPLETED, true).apply();
    }

    public void setWizardNotCompleted() {
        mSharedPreferences.edit().putBoolean(KEY_WIZARD_COMPLETED, false).apply();
    }

    public long getLastSuggestedUpdate() {
        // 0 means never stamped; logOut removes the key, so reads return 0 again afterwards.
        return mSharedPreferences.getLong(KEY_LAST_SUGGESTED_UPDATE, 0);
    }

    public void setLastSuggestedUpdate(long time) {
        mSharedPreferences.edit().putLong(KEY_LAST_SUGGESTED_UPDATE, time).apply();
    }

    /**
     * Reads the same key that setLastTodaysChange writes.
     */
    public long getLastTodaysUpdate() {
        return mSharedPreferences.getLong(KEY_LAST_TODAYS_CHANGE, 0);
    }

    public void setLastTodaysChange(long time) {
        mSharedPreferences.edit().putLong(KEY_LAST_TODAYS_CHANGE, time).apply();
    }

    /**
     * Stamped when the user's bookmarks change locally.
     */
    public void setLastPrefsChange(long time) {
        mSharedPreferences.edit().putLong(KEY_LAST_PREFS_CHANGE, time).apply();
    }

    /**
     * Stamped when the bookmarks were uploaded.
     */
    public void setLastPrefsUpdate(long time) {
        mSharedPreferences.edit().putLong(KEY_LAST_PREFS_UPDATE, time).apply();
    }

    /**
     * True when the bookmarks changed after the last upload and no upload is running.
     */
    public boolean shouldUpdatePrefs() {
        // Example: change stamped 2000, upload stamped 1500 and flag false gives true; after
        // setLastPrefsUpdate(2500), or while the flag is true, it gives false. With neither stamp
        // stored both read 0 and the result is false.
        return !mSharedPreferences.getBoolean(KEY_UPDATING_PREFS, false)
                && mSharedPreferences.getLong(KEY_LAST_PREFS_CHANGE, 0)
                > mSharedPreferences.getLong(KEY_LAST_PREFS_UPDATE, 0);
    }

    public void setIsUpdatingPrefs(boolean isUpdatingPrefs) {
        // The flag is kept in preferences, so a value of true survives a restart until it is set
        // false or logOut removes it.
        mSharedPreferences.edit().putBoolean(KEY_UPDATING_PREFS, isUpdatingPrefs).apply();
    }

    public String getAdvertisingId() {
        // Null until saveAdvertisingId has run, and null again after logOut.
        return mSharedPreferences.getString(KEY_ADVERTISING_ID, null);
    }

    public void saveAdvertisingId(String advertisingId) {
        mSharedPreferences.edit().putString(KEY_ADVERTISING_ID, advertisingId).apply();
    }

    /**
     * The last location the settings stored, or null if none.
     */
    public Location getLastLocation() {
        // Each coordinate is read as the raw bit pattern of a double stored in a long; a missing
        // key reads 0, and bits 0 decode to 0.0.
        long latAsLong = mSharedPreferences.getLong(SettingsServiceImpl.SETTING_LOCATION_LAT, 0);
        long longAsLong = mSharedPreferences.getLong(SettingsServiceImpl.SETTING_LOCATION_LONG, 0);
        // A location stored at exactly latitude 0.0 and longitude 0.0 reads the same as no
        // location, so it also returns null.
        if (latAsLong == 0 && longAsLong == 0) {
            return null;
        }
        Location location = new Location("");
        location.setLatitude(Double.longBitsToDouble(latAsLong));
        location.setLongitude(Double.longBitsToDouble(longAsLong));
        return location;
    }

    /**
     * Ends the session (the server no longer accepts the token) and opens the tutorial on a new
     * task, telling it the token expired.
     */
    public void logOutAndSendToTutorial() {
        // logOut runs first, so the tutorial starts with the token and the user already gone.
        logOut();
        Context context = ObbeVioApplication.getAppContext();
        Intent intent = new Intent(context, TutorialActivity.class);
        intent.putExtra(TutorialActivity.TOKEN_EXPIRED, true);
        // NEW_TASK is needed to start an activity from the application context, and CLEAR_TASK
        // with it removes every screen of the old session from the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Forgets the token, the stored user, the session flags and the user's cached discounts.
     */
    public void logOut() {
        // Cleared before the preferences, so requests built from the static token stop carrying it
        // immediately.
        mAccessToken = null;
        mSharedPreferences.edit()
                .remove(KEY_ACCESS_TOKEN)
                .remove(KEY_LOGGED_VIA_FACEBOOK)
                .remove(KEY_LOGGED_VIA_TWITTER)
                .remove(KEY_WIZARD_COMPLETED)
                .remove(KEY_LAST_SUGGESTED_UPDATE)
                .remove(KEY_LAST_TODAYS_CHANGE)
                .remove(KEY_LAST_PREFS_CHANGE)
                .remove(KEY_LAST_PREFS_UPDATE)
                .remove(KEY_UPDATING_PREFS)
                .remove(KEY_ADVERTISING_ID)
                .apply();
        // Removing the stored user is what turns isLoggedIn false from here on.
        mUserDao.delete();
        // The three cleanups run one after another through concatWith and start only on subscribe;
        // emitted items are ignored, and an error in one stops the rest and is logged.
        mDiscountDao.cleanSuggestedDiscounts()
                .concatWith(mDiscountDao.cleanTodayDiscounts())
                .concatWith(mDiscountDao.cleanBookmarkedDiscounts())
                .subscribe(new Action1<Discount>() {
                    @Override
                    public void call(Discount discount) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(ObbeVioApplication.TAG, "Failed to clean the cached discounts", throwable);
                    }
                });
    }
}
