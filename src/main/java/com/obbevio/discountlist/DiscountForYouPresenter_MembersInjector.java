/*
 * Fills the four injected fields of DiscountForYouPresenter: data service, settings service,
 * session and discount service. It first runs the BaseDiscountPresenter injector on the same
 * instance. Each injection calls get once on every provider and writes the result straight into
 * the presenter's package-visible fields.
 */
package com.obbevio.discountlist;

import com.obbevio.ObbeVioSession;
import com.obbevio.network.api.DataRetroService;
import com.obbevio.service.interfaces.DiscountService;
import com.obbevio.service.interfaces.SettingsService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DiscountForYouPresenter_MembersInjector
    implements MembersInjector<DiscountForYouPresenter> {
  /**
   * Fills the base-class fields; it runs before any of this class's own four fields are written.
   */
  private final MembersInjector<BaseDiscountPresenter> supertypeInjector;
  private final Provider<DataRetroService> mDataServiceProvider;
  private final Provider<SettingsService> mSettingsServiceProvider;
  private final Provider<ObbeVioSession> mSessionProvider;
  private final Provider<DiscountService> mDiscountServiceProvider;

  public DiscountForYouPresenter_MembersInjector(
      MembersInjector<BaseDiscountPresenter> supertypeInjector,
      Provider<DataRetroService> mDataServiceProvider,
      Provider<SettingsService> mSettingsServiceProvider,
      Provider<ObbeVioSession> mSessionProvider,
      Provider<DiscountService> mDiscountServiceProvider) {
    // Asserts only run with assertions enabled; otherwise a null provider is kept and fails inside
    // injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDataServiceProvider != null;
    this.mDataServiceProvider = mDataServiceProvider;
    assert mSettingsServiceProvider != null;
    this.mSettingsServiceProvider = mSettingsServiceProvider;
    assert mSessionProvider != null;
    this.mSessionProvider = mSessionProvider;
    assert mDiscountServiceProvider != null;
    this.mDiscountServiceProvider = mDiscountServiceProvider;
  }

  @Override
  public void injectMembers(DiscountForYouPresenter instance) {
    // A null instance is rejected with an explicit message before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // None of the four assignments depends on another, so their order does not matter to the
    // presenter.
    instance.mDataService = mDataServiceProvider.get();
    instance.mSettingsService = mSettingsServiceProvider.get();
    instance.mSession = mSessionProvider.get();
    instance.mDiscountService = mDiscountServiceProvider.get();
  }

  /**
   * Static factory that passes all five arguments unchanged to the constructor.
   */
  public static MembersInjector<DiscountForYouPresenter> create(
      MembersInjector<BaseDiscountPresenter> supertypeInjector,
      Provider<DataRetroService> mDataServiceProvider,
      Provider<SettingsService> mSettingsServiceProvider,
      Provider<ObbeVioSession> mSessionProvider,
      Provider<DiscountService> mDiscountServiceProvider) {
    return new DiscountForYouPresenter_MembersInjector(
        supertypeInjector,
        mDataServiceProvider,
        mSettingsServiceProvider,
        mSessionProvider,
        mDiscountServiceProvider);
  }
}
