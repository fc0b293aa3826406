/*
 * Fills a DiscountTodaysFragment's injected fields as a Dagger MembersInjector. The base
 * fragment's fields are injected through the supertype injector first. Then the analytics service
 * and session come from their providers.
 */
package com.obbevio.discountlist;

import com.obbevio.ObbeVioSession;
import com.obbevio.service.interfaces.AnalyticsService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DiscountTodaysFragment_MembersInjector implements MembersInjector<DiscountTodaysFragment> {
  private final MembersInjector<BaseDiscountFragment> supertypeInjector;
  private final Provider<AnalyticsService> mAnalyticsServiceProvider;
  private final Provider<ObbeVioSession> mSessionProvider;

  public DiscountTodaysFragment_MembersInjector(
      MembersInjector<BaseDiscountFragment> supertypeInjector,
      Provider<AnalyticsService> mAnalyticsServiceProvider,
      Provider<ObbeVioSession> mSessionProvider) {  
    // These asserts check the collaborators only when assertions are enabled; otherwise nulls are
    // stored as given.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mAnalyticsServiceProvider != null;
    this.mAnalyticsServiceProvider = mAnalyticsServiceProvider;
    assert mSessionProvider != null;
    this.mSessionProvider = mSessionProvider;
  }

  @Override
  public void injectMembers(DiscountTodaysFragment instance) {
    // A null fragment is rejected before anything is injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are set first, then this class's two fields.
    supertypeInjector.injectMembers(instance);
    instance.mAnalyticsService = mAnalyticsServiceProvider.get();
    instance.mSession = mSessionProvider.get();
  }

  public static MembersInjector<DiscountTodaysFragment> create(
      MembersInjector<BaseDiscountFragment> supertypeInjector,
      Provider<AnalyticsService> mAnalyticsServiceProvider,
      Provider<ObbeVioSession> mSessionProvider) {
    return new DiscountTodaysFragment_MembersInjector(supertypeInjector, mAnalyticsServiceProvider, mSessionProvider);
  }
}
