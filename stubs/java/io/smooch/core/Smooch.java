// Stand-in for the Smooch SDK (io.smooch): the real library is not served and its support chat
// service can't be reached from here; only the members the app calls.
package io.smooch.core;

import android.app.Application;

/**
 * Entry point of the chat SDK: keeps the app token and the logged-in user id.
 */
public class Smooch {

    private static String sAppToken;
    private static String sUserId;

    public static void init(Application application, String appToken) {
        sAppToken = appToken;
    }

    /**
     * Makes userId the current user; the chat keeps no history here, so only the properties set
     * afterwards are kept.
     */
    public static void login(String userId, String jwt) {
        sUserId = userId;
        User.resetCurrentUser();
    }

    public static String getAppToken() {
        return sAppToken;
    }

    public static String getUserId() {
        return sUserId;
    }
}
