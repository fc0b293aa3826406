/*
 * Supplies the LocationRetroService to Dagger. get() takes an EstateDao, SharedPreferences, a
 * RestAdapter and the SettingsService from their providers, in that order, and passes them to
 * NetworkModule.provideLocationRetroServiceV2. The factory keeps no instance of its own, so every
 * get() calls the module again. create() is the static entry point that wires the module and the
 * four providers. A null from the module ends in a NullPointerException and never reaches the
 * caller.
 */
package com.obbevio.injection.modules;

import android.content.SharedPreferences;

import com.obbevio.database.estates.EstateDao;
import com.obbevio.network.api.LocationRetroService;
import com.obbevio.service.interfaces.SettingsService;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.RestAdapter;

/**
 * Builds the v2 LocationRetroService.
 */
public final class NetworkModule_ProvideLocationRetroServiceV2Factory implements Factory<LocationRetroService> {
  private final NetworkModule module;
  private final Provider<EstateDao> estateDaoProvider;
  private final Provider<SharedPreferences> sharedPreferencesProvider;
  private final Provider<RestAdapter> restAdapterProvider;
  private final Provider<SettingsService> settingsServiceProvider;

  /**
   * Every field is final and set only here. The asserts catch a null argument only when assertions
   * are enabled; otherwise a null provider fails at the first get().
   */
  public NetworkModule_ProvideLocationRetroServiceV2Factory(NetworkModule module, Provider<EstateDao> estateDaoProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<RestAdapter> restAdapterProvider, Provider<SettingsService> settingsServiceProvider) {  
    assert module != null;
    this.module = module;
    assert estateDaoProvider != null;
    this.estateDaoProvider = estateDaoProvider;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    assert restAdapterProvider != null;
    this.restAdapterProvider = restAdapterProvider;
    assert settingsServiceProvider != null;
    this.settingsServiceProvider = settingsServiceProvider;
  }

  @Override
  public LocationRetroService get() {  
    LocationRetroService provided = module.provideLocationRetroServiceV2(estateDaoProvider.get(), sharedPreferencesProvider.get(), restAdapterProvider.get(), settingsServiceProvider.get());
    // Rejecting null here enforces the module method's non-@Nullable contract, so a consumer gets
    // either a service or an exception.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<LocationRetroService> create(NetworkModule module, Provider<EstateDao> estateDaoProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<RestAdapter> restAdapterProvider, Provider<SettingsService> settingsServiceProvider) {  
    return new NetworkModule_ProvideLocationRetroServiceV2Factory(module, estateDaoProvider, sharedPreferencesProvider, restAdapterProvider, settingsServiceProvider);
  }
}
