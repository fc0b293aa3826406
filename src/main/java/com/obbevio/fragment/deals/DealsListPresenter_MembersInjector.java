/*
 * Fills the presenter's two injected fields, the named data service and the settings service, from
 * providers given at construction.
 */
package com.obbevio.fragment.deals;

import com.obbevio.network.api.DataRetroService;
import com.obbevio.service.interfaces.SettingsService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DealsListPresenter_MembersInjector implements MembersInjector<DealsListPresenter> {
  private final Provider<DataRetroService> mDataServiceProvider;

  private final Provider<SettingsService> mSettingsServiceProvider;

  public DealsListPresenter_MembersInjector(Provider<DataRetroService> mDataServiceProvider, Provider<SettingsService> mSettingsServiceProvider) {  
    assert mDataServiceProvider != null;
    this.mDataServiceProvider = mDataServiceProvider;
    assert mSettingsServiceProvider != null;
    this.mSettingsServiceProvider = mSettingsServiceProvider;
  }

  @Override
  public void injectMembers(DealsListPresenter instance) {
    // A null presenter is rejected with NullPointerException before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field gets whatever its provider returns at this call, so the provider's scope decides
    // whether instances are shared.
    instance.mDataService = mDataServiceProvider.get();
    instance.mSettingsService = mSettingsServiceProvider.get();
  }

  public static MembersInjector<DealsListPresenter> create(Provider<DataRetroService> mDataServiceProvider, Provider<SettingsService> mSettingsServiceProvider) {  
      return new DealsListPresenter_MembersInjector(mDataServiceProvider, mSettingsServiceProvider);
  }
}
