/*
 * Part of the stand-in for the app's own backend (see BackendServer): a failed request, answered
 * with the given HTTP status and {"errors":[messages]}.
 */
package com.obbevio.stubs.backend;

import java.util.Collections;
import java.util.List;

class ApiException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    final int mStatus;
    final List<String> mMessages;

    ApiException(int status, String message) {
        this(status, Collections.singletonList(message));
    }

    ApiException(int status, List<String> messages) {
        super(messages.get(0));
        mStatus = status;
        mMessages = messages;
    }
}
