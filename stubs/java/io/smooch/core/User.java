// Stand-in for the Smooch SDK (io.smooch): the real library is not served and its support chat
// service can't be reached from here; only the members the app calls.
package io.smooch.core;

import java.util.HashMap;
import java.util.Map;

/**
 * The chat user: name, email and custom properties, kept in memory.
 */
public class User {

    private static User sCurrentUser = new User();

    private String mEmail;
    private String mFirstName;
    private final Map<String, Object> mProperties = new HashMap<>();

    public static synchronized User getCurrentUser() {
        return sCurrentUser;
    }

    static synchronized void resetCurrentUser() {
        sCurrentUser = new User();
    }

    public synchronized void addProperties(Map<String, Object> properties) {
        mProperties.putAll(properties);
    }

    public synchronized Map<String, Object> getProperties() {
        return new HashMap<>(mProperties);
    }

    public synchronized void setEmail(String email) {
        mEmail = email;
    }

    public synchronized String getEmail() {
        return mEmail;
    }

    public synchronized void setFirstName(String firstName) {
        mFirstName = firstName;
    }

    public synchronized String getFirstName() {
        return mFirstName;
    }
}
