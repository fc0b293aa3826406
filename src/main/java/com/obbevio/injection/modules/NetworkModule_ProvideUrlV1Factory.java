/*
 * Supplies the v1 base URL String by passing the Context from its provider to
 * NetworkModule.provideUrlV1 on each get(). A null URL is rejected with a NullPointerException, so
 * a consumer receives either a non-null String or an exception.
 */
package com.obbevio.injection.modules;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies the v1 base URL (R.string.api_url).
 */
public final class NetworkModule_ProvideUrlV1Factory implements Factory<String> {
  private final NetworkModule module;
  private final Provider<Context> contextProvider;

  public NetworkModule_ProvideUrlV1Factory(NetworkModule module, Provider<Context> contextProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {  
    // The Context is fetched on every call, so the URL is resolved against whatever Context the
    // provider supplies at that moment.
    String provided = module.provideUrlV1(contextProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<String> create(NetworkModule module, Provider<Context> contextProvider) {  
    return new NetworkModule_ProvideUrlV1Factory(module, contextProvider);
  }
}
