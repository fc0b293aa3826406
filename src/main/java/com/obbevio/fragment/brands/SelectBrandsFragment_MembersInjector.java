/*
 * Fills the injectable fields of a SelectBrandsFragment under Dagger's MembersInjector contract.
 * The injector for AbstractWizardFragment runs first. Then the user service, the two DAOs and the
 * analytics service are assigned, each from the Provider stored at construction. Every provider is
 * asked again on each call, so whether instances are shared follows each provider's scoping.
 */
package com.obbevio.fragment.brands;

import com.obbevio.database.brands.BrandDao;
import com.obbevio.database.user.UserDao;
import com.obbevio.fragment.wizard.AbstractWizardFragment;
import com.obbevio.network.api.UserRetroService;
import com.obbevio.service.interfaces.AnalyticsService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectBrandsFragment_MembersInjector implements MembersInjector<SelectBrandsFragment> {
  /**
   * This delegate injects the wizard base class and runs before this class sets any of its own
   * fields.
   */
  private final MembersInjector<AbstractWizardFragment> supertypeInjector;
  private final Provider<UserRetroService> userRetroServiceProvider;
  private final Provider<BrandDao> mBrandDaoProvider;
  private final Provider<UserDao> mUserDaoProvider;
  private final Provider<AnalyticsService> mAnalyticsServiceProvider;

  public SelectBrandsFragment_MembersInjector(
      MembersInjector<AbstractWizardFragment> supertypeInjector,
      Provider<UserRetroService> userRetroServiceProvider,
      Provider<BrandDao> mBrandDaoProvider,
      Provider<UserDao> mUserDaoProvider,
      Provider<AnalyticsService> mAnalyticsServiceProvider) {
    // These asserts take effect only with JVM assertions enabled. Otherwise a null provider is
    // stored and fails later, inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert userRetroServiceProvider != null;
    this.userRetroServiceProvider = userRetroServiceProvider;
    assert mBrandDaoProvider != null;
    this.mBrandDaoProvider = mBrandDaoProvider;
    assert mUserDaoProvider != null;
    this.mUserDaoProvider = mUserDaoProvider;
    assert mAnalyticsServiceProvider != null;
    this.mAnalyticsServiceProvider = mAnalyticsServiceProvider;
  }

  @Override
  public void injectMembers(SelectBrandsFragment instance) {
    // A null target is rejected with an explicit message before the supertype injector is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // These are direct field writes, which work because the fields are package-private in
    // SelectBrandsFragment and this class is in the same package.
    instance.userRetroService = userRetroServiceProvider.get();
    instance.mBrandDao = mBrandDaoProvider.get();
    instance.mUserDao = mUserDaoProvider.get();
    instance.mAnalyticsService = mAnalyticsServiceProvider.get();
  }

  public static MembersInjector<SelectBrandsFragment> create(
      MembersInjector<AbstractWizardFragment> supertypeInjector,
      Provider<UserRetroService> userRetroServiceProvider,
      Provider<BrandDao> mBrandDaoProvider,
      Provider<UserDao> mUserDaoProvider,
      Provider<AnalyticsService> mAnalyticsServiceProvider) {
    // Static factory that matches the constructor and takes the same argument order.
    return new SelectBrandsFragment_MembersInjector(supertypeInjector, userRetroServiceProvider, mBrandDaoProvider, mUserDaoProvider, mAnalyticsServiceProvider);
  }
}
