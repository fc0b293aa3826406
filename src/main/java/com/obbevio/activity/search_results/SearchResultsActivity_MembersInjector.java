/*
 * Dagger members injector for SearchResultsActivity, built by create from the
 * LocationAwareActivity injector and providers for the session and the settings service.
 * injectMembers rejects null and lets the supertype injector fill inherited members first. It then
 * sets mSession and mSettingsService with one get call on each provider per injection.
 */
package com.obbevio.activity.search_results;

import com.obbevio.ObbeVioSession;
import com.obbevio.activity.base.LocationAwareActivity;
import com.obbevio.service.interfaces.SettingsService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchResultsActivity_MembersInjector implements MembersInjector<SearchResultsActivity> {
  private final MembersInjector<LocationAwareActivity> supertypeInjector;
  private final Provider<ObbeVioSession> mSessionProvider;
  private final Provider<SettingsService> mSettingsServiceProvider;

  public SearchResultsActivity_MembersInjector(
      MembersInjector<LocationAwareActivity> supertypeInjector, 
      Provider<ObbeVioSession> mSessionProvider, 
      Provider<SettingsService> mSettingsServiceProvider) {
    // These asserts check for null only when assertions are enabled at run time, so a null
    // provider can otherwise pass through until injectMembers uses it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mSessionProvider != null;
    this.mSessionProvider = mSessionProvider;
    assert mSettingsServiceProvider != null;
    this.mSettingsServiceProvider = mSettingsServiceProvider;
  }

  @Override
  public void injectMembers(SearchResultsActivity instance) {
    // A null target is rejected before the supertype injector or any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // LocationAwareActivity's members are set before this class's two fields, which the activity's
    // onCreate and onResume rely on.
    supertypeInjector.injectMembers(instance);
    instance.mSession = mSessionProvider.get();
    instance.mSettingsService = mSettingsServiceProvider.get();
  }

  public static MembersInjector<SearchResultsActivity> create(
      MembersInjector<LocationAwareActivity> supertypeInjector, 
      Provider<ObbeVioSession> mSessionProvider, 
      Provider<SettingsService> mSettingsServiceProvider) {  
      return new SearchResultsActivity_MembersInjector(supertypeInjector, mSessionProvider, mSettingsServiceProvider);
  }
}
