// Stand-in for the Twitter Kit SDK (com.twitter.sdk.android): the real library is not served and
// Twitter can't be reached from here; only the members the app calls.
package com.twitter.sdk.android.core;

/**
 * Receives the outcome of a Twitter request.
 */
public abstract class Callback<T> {

    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
