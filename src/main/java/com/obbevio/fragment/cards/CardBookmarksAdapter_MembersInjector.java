/*
 * Injects the adapter's settings service. injectMembers first runs the base-type injector on the
 * instance, then sets mSettingsService from its provider; create builds the injector from the two
 * dependencies.
 */
package com.obbevio.fragment.cards;

import android.widget.BaseAdapter;

import com.obbevio.service.interfaces.SettingsService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CardBookmarksAdapter_MembersInjector implements MembersInjector<CardBookmarksAdapter> {
  private final MembersInjector<BaseAdapter> supertypeInjector;
  private final Provider<SettingsService> mSettingsServiceProvider;

  public CardBookmarksAdapter_MembersInjector(MembersInjector<BaseAdapter> supertypeInjector, Provider<SettingsService> mSettingsServiceProvider) {  
    // These checks run only when assertions are enabled; otherwise a null surfaces later, in
    // injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mSettingsServiceProvider != null;
    this.mSettingsServiceProvider = mSettingsServiceProvider;
  }

  @Override
  public void injectMembers(CardBookmarksAdapter instance) {  
    // A null target is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Calls the provider on every injection; whether instances are shared depends on how the
    // service is bound.
    instance.mSettingsService = mSettingsServiceProvider.get();
  }

  public static MembersInjector<CardBookmarksAdapter> create(MembersInjector<BaseAdapter> supertypeInjector, Provider<SettingsService> mSettingsServiceProvider) {  
      return new CardBookmarksAdapter_MembersInjector(supertypeInjector, mSettingsServiceProvider);
  }
}
