package com.obbevio.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "access_user" of a login response: the account id, the auth token the session sends as
 * x-auth-token, and the user.
 */
public class AccessUser implements Serializable {

    private static final long serialVersionUID = 2870912345017641172L;

    @SerializedName("id")
    private long id;
    @SerializedName("token")
    private String token;
    @SerializedName("user")
    private User user;

    /**
     * A local guest: its id is the current time, which the guest user also takes as id and
     * creation date. It has no token.
     */
    public static AccessUser createGuestAccessUser() {
        long uuid = System.currentTimeMillis();
        AccessUser accessUser = new AccessUser();
        accessUser.id = uuid;
        accessUser.user = User.createGuestUser(uuid);
        return accessUser;
    }

    public long getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public User getUser() {
        return user;
    }
}
