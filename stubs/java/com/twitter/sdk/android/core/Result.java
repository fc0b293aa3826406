// Stand-in for the Twitter Kit SDK (com.twitter.sdk.android): the real library is not served and
// Twitter can't be reached from here; only the members the app calls.
package com.twitter.sdk.android.core;

public class Result<T> {

    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
