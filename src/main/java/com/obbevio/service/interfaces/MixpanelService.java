/*
 * Two setters that hand an implementation the current User and a registration token.
 */
package com.obbevio.service.interfaces;

import com.obbevio.model.User;

public interface MixpanelService {

    void setUser(User user);
    void setRegistrationId(String token);
}
