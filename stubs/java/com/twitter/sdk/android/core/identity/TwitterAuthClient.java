// Stand-in for the Twitter Kit SDK (com.twitter.sdk.android): the real library is not served and
// Twitter can't be reached from here; only the members the app calls.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;

import java.util.Random;
import java.util.UUID;

/**
 * Signs the user in with Twitter. Twitter can't be reached here, so authorize() answers success
 * at once with a session made on this install the first time (user id, name, token and secret)
 * and kept in its own preferences, so the same install signs in as the same user again.
 */
public class TwitterAuthClient {

    private static final String PREFS = "twitter_stand_in_session";

    public TwitterAuthClient() {
    }

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        SharedPreferences prefs = activity.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.contains("token")) {
            long userId = 1 + new Random().nextInt(Integer.MAX_VALUE);
            prefs.edit()
                    .putLong("user_id", userId)
                    .putString("user_name", "usuario" + userId)
                    .putString("token", userId + "-" + UUID.randomUUID().toString().replace("-", ""))
                    .putString("secret", UUID.randomUUID().toString().replace("-", ""))
                    .commit();
        }
        TwitterAuthToken token = new TwitterAuthToken(prefs.getString("token", null), prefs.getString("secret", null));
        callback.success(new Result<>(new TwitterSession(token, prefs.getLong("user_id", 0), prefs.getString("user_name", null))));
    }

    /**
     * No authorization activity is ever started, so there is no result to handle.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
