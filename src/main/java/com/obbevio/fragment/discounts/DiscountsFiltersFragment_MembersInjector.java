/*
 * Injects five service and data-access fields into a DiscountsFiltersFragment. injectMembers first
 * lets the supertype injector handle the Fragment part, then takes one value from each provider
 * and assigns it directly to a fragment field, so those fields cannot be private. Each provider is
 * asked again on every call, so whether instances are shared depends on how those providers are
 * scoped.
 */
package com.obbevio.fragment.discounts;

import android.support.v4.app.Fragment;

import com.obbevio.database.user.UserDao;
import com.obbevio.network.api.LocationRetroService;
import com.obbevio.service.interfaces.AnalyticsService;
import com.obbevio.service.interfaces.CardService;
import com.obbevio.service.interfaces.SettingsService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DiscountsFiltersFragment_MembersInjector
    implements MembersInjector<DiscountsFiltersFragment> {
  /**
   * Handles Fragment-level injection, which runs before the fragment's own fields are set.
   */
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<AnalyticsService> mAnalyticsServiceProvider;
  private final Provider<SettingsService> settingsServiceProvider;
  private final Provider<LocationRetroService> mLocationRetroServiceProvider;
  private final Provider<CardService> cardServiceProvider;
  private final Provider<UserDao> userDaoProvider;

  public DiscountsFiltersFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<AnalyticsService> mAnalyticsServiceProvider,
      Provider<SettingsService> settingsServiceProvider,
      Provider<LocationRetroService> mLocationRetroServiceProvider,
      Provider<CardService> cardServiceProvider,
      Provider<UserDao> userDaoProvider) {
    // These checks run only with assertions enabled; otherwise a null provider is stored and
    // surfaces only when get is called on it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mAnalyticsServiceProvider != null;
    this.mAnalyticsServiceProvider = mAnalyticsServiceProvider;
    assert settingsServiceProvider != null;
    this.settingsServiceProvider = settingsServiceProvider;
    assert mLocationRetroServiceProvider != null;
    this.mLocationRetroServiceProvider = mLocationRetroServiceProvider;
    assert cardServiceProvider != null;
    this.cardServiceProvider = cardServiceProvider;
    assert userDaoProvider != null;
    this.userDaoProvider = userDaoProvider;
  }

  @Override
  public void injectMembers(DiscountsFiltersFragment instance) {
    // A null target fails at once with a clear message instead of a bare exception on the first
    // field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Each field comes from its own provider and none reads another, so the order of assignment
    // carries no dependency.
    instance.mAnalyticsService = mAnalyticsServiceProvider.get();
    instance.settingsService = settingsServiceProvider.get();
    instance.mLocationRetroService = mLocationRetroServiceProvider.get();
    instance.cardService = cardServiceProvider.get();
    instance.userDao = userDaoProvider.get();
  }

  /**
   * Only forwards to the constructor, so its parameter order must match the constructor's.
   */
  public static MembersInjector<DiscountsFiltersFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<AnalyticsService> mAnalyticsServiceProvider,
      Provider<SettingsService> settingsServiceProvider,
      Provider<LocationRetroService> mLocationRetroServiceProvider,
      Provider<CardService> cardServiceProvider,
      Provider<UserDao> userDaoProvider) {
    return new DiscountsFiltersFragment_MembersInjector(supertypeInjector, mAnalyticsServiceProvider,
        settingsServiceProvider, mLocationRetroServiceProvider, cardServiceProvider, userDaoProvider);
  }
}
