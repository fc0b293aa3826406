/*
 * Supplies SettingsService by resolving the Android Context, Gson, session and SharedPreferences
 * providers and passing them to ServicesModule.provideSettingsService. The module's card service
 * method takes a SettingsService that this binding supplies, so a failure here also stops
 * CardService creation. Nothing is cached in this class, and each get() resolves all four
 * providers anew.
 */
package com.obbevio.injection.modules;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.obbevio.ObbeVioSession;
import com.obbevio.service.interfaces.SettingsService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServicesModule_ProvideSettingsServiceFactory implements Factory<SettingsService> {
  private final ServicesModule module;
  private final Provider<Context> contextProvider;
  private final Provider<Gson> gsonProvider;
  private final Provider<ObbeVioSession> sessionProvider;
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ServicesModule_ProvideSettingsServiceFactory(ServicesModule module, Provider<Context> contextProvider, Provider<Gson> gsonProvider, Provider<ObbeVioSession> sessionProvider, Provider<SharedPreferences> sharedPreferencesProvider) {  
    // Assertions guard against null arguments only when enabled; with them off, a null provider
    // shows up later as a NullPointerException from get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override public SettingsService get() {  
    SettingsService provided = module.provideSettingsService(contextProvider.get(), gsonProvider.get(), sessionProvider.get(), sharedPreferencesProvider.get());
    // A null module result is reported as a NullPointerException instead of being returned.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SettingsService> create(ServicesModule module, Provider<Context> contextProvider, Provider<Gson> gsonProvider, Provider<ObbeVioSession> sessionProvider, Provider<SharedPreferences> sharedPreferencesProvider) {  
    return new ServicesModule_ProvideSettingsServiceFactory(module, contextProvider, gsonProvider, sessionProvider, sharedPreferencesProvider);
  }
}
