/*
 * Supplies the RestAdapter that NetworkModule.provideRestAdapterV1 builds from a base URL string
 * and a Gson instance. Both are read from their providers on every get(). Nothing is cached here,
 * so repeated calls build a new adapter unless the component wraps the factory.
 */
package com.obbevio.injection.modules;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.RestAdapter;

/**
 * Builds the v1 RestAdapter from the @Named("url_v1") string and Gson.
 */
public final class NetworkModule_ProvideRestAdapterV1Factory implements Factory<RestAdapter> {
  private final NetworkModule module;
  private final Provider<String> urlProvider;
  private final Provider<Gson> gsonProvider;

  public NetworkModule_ProvideRestAdapterV1Factory(NetworkModule module, Provider<String> urlProvider, Provider<Gson> gsonProvider) {  
    assert module != null;
    this.module = module;
    assert urlProvider != null;
    this.urlProvider = urlProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public RestAdapter get() {  
    // The URL provider must be the one bound to the v1 address. Both URLs are plain Strings, so
    // swapping the two providers would still compile and point the adapter at the wrong server.
    RestAdapter provided = module.provideRestAdapterV1(urlProvider.get(), gsonProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RestAdapter> create(NetworkModule module, Provider<String> urlProvider, Provider<Gson> gsonProvider) {  
    return new NetworkModule_ProvideRestAdapterV1Factory(module, urlProvider, gsonProvider);
  }
}
