/*
 * Fills the injected fields of a NavigationDrawerFragment. injectMembers first runs the injector
 * for the Fragment supertype, then takes one value from each provider and puts it into mSession
 * and mSettingsService. Whether get() returns a shared or a fresh instance depends on how each
 * provider is bound. The static create method builds the same object as the constructor.
 */
package com.obbevio.fragment.menu;

import android.support.v4.app.Fragment;

import com.obbevio.ObbeVioSession;
import com.obbevio.service.interfaces.SettingsService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NavigationDrawerFragment_MembersInjector
    implements MembersInjector<NavigationDrawerFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<ObbeVioSession> mSessionProvider;
  private final Provider<SettingsService> mSettingsServiceProvider;

  public NavigationDrawerFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<ObbeVioSession> mSessionProvider,
      Provider<SettingsService> mSettingsServiceProvider) {
    // These asserts run only when Java assertions are enabled. Otherwise a null provider shows up
    // later as a NullPointerException inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mSessionProvider != null;
    this.mSessionProvider = mSessionProvider;
    assert mSettingsServiceProvider != null;
    this.mSettingsServiceProvider = mSettingsServiceProvider;
  }

  @Override
  public void injectMembers(NavigationDrawerFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are filled first, so this class's own fields are set last.
    supertypeInjector.injectMembers(instance);
    instance.mSession = mSessionProvider.get();
    instance.mSettingsService = mSettingsServiceProvider.get();
  }

  public static MembersInjector<NavigationDrawerFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<ObbeVioSession> mSessionProvider,
      Provider<SettingsService> mSettingsServiceProvider) {
    return new NavigationDrawerFragment_MembersInjector(
        supertypeInjector, mSessionProvider, mSettingsServiceProvider);
  }
}
