// Stand-in for the Twitter Kit SDK (com.twitter.sdk.android): the real library is not served and
// Twitter can't be reached from here; only the members the app calls.
package com.twitter.sdk.android.core;

/**
 * The OAuth token and secret of a signed-in user.
 */
public class TwitterAuthToken {

    public final String token;
    public final String secret;

    public TwitterAuthToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }
}
