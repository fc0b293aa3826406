/*
 * Fills a DiscountsAdapter's injected field. injectMembers runs the supertype injector first, then
 * assigns discountService a value from its provider, asking the provider again on every call.
 * create is a static factory that does the same as the constructor.
 */
package com.obbevio.fragment.discounts;

import android.widget.BaseAdapter;

import com.obbevio.service.interfaces.DiscountService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DiscountsAdapter_MembersInjector implements MembersInjector<DiscountsAdapter> {
  private final MembersInjector<BaseAdapter> supertypeInjector;
  private final Provider<DiscountService> discountServiceProvider;

  public DiscountsAdapter_MembersInjector(
      MembersInjector<BaseAdapter> supertypeInjector,
      Provider<DiscountService> discountServiceProvider) {
    // These null checks take effect only when assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert discountServiceProvider != null;
    this.discountServiceProvider = discountServiceProvider;
  }

  @Override
  public void injectMembers(DiscountsAdapter instance) {
    // Rejects a null target before the supertype injector is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.discountService = discountServiceProvider.get();
  }

  public static MembersInjector<DiscountsAdapter> create(
      MembersInjector<BaseAdapter> supertypeInjector,
      Provider<DiscountService> discountServiceProvider) {
    return new DiscountsAdapter_MembersInjector(supertypeInjector, discountServiceProvider);
  }
}
