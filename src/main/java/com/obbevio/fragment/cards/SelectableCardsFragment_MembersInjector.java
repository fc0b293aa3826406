/*
 * Fills the one injected field of a SelectableCardsFragment. injectMembers runs the Fragment
 * supertype injector and then sets cardService, asking its provider again for every instance. The
 * constructor's non-null checks are asserts that run only when assertions are enabled, and create
 * only calls the constructor.
 */
package com.obbevio.fragment.cards;

import android.support.v4.app.Fragment;

import com.obbevio.service.interfaces.CardService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectableCardsFragment_MembersInjector implements MembersInjector<SelectableCardsFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<CardService> cardServiceProvider;

  public SelectableCardsFragment_MembersInjector(MembersInjector<Fragment> supertypeInjector,
      Provider<CardService> cardServiceProvider) { 
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert cardServiceProvider != null;
    this.cardServiceProvider = cardServiceProvider;
  }

  @Override
  public void injectMembers(SelectableCardsFragment instance) {
    // A null instance throws before any provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.cardService = cardServiceProvider.get();
  }

  public static MembersInjector<SelectableCardsFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<CardService> cardServiceProvider) { 
    return new SelectableCardsFragment_MembersInjector(supertypeInjector, cardServiceProvider);
  }
}
