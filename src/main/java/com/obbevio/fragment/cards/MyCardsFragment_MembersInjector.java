/*
 * Fills the three injected fields of a MyCardsFragment. injectMembers first runs the injector for
 * the Fragment supertype, then sets the user service, card service and analytics service from
 * their providers. It calls get on each provider every time an instance is injected. The
 * constructor and create take the same four arguments and only keep them. The constructor's null
 * checks are asserts, so they run only when assertions are enabled.
 */
package com.obbevio.fragment.cards;

import android.support.v4.app.Fragment;

import com.obbevio.network.api.UserRetroService;
import com.obbevio.service.interfaces.AnalyticsService;
import com.obbevio.service.interfaces.CardService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyCardsFragment_MembersInjector implements MembersInjector<MyCardsFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<UserRetroService> mUserRetroServiceProvider;
  private final Provider<CardService> cardServiceProvider;
  private final Provider<AnalyticsService> mAnalyticsServiceProvider;

  public MyCardsFragment_MembersInjector(MembersInjector<Fragment> supertypeInjector,
      Provider<UserRetroService> mUserRetroServiceProvider,
      Provider<CardService> cardServiceProvider,
      Provider<AnalyticsService> mAnalyticsServiceProvider) { 
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mUserRetroServiceProvider != null;
    this.mUserRetroServiceProvider = mUserRetroServiceProvider;
    assert cardServiceProvider != null;
    this.cardServiceProvider = cardServiceProvider;
    assert mAnalyticsServiceProvider != null;
    this.mAnalyticsServiceProvider = mAnalyticsServiceProvider;
  }

  @Override
  public void injectMembers(MyCardsFragment instance) {
    // A null instance fails with a NullPointerException before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype injector runs first, so this type's fields are set after anything it sets.
    supertypeInjector.injectMembers(instance);
    instance.mUserRetroService = mUserRetroServiceProvider.get();
    instance.cardService = cardServiceProvider.get();
    instance.mAnalyticsService = mAnalyticsServiceProvider.get();
  }

  public static MembersInjector<MyCardsFragment> create(MembersInjector<Fragment> supertypeInjector,
      Provider<UserRetroService> mUserRetroServiceProvider,
      Provider<CardService> cardServiceProvider,
      Provider<AnalyticsService> mAnalyticsServiceProvider) { 
    return new MyCardsFragment_MembersInjector(
      supertypeInjector, mUserRetroServiceProvider, cardServiceProvider, mAnalyticsServiceProvider);
  }
}
