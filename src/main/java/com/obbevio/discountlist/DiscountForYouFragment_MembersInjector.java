/*
 * Fills the injected fields of a DiscountForYouFragment. injectMembers first passes the instance
 * to the BaseDiscountFragment injector, then sets the analytics service and the session from their
 * providers. Each call to injectMembers calls get once on each of the two providers.
 */
package com.obbevio.discountlist;

import com.obbevio.ObbeVioSession;
import com.obbevio.service.interfaces.AnalyticsService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DiscountForYouFragment_MembersInjector implements MembersInjector<DiscountForYouFragment> {
  private final MembersInjector<BaseDiscountFragment> supertypeInjector;
  private final Provider<AnalyticsService> mAnalyticsServiceProvider;
  private final Provider<ObbeVioSession> mSessionProvider;

  public DiscountForYouFragment_MembersInjector(
      MembersInjector<BaseDiscountFragment> supertypeInjector,
      Provider<AnalyticsService> mAnalyticsServiceProvider,
      Provider<ObbeVioSession> mSessionProvider) {
    // These asserts only run when the JVM has assertions enabled. Otherwise a null provider is
    // stored here and fails later, when injectMembers calls it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mAnalyticsServiceProvider != null;
    this.mAnalyticsServiceProvider = mAnalyticsServiceProvider;
    assert mSessionProvider != null;
    this.mSessionProvider = mSessionProvider;
  }

  @Override
  public void injectMembers(DiscountForYouFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are filled before this subclass's own two fields, so the whole inheritance
    // chain is populated in one call.
    supertypeInjector.injectMembers(instance);
    instance.mAnalyticsService = mAnalyticsServiceProvider.get();
    instance.mSession = mSessionProvider.get();
  }

  /**
   * Static factory that only forwards its three arguments to the constructor.
   */
  public static MembersInjector<DiscountForYouFragment> create(
      MembersInjector<BaseDiscountFragment> supertypeInjector,
      Provider<AnalyticsService> mAnalyticsServiceProvider,
      Provider<ObbeVioSession> mSessionProvider) {
    return new DiscountForYouFragment_MembersInjector(
        supertypeInjector, mAnalyticsServiceProvider, mSessionProvider);
  }
}
