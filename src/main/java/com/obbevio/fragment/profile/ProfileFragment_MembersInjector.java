/*
 * Fills the injected fields of a ProfileFragment. injectMembers rejects a null target, runs the
 * Fragment supertype injector, and then assigns one value from each of the five providers: card
 * service, category service, brand DAO, session and user network service. Each provider's get() is
 * called once per injection, so whether instances are shared depends on how the provider is bound.
 * The static create method only forwards its arguments to the constructor, keeping the same
 * parameter order.
 */
package com.obbevio.fragment.profile;

import android.support.v4.app.Fragment;

import com.obbevio.ObbeVioSession;
import com.obbevio.database.brands.BrandDao;
import com.obbevio.network.api.UserRetroService;
import com.obbevio.service.interfaces.CardService;
import com.obbevio.service.interfaces.CategoryService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileFragment_MembersInjector
    implements MembersInjector<ProfileFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<CardService> mCardServiceProvider;
  private final Provider<CategoryService> mCategoryServiceProvider;
  private final Provider<BrandDao> mBrandDaoProvider;
  private final Provider<ObbeVioSession> mSessionProvider;
  private final Provider<UserRetroService> mUserRetroServiceProvider;

  public ProfileFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<CardService> mCardServiceProvider,
      Provider<CategoryService> mCategoryServiceProvider,
      Provider<BrandDao> mBrandDaoProvider,
      Provider<ObbeVioSession> mSessionProvider,
      Provider<UserRetroService> mUserRetroServiceProvider) {
    // The asserts check providers only when assertions are enabled; with assertions off, a null
    // provider is stored and fails later on get() inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mCardServiceProvider != null;
    this.mCardServiceProvider = mCardServiceProvider;
    assert mCategoryServiceProvider != null;
    this.mCategoryServiceProvider = mCategoryServiceProvider;
    assert mBrandDaoProvider != null;
    this.mBrandDaoProvider = mBrandDaoProvider;
    assert mSessionProvider != null;
    this.mSessionProvider = mSessionProvider;
    assert mUserRetroServiceProvider != null;
    this.mUserRetroServiceProvider = mUserRetroServiceProvider;
  }

  @Override
  public void injectMembers(ProfileFragment instance) {
    // A null target is rejected before any provider is called, so no dependency is created for a
    // call that cannot finish.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype injection runs first, so fields declared on Fragment are filled before those of
    // ProfileFragment.
    supertypeInjector.injectMembers(instance);
    instance.mCardService = mCardServiceProvider.get();
    instance.mCategoryService = mCategoryServiceProvider.get();
    instance.mBrandDao = mBrandDaoProvider.get();
    instance.mSession = mSessionProvider.get();
    // Field assignment follows the order of the providers, so a provider that throws leaves the
    // later fields unset.
    instance.mUserRetroService = mUserRetroServiceProvider.get();
  }

  public static MembersInjector<ProfileFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<CardService> mCardServiceProvider,
      Provider<CategoryService> mCategoryServiceProvider,
      Provider<BrandDao> mBrandDaoProvider,
      Provider<ObbeVioSession> mSessionProvider,
      Provider<UserRetroService> mUserRetroServiceProvider) {
    return new ProfileFragment_MembersInjector(
        supertypeInjector,
        mCardServiceProvider,
        mCategoryServiceProvider,
        mBrandDaoProvider,
        mSessionProvider,
        mUserRetroServiceProvider);
  }
}
