// Stand-in for the Amplitude SDK (com.amplitude.api): the real library is not served and its
// service can't be reached from here; only the members the app calls.
package com.amplitude.api;

public class Amplitude {

    private static final AmplitudeClient sInstance = new AmplitudeClient();

    public static AmplitudeClient getInstance() {
        return sInstance;
    }
}
