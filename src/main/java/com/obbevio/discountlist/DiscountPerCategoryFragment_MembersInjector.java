/*
 * Fills the injected fields of a DiscountPerCategoryFragment. injectMembers first runs the
 * BaseDiscountFragment injector on the instance, then sets the analytics service and the session
 * from their providers. The fragment's onCreate requests this injection, so both fields are null
 * before then.
 */
package com.obbevio.discountlist;

import com.obbevio.ObbeVioSession;
import com.obbevio.service.interfaces.AnalyticsService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DiscountPerCategoryFragment_MembersInjector
    implements MembersInjector<DiscountPerCategoryFragment> {
  private final MembersInjector<BaseDiscountFragment> supertypeInjector;
  private final Provider<AnalyticsService> mAnalyticsServiceProvider;
  private final Provider<ObbeVioSession> mSessionProvider;

  public DiscountPerCategoryFragment_MembersInjector(
      MembersInjector<BaseDiscountFragment> supertypeInjector,
      Provider<AnalyticsService> mAnalyticsServiceProvider,
      Provider<ObbeVioSession> mSessionProvider) {
    // Asserts only run with assertions enabled; otherwise a null provider is stored and fails
    // later, when injectMembers calls it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mAnalyticsServiceProvider != null;
    this.mAnalyticsServiceProvider = mAnalyticsServiceProvider;
    assert mSessionProvider != null;
    this.mSessionProvider = mSessionProvider;
  }

  @Override
  public void injectMembers(DiscountPerCategoryFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are filled before this class's two fields, on the same instance.
    supertypeInjector.injectMembers(instance);
    instance.mAnalyticsService = mAnalyticsServiceProvider.get();
    instance.mSession = mSessionProvider.get();
  }

  /**
   * Static factory that only forwards its three arguments to the constructor.
   */
  public static MembersInjector<DiscountPerCategoryFragment> create(
      MembersInjector<BaseDiscountFragment> supertypeInjector,
      Provider<AnalyticsService> mAnalyticsServiceProvider,
      Provider<ObbeVioSession> mSessionProvider) {
    return new DiscountPerCategoryFragment_MembersInjector(
        supertypeInjector, mAnalyticsServiceProvider, mSessionProvider);
  }
}
