/*
 * Fills the fields that UpdateCardsFragment declares. injectMembers first hands the instance to
 * the SelectableCardsFragment injector for the inherited fields. It then sets the analytics
 * service and the user service from their providers, calling get on each for every instance. The
 * constructor keeps its three arguments after assert checks that run only when assertions are
 * enabled, and create only calls it.
 */
package com.obbevio.fragment.cards;

import com.obbevio.network.api.UserRetroService;
import com.obbevio.service.interfaces.AnalyticsService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UpdateCardsFragment_MembersInjector implements MembersInjector<UpdateCardsFragment> {
  private final MembersInjector<SelectableCardsFragment> supertypeInjector;
  private final Provider<AnalyticsService> mAnalyticsServiceProvider;
  private final Provider<UserRetroService> mUserRetroServiceProvider;

  public UpdateCardsFragment_MembersInjector(
      MembersInjector<SelectableCardsFragment> supertypeInjector,
      Provider<AnalyticsService> mAnalyticsServiceProvider,
      Provider<UserRetroService> mUserRetroServiceProvider) { 
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mAnalyticsServiceProvider != null;
    this.mAnalyticsServiceProvider = mAnalyticsServiceProvider;
    assert mUserRetroServiceProvider != null;
    this.mUserRetroServiceProvider = mUserRetroServiceProvider;
  }

  @Override
  public void injectMembers(UpdateCardsFragment instance) {
    // A null instance throws before the supertype injector or any provider runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mAnalyticsService = mAnalyticsServiceProvider.get();
    instance.mUserRetroService = mUserRetroServiceProvider.get();
  }

  public static MembersInjector<UpdateCardsFragment> create(
      MembersInjector<SelectableCardsFragment> supertypeInjector,
      Provider<AnalyticsService> mAnalyticsServiceProvider,
      Provider<UserRetroService> mUserRetroServiceProvider) { 
    return new UpdateCardsFragment_MembersInjector(
      supertypeInjector, mAnalyticsServiceProvider, mUserRetroServiceProvider);
  }
}
