/*
 * Fills SearchZonesActivity's injected fields from providers. The constructor stores a supertype
 * injector and one provider per field. injectMembers rejects a null instance, runs the supertype
 * injector first so that inherited fields are set, and then assigns mSettingsService and mZoneDao
 * from their providers' get results. create is a static factory that takes the same arguments as
 * the constructor.
 */
package com.obbevio.activity;

import android.support.v7.app.AppCompatActivity;

import com.obbevio.database.zones.ZoneDao;
import com.obbevio.service.interfaces.SettingsService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchZonesActivity_MembersInjector implements MembersInjector<SearchZonesActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<SettingsService> mSettingsServiceProvider;
  private final Provider<ZoneDao> mZoneDaoProvider;

  public SearchZonesActivity_MembersInjector(MembersInjector<AppCompatActivity> supertypeInjector, Provider<SettingsService> mSettingsServiceProvider, Provider<ZoneDao> mZoneDaoProvider) {  
    // These asserts check the arguments only when assertions are enabled; otherwise a null
    // provider is stored and only fails when injectMembers calls get on it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mSettingsServiceProvider != null;
    this.mSettingsServiceProvider = mSettingsServiceProvider;
    assert mZoneDaoProvider != null;
    this.mZoneDaoProvider = mZoneDaoProvider;
  }

  @Override
  public void injectMembers(SearchZonesActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);    
    instance.mSettingsService = mSettingsServiceProvider.get();   
    instance.mZoneDao = mZoneDaoProvider.get();
  }

  public static MembersInjector<SearchZonesActivity> create(MembersInjector<AppCompatActivity> supertypeInjector, Provider<SettingsService> mSettingsServiceProvider, Provider<ZoneDao> mZoneDaoProvider) {  
      return new SearchZonesActivity_MembersInjector(supertypeInjector, mSettingsServiceProvider, mZoneDaoProvider);
  }
}
