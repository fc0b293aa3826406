/*
 * Dagger member injection for DiscountFavFragment. injectMembers first runs the
 * BaseDiscountFragment injector so the inherited fields are filled, then sets mSession from its
 * provider. create is the factory Dagger uses, and the constructor asserts only check for null
 * when assertions are enabled.
 */
package com.obbevio.discountlist;

import com.obbevio.ObbeVioSession;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DiscountFavFragment_MembersInjector implements MembersInjector<DiscountFavFragment> {
  private final MembersInjector<BaseDiscountFragment> supertypeInjector;
  private final Provider<ObbeVioSession> mSessionProvider;

  public DiscountFavFragment_MembersInjector(
      MembersInjector<BaseDiscountFragment> supertypeInjector, Provider<ObbeVioSession> mSessionProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mSessionProvider != null;
    this.mSessionProvider = mSessionProvider;
  }

  @Override
  public void injectMembers(DiscountFavFragment instance) {
    // Fails fast on null instead of letting the supertype injector fail partway through.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base class fields are injected before this class's own field.
    supertypeInjector.injectMembers(instance);
    // A new get is made on each injection, so scoping depends on the provider.
    instance.mSession = mSessionProvider.get();
  }

  public static MembersInjector<DiscountFavFragment> create(
      MembersInjector<BaseDiscountFragment> supertypeInjector, Provider<ObbeVioSession> mSessionProvider) {  
      return new DiscountFavFragment_MembersInjector(supertypeInjector, mSessionProvider);
  }
}
