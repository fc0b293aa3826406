/*
 * Sets SortPickerActivity's settingsService from a provider. injectMembers throws on a null
 * instance, runs the Activity supertype injector, and then assigns the provider's value. create is
 * a static factory equivalent to the constructor, which keeps both dependencies after assertion
 * checks.
 */
package com.obbevio.activity;

import android.app.Activity;

import com.obbevio.service.interfaces.SettingsService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SortPickerActivity_MembersInjector implements MembersInjector<SortPickerActivity> {
  private final MembersInjector<Activity> supertypeInjector;
  private final Provider<SettingsService> settingsServiceProvider;

  public SortPickerActivity_MembersInjector(MembersInjector<Activity> supertypeInjector, Provider<SettingsService> settingsServiceProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert settingsServiceProvider != null;
    this.settingsServiceProvider = settingsServiceProvider;
  }

  @Override
  public void injectMembers(SortPickerActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype injection runs first so that any inherited fields are in place before this class's
    // own field is assigned.
    supertypeInjector.injectMembers(instance);    
    instance.settingsService = settingsServiceProvider.get();   
  }

  public static MembersInjector<SortPickerActivity> create(MembersInjector<Activity> supertypeInjector, Provider<SettingsService> settingsServiceProvider) {  
      return new SortPickerActivity_MembersInjector(supertypeInjector, settingsServiceProvider);
  }
}
