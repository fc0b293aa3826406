/*
 * Fills the two injected fields of the category discounts activity after running the
 * LocationAwareActivity injector. Each field comes from its own provider, and create only
 * constructs the injector.
 */
package com.obbevio.activity.discount;

import com.obbevio.ObbeVioSession;
import com.obbevio.activity.base.LocationAwareActivity;
import com.obbevio.service.interfaces.SettingsService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CategoryDiscountsActivity_MembersInjector implements MembersInjector<CategoryDiscountsActivity> {
  private final MembersInjector<LocationAwareActivity> supertypeInjector;
  private final Provider<SettingsService> mSettingsServiceProvider;
  private final Provider<ObbeVioSession> mSessionProvider;

  public CategoryDiscountsActivity_MembersInjector(
      MembersInjector<LocationAwareActivity> supertypeInjector,
      Provider<SettingsService> mSettingsServiceProvider,
      Provider<ObbeVioSession> mSessionProvider) {  
    // These asserts check for null arguments only when Java assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mSettingsServiceProvider != null;
    this.mSettingsServiceProvider = mSettingsServiceProvider;
    assert mSessionProvider != null;
    this.mSessionProvider = mSessionProvider;
  }

  @Override
  public void injectMembers(CategoryDiscountsActivity instance) {  
    // A null activity is rejected before the supertype injector or any provider runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited members are filled first, so the base activity's injected state exists before
    // these fields are set.
    supertypeInjector.injectMembers(instance);
    // Each call to injectMembers asks the providers again, so every injected activity gets
    // whatever the providers return at that moment. If the settings provider throws, mSession is
    // left unset.
    instance.mSettingsService = mSettingsServiceProvider.get();
    instance.mSession = mSessionProvider.get();
  }

  public static MembersInjector<CategoryDiscountsActivity> create(
      MembersInjector<LocationAwareActivity> supertypeInjector,
      Provider<SettingsService> mSettingsServiceProvider,
      Provider<ObbeVioSession> mSessionProvider) {  
      return new CategoryDiscountsActivity_MembersInjector(supertypeInjector, mSettingsServiceProvider, mSessionProvider);
  }
}
