package com.obbevio.service;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.obbevio.ObbeVioSession;
import com.obbevio.model.User;
import com.obbevio.service.interfaces.MixpanelService;

/**
 * Identifies events and the People profile by the user id, so both follow the same user.
 */
public class MixpanelServiceImpl implements MixpanelService {

    private final MixpanelAPI mMixpanelAPI;
    private final ObbeVioSession mSession;

    public MixpanelServiceImpl(MixpanelAPI mixpanelAPI, ObbeVioSession session) {
        mMixpanelAPI = mixpanelAPI;
        mSession = session;
    }

    @Override
    public void setUser(User user) {
        String distinctId = String.valueOf(user.getId());
        mMixpanelAPI.identify(distinctId);
        mMixpanelAPI.getPeople().identify(distinctId);
        mMixpanelAPI.getPeople().set(user.getAsMixpanelJson());
    }

    /**
     * The token goes to the profile of the user logged in now.
     */
    @Override
    public void setRegistrationId(String token) {
        mMixpanelAPI.getPeople().identify(String.valueOf(mSession.getLoggedUserId()));
        mMixpanelAPI.getPeople().setPushRegistrationId(token);
    }
}
