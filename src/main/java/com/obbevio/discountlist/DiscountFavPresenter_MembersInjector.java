/*
 * Dagger member injection for DiscountFavPresenter. injectMembers runs the BaseDiscountPresenter
 * injector first, then sets the data service and the settings service from their providers. The
 * constructor keeps the three collaborators and asserts they are non-null only when assertions are
 * enabled. create is the static factory. The presenter's own constructor calls inject, so this
 * runs during construction.
 */
package com.obbevio.discountlist;

import com.obbevio.network.api.DataRetroService;
import com.obbevio.service.interfaces.SettingsService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DiscountFavPresenter_MembersInjector implements MembersInjector<DiscountFavPresenter> {
  private final MembersInjector<BaseDiscountPresenter> supertypeInjector;
  private final Provider<DataRetroService> mDataRetroServiceProvider;
  private final Provider<SettingsService> mSettingsServiceProvider;

  public DiscountFavPresenter_MembersInjector(
      MembersInjector<BaseDiscountPresenter> supertypeInjector,
      Provider<DataRetroService> mDataRetroServiceProvider, 
      Provider<SettingsService> mSettingsServiceProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDataRetroServiceProvider != null;
    this.mDataRetroServiceProvider = mDataRetroServiceProvider;
    assert mSettingsServiceProvider != null;
    this.mSettingsServiceProvider = mSettingsServiceProvider;
  }

  @Override
  public void injectMembers(DiscountFavPresenter instance) {
    // A null instance is rejected before any injector runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype injector fills the inherited fields first, then this class's two fields.
    supertypeInjector.injectMembers(instance);
    // The data service provider is the one bound for the named qualifier on the field.
    instance.mDataRetroService = mDataRetroServiceProvider.get();
    instance.mSettingsService = mSettingsServiceProvider.get();
  }

  public static MembersInjector<DiscountFavPresenter> create(
      MembersInjector<BaseDiscountPresenter> supertypeInjector,
      Provider<DataRetroService> mDataRetroServiceProvider, 
      Provider<SettingsService> mSettingsServiceProvider) {  
      return new DiscountFavPresenter_MembersInjector(supertypeInjector, mDataRetroServiceProvider, mSettingsServiceProvider);
  }
}
