/*
 * Supplies an InternalTrackingService to Dagger. It passes the session, the user DAO and a
 * RestAdapter to NetworkModule.provideInternalTrackingService. Each get() calls get() on every
 * provider and then calls the module method again, so whether callers share one service depends on
 * how the component wraps this factory. A null result from the module becomes a
 * NullPointerException and is not passed on.
 */
package com.obbevio.injection.modules;

import com.obbevio.ObbeVioSession;
import com.obbevio.database.user.UserDao;
import com.obbevio.network.api.InternalTrackingService;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.RestAdapter;

/**
 * Builds the InternalTrackingService on the v2 RestAdapter.
 */
public final class NetworkModule_ProvideInternalTrackingServiceFactory implements Factory<InternalTrackingService> {
  private final NetworkModule module;
  private final Provider<ObbeVioSession> obbeVioSessionProvider;
  private final Provider<UserDao> userDaoProvider;
  private final Provider<RestAdapter> restAdapterProvider;

  public NetworkModule_ProvideInternalTrackingServiceFactory(NetworkModule module, Provider<ObbeVioSession> obbeVioSessionProvider, Provider<UserDao> userDaoProvider, Provider<RestAdapter> restAdapterProvider) {  
    // These asserts run only when the JVM has assertions enabled. Otherwise a null argument is
    // stored silently and fails later, inside get().
    assert module != null;
    this.module = module;
    assert obbeVioSessionProvider != null;
    this.obbeVioSessionProvider = obbeVioSessionProvider;
    assert userDaoProvider != null;
    this.userDaoProvider = userDaoProvider;
    assert restAdapterProvider != null;
    this.restAdapterProvider = restAdapterProvider;
  }

  @Override
  public InternalTrackingService get() {  
    // The arguments must follow the module method's parameter order: session, then user DAO, then
    // RestAdapter.
    InternalTrackingService provided = module.provideInternalTrackingService(obbeVioSessionProvider.get(), userDaoProvider.get(), restAdapterProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<InternalTrackingService> create(NetworkModule module, Provider<ObbeVioSession> obbeVioSessionProvider, Provider<UserDao> userDaoProvider, Provider<RestAdapter> restAdapterProvider) {  
    return new NetworkModule_ProvideInternalTrackingServiceFactory(module, obbeVioSessionProvider, userDaoProvider, restAdapterProvider);
  }
}
