/*
 * Holds the User and error list from a registration reply; both fields are matched by their own
 * names.
 */
package com.obbevio.model.response;

import com.obbevio.model.User;

import java.util.List;

public class RegisterResponse {

    private User user;
    private List<String> errors;

    public User getUser() {
        return user;
    }

    public List<String> getErrors() {
        return errors;
    }
}
