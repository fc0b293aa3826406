/*
 * Dagger members injector for CategoriesFragment. injectMembers first runs the injector for the
 * Fragment supertype and then fills the three service fields from their Providers, in a fixed
 * order. The constructor stores the four collaborators and checks them with assert, which runs
 * only when assertions are enabled on the JVM. The static create method is a plain factory over
 * the constructor.
 */
package com.obbevio.fragment.filters;

import android.support.v4.app.Fragment;

import com.obbevio.network.api.UserRetroService;
import com.obbevio.service.interfaces.AnalyticsService;
import com.obbevio.service.interfaces.CategoryService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CategoriesFragment_MembersInjector
    implements MembersInjector<CategoriesFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<UserRetroService> mUserRetroServiceProvider;
  private final Provider<CategoryService> categoryServiceProvider;
  private final Provider<AnalyticsService> mAnalyticsServiceProvider;

  public CategoriesFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<UserRetroService> mUserRetroServiceProvider,
      Provider<CategoryService> categoryServiceProvider,
      Provider<AnalyticsService> mAnalyticsServiceProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mUserRetroServiceProvider != null;
    this.mUserRetroServiceProvider = mUserRetroServiceProvider;
    assert categoryServiceProvider != null;
    this.categoryServiceProvider = categoryServiceProvider;
    assert mAnalyticsServiceProvider != null;
    this.mAnalyticsServiceProvider = mAnalyticsServiceProvider;
  }

  @Override
  public void injectMembers(CategoriesFragment instance) {
    if (instance == null) {
      // A null instance fails immediately, before any provider is touched.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // get is called on each injection, so whether instances are shared depends on how each binding
    // is scoped.
    instance.mUserRetroService = mUserRetroServiceProvider.get();
    instance.categoryService = categoryServiceProvider.get();
    instance.mAnalyticsService = mAnalyticsServiceProvider.get();
  }

  public static MembersInjector<CategoriesFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<UserRetroService> mUserRetroServiceProvider,
      Provider<CategoryService> categoryServiceProvider,
      Provider<AnalyticsService> mAnalyticsServiceProvider) {
    return new CategoriesFragment_MembersInjector(
        supertypeInjector, mUserRetroServiceProvider, categoryServiceProvider, mAnalyticsServiceProvider);
  }
}
