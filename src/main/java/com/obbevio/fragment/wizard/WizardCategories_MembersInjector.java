/*
 * Fills the dependency fields of a WizardCategories fragment. The constructor stores one Provider
 * per field, plus an injector for AbstractWizardFragment. injectMembers first runs that supertype
 * injector, then calls each provider's get() and assigns the result to the matching field. create
 * is a static factory taking the same parameters as the constructor. Instances keep no state
 * beyond these references, so one injector can serve any number of fragments.
 */
package com.obbevio.fragment.wizard;

import com.obbevio.ObbeVioSession;
import com.obbevio.database.ErrorDao;
import com.obbevio.network.api.UserRetroService;
import com.obbevio.service.interfaces.AnalyticsService;
import com.obbevio.service.interfaces.CategoryService;
import com.obbevio.service.interfaces.SettingsService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WizardCategories_MembersInjector implements MembersInjector<WizardCategories> {
  /**
   * Sets the fields inherited from AbstractWizardFragment, and it must run before the subclass
   * fields are written.
   */
  private final MembersInjector<AbstractWizardFragment> supertypeInjector;
  private final Provider<UserRetroService> mUserRetroServiceProvider;
  private final Provider<CategoryService> mCategoryServiceProvider;
  private final Provider<AnalyticsService> mAnalyticsServiceProvider;
  private final Provider<SettingsService> mSettingsServiceProvider;
  private final Provider<ErrorDao> mErrorDaoProvider;
  private final Provider<ObbeVioSession> mSessionProvider;

  public WizardCategories_MembersInjector(
      MembersInjector<AbstractWizardFragment> supertypeInjector,
      Provider<UserRetroService> mUserRetroServiceProvider,
      Provider<CategoryService> mCategoryServiceProvider,
      Provider<AnalyticsService> mAnalyticsServiceProvider,
      Provider<SettingsService> mSettingsServiceProvider,
      Provider<ErrorDao> mErrorDaoProvider,
      Provider<ObbeVioSession> mSessionProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mUserRetroServiceProvider != null;
    this.mUserRetroServiceProvider = mUserRetroServiceProvider;
    assert mCategoryServiceProvider != null;
    this.mCategoryServiceProvider = mCategoryServiceProvider;
    assert mAnalyticsServiceProvider != null;
    this.mAnalyticsServiceProvider = mAnalyticsServiceProvider;
    assert mSettingsServiceProvider != null;
    this.mSettingsServiceProvider = mSettingsServiceProvider;
    assert mErrorDaoProvider != null;
    this.mErrorDaoProvider = mErrorDaoProvider;
    assert mSessionProvider != null;
    this.mSessionProvider = mSessionProvider;
  }

  @Override
  public void injectMembers(WizardCategories instance) {
    // A null target fails at once with a clear message, instead of at the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are set first, then the subclass fields in the order below.
    supertypeInjector.injectMembers(instance);
    // get() is called on every injection, so whether two fragments share a service depends on the
    // provider's scope, such as @Singleton in the component's modules.
    instance.mUserRetroService = mUserRetroServiceProvider.get();
    instance.mCategoryService = mCategoryServiceProvider.get();
    instance.mAnalyticsService = mAnalyticsServiceProvider.get();
    instance.mSettingsService = mSettingsServiceProvider.get();
    instance.mErrorDao = mErrorDaoProvider.get();
    instance.mSession = mSessionProvider.get();
  }

  /**
   * Static factory with the same arguments as the constructor, returning the instance typed as
   * MembersInjector.
   */
  public static MembersInjector<WizardCategories> create(
      MembersInjector<AbstractWizardFragment> supertypeInjector,
      Provider<UserRetroService> mUserRetroServiceProvider,
      Provider<CategoryService> mCategoryServiceProvider,
      Provider<AnalyticsService> mAnalyticsServiceProvider,
      Provider<SettingsService> mSettingsServiceProvider,
      Provider<ErrorDao> mErrorDaoProvider,
      Provider<ObbeVioSession> mSessionProvider) {  
      return new WizardCategories_MembersInjector(
          supertypeInjector, 
          mUserRetroServiceProvider, 
          mCategoryServiceProvider, 
          mAnalyticsServiceProvider, 
          mSettingsServiceProvider, 
          mErrorDaoProvider, 
          mSessionProvider);
  }
}
