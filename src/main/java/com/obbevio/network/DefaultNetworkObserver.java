/*
 * Base Rx subscriber for Retrofit calls. It ignores results and completion and reacts only to
 * errors: an HTTP 403 logs the session out and sends the user to the tutorial.
 */
package com.obbevio.network;

import android.util.Log;

import com.obbevio.ObbeVioApplication;
import com.obbevio.ObbeVioSession;

import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Subscriber;

public class DefaultNetworkObserver<T extends Response> extends Subscriber<T> {

    private final ObbeVioSession mSession;

    public DefaultNetworkObserver(ObbeVioSession session) {
        super();
        mSession = session;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // If getResponse() returns null, the resulting NullPointerException is caught below and
        // only logged.
        try {

            if (e instanceof RetrofitError) {
                RetrofitError retrofitError = (RetrofitError) e;
                if (retrofitError.getResponse().getStatus() == 403) {
                    mSession.logOutAndSendToTutorial();
                }
            }
        } catch (Exception ex) {
            Log.d(ObbeVioApplication.TAG, "Error");
        }
    }

    @Override
    public void onNext(T t) {
    }

}
