/*
 * Injects CardsFragment's two services. injectMembers rejects a null target, runs the Fragment
 * base injector, then sets cardService and mAnalyticsService from their providers; create is a
 * static factory with the same arguments as the constructor.
 */
package com.obbevio.fragment.cards;

import android.support.v4.app.Fragment;

import com.obbevio.service.interfaces.AnalyticsService;
import com.obbevio.service.interfaces.CardService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CardsFragment_MembersInjector implements MembersInjector<CardsFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<CardService> cardServiceProvider;
  private final Provider<AnalyticsService> mAnalyticsServiceProvider;

  public CardsFragment_MembersInjector(MembersInjector<Fragment> supertypeInjector, Provider<CardService> cardServiceProvider, Provider<AnalyticsService> mAnalyticsServiceProvider) {  
    // Checked only when assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert cardServiceProvider != null;
    this.cardServiceProvider = cardServiceProvider;
    assert mAnalyticsServiceProvider != null;
    this.mAnalyticsServiceProvider = mAnalyticsServiceProvider;
  }

  @Override
  public void injectMembers(CardsFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base injector runs first, so supertype members are set before this class's own fields.
    supertypeInjector.injectMembers(instance);
    // One provider call per field on each injection; whether instances are reused depends on the
    // service bindings.
    instance.cardService = cardServiceProvider.get();
    instance.mAnalyticsService = mAnalyticsServiceProvider.get();
  }

  public static MembersInjector<CardsFragment> create(MembersInjector<Fragment> supertypeInjector, Provider<CardService> cardServiceProvider, Provider<AnalyticsService> mAnalyticsServiceProvider) {  
      return new CardsFragment_MembersInjector(supertypeInjector, cardServiceProvider, mAnalyticsServiceProvider);
  }
}
