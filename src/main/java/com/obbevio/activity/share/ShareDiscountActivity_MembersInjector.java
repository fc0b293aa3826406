/*
 * Injects the two service fields of ShareDiscountActivity from their Providers after first running
 * the ShareActivity injector on the same instance. Each call to injectMembers asks each provider
 * for a value again.
 */
package com.obbevio.activity.share;

import com.obbevio.service.interfaces.AnalyticsService;
import com.obbevio.service.interfaces.DiscountService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShareDiscountActivity_MembersInjector
    implements MembersInjector<ShareDiscountActivity> {
  private final MembersInjector<ShareActivity> supertypeInjector;
  private final Provider<AnalyticsService> mAnalyticsServiceProvider;
  private final Provider<DiscountService> discountServiceProvider;

  public ShareDiscountActivity_MembersInjector(
      MembersInjector<ShareActivity> supertypeInjector,
      Provider<AnalyticsService> mAnalyticsServiceProvider,
      Provider<DiscountService> discountServiceProvider) {
    // These asserts run only when Java assertions are enabled; otherwise a null argument is stored
    // unchecked.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mAnalyticsServiceProvider != null;
    this.mAnalyticsServiceProvider = mAnalyticsServiceProvider;
    assert discountServiceProvider != null;
    this.discountServiceProvider = discountServiceProvider;
  }

  @Override
  public void injectMembers(ShareDiscountActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected before this class's own fields.
    supertypeInjector.injectMembers(instance);
    instance.mAnalyticsService = mAnalyticsServiceProvider.get();
    instance.discountService = discountServiceProvider.get();
  }

  /**
   * Static factory with the same arguments as the constructor.
   */
  public static MembersInjector<ShareDiscountActivity> create(
      MembersInjector<ShareActivity> supertypeInjector,
      Provider<AnalyticsService> mAnalyticsServiceProvider,
      Provider<DiscountService> discountServiceProvider) {
    return new ShareDiscountActivity_MembersInjector(
        supertypeInjector, mAnalyticsServiceProvider, discountServiceProvider);
  }
}
