// Stand-in for the Twitter Kit SDK (com.twitter.sdk.android): the real library is not served and
// Twitter can't be reached from here; only the members the app calls.
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {

    public TwitterException(String detailMessage) {
        super(detailMessage);
    }
}
