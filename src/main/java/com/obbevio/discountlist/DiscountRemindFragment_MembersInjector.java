/*
 * Fills the injected fields of a DiscountRemindFragment. On each injectMembers call it runs the
 * base fragment injector first, then sets the session from its provider.
 */
package com.obbevio.discountlist;

import com.obbevio.ObbeVioSession;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DiscountRemindFragment_MembersInjector implements MembersInjector<DiscountRemindFragment> {
  private final MembersInjector<BaseDiscountFragment> supertypeInjector;
  private final Provider<ObbeVioSession> mSessionProvider;

  public DiscountRemindFragment_MembersInjector(
      MembersInjector<BaseDiscountFragment> supertypeInjector,
      Provider<ObbeVioSession> mSessionProvider) {
    // Checked only when assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mSessionProvider != null;
    this.mSessionProvider = mSessionProvider;
  }

  @Override
  public void injectMembers(DiscountRemindFragment instance) {
    if (instance == null) {
      // A null target is rejected before any field is touched.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base fragment fields are injected before the session.
    supertypeInjector.injectMembers(instance);
    instance.mSession = mSessionProvider.get();
  }

  public static MembersInjector<DiscountRemindFragment> create(
      MembersInjector<BaseDiscountFragment> supertypeInjector,
      Provider<ObbeVioSession> mSessionProvider) {
    // Factory that pairs the base injector with the session provider.
    return new DiscountRemindFragment_MembersInjector(supertypeInjector, mSessionProvider);
  }
}
