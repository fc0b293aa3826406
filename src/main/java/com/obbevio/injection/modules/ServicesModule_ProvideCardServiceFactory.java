/*
 * Supplies CardService by resolving five providers and passing their values, in declaration order,
 * to ServicesModule.provideCardService. One input is a SettingsService provider, so each get()
 * also triggers whatever that provider does to build or return the settings service. Nothing is
 * cached here: each get() repeats the resolution and the module call.
 */
package com.obbevio.injection.modules;

import com.couchbase.lite.Database;
import com.google.gson.Gson;
import com.obbevio.database.cards.CardDao;
import com.obbevio.database.user.UserDao;
import com.obbevio.service.interfaces.CardService;
import com.obbevio.service.interfaces.SettingsService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServicesModule_ProvideCardServiceFactory implements Factory<CardService> {
  private final ServicesModule module;
  private final Provider<UserDao> userDaoProvider;
  private final Provider<CardDao> cardDaoProvider;
  private final Provider<Gson> gsonProvider;
  private final Provider<Database> databaseProvider;
  private final Provider<SettingsService> settingsServiceProvider;

  public ServicesModule_ProvideCardServiceFactory(ServicesModule module, Provider<UserDao> userDaoProvider, Provider<CardDao> cardDaoProvider, Provider<Gson> gsonProvider, Provider<Database> databaseProvider, Provider<SettingsService> settingsServiceProvider) {  
    // These null checks rely on Java assertions, which are skipped unless enabled at run time;
    // otherwise a null provider slips through until get() dereferences it.
    assert module != null;
    this.module = module;
    assert userDaoProvider != null;
    this.userDaoProvider = userDaoProvider;
    assert cardDaoProvider != null;
    this.cardDaoProvider = cardDaoProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
    assert settingsServiceProvider != null;
    this.settingsServiceProvider = settingsServiceProvider;
  }

  @Override public CardService get() {  
    // Each provider is resolved once per call. An exception from any of them propagates out of
    // get(), and no CardService is built.
    CardService provided = module.provideCardService(userDaoProvider.get(), cardDaoProvider.get(), gsonProvider.get(), databaseProvider.get(), settingsServiceProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<CardService> create(ServicesModule module, Provider<UserDao> userDaoProvider, Provider<CardDao> cardDaoProvider, Provider<Gson> gsonProvider, Provider<Database> databaseProvider, Provider<SettingsService> settingsServiceProvider) {  
    return new ServicesModule_ProvideCardServiceFactory(module, userDaoProvider, cardDaoProvider, gsonProvider, databaseProvider, settingsServiceProvider);
  }
}
