/*
 * Supplies MixpanelService by resolving the MixpanelAPI and session providers and passing both to
 * ServicesModule.provideMixPanelService. The factory cannot change after construction and keeps no
 * built instance. Each get() therefore resolves both providers again and returns whatever the
 * module builds.
 */
package com.obbevio.injection.modules;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.obbevio.ObbeVioSession;
import com.obbevio.service.interfaces.MixpanelService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServicesModule_ProvideMixPanelServiceFactory implements Factory<MixpanelService> {
  private final ServicesModule module;
  private final Provider<MixpanelAPI> mixpanelAPIProvider;
  private final Provider<ObbeVioSession> sessionProvider;

  public ServicesModule_ProvideMixPanelServiceFactory(ServicesModule module, Provider<MixpanelAPI> mixpanelAPIProvider, Provider<ObbeVioSession> sessionProvider) {  
    assert module != null;
    this.module = module;
    assert mixpanelAPIProvider != null;
    this.mixpanelAPIProvider = mixpanelAPIProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
  }

  @Override public MixpanelService get() {  
    // The Mixpanel SDK object is resolved before the session, so if the first provider throws, the
    // session provider is never called.
    MixpanelService provided = module.provideMixPanelService(mixpanelAPIProvider.get(), sessionProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<MixpanelService> create(ServicesModule module, Provider<MixpanelAPI> mixpanelAPIProvider, Provider<ObbeVioSession> sessionProvider) {  
    return new ServicesModule_ProvideMixPanelServiceFactory(module, mixpanelAPIProvider, sessionProvider);
  }
}
