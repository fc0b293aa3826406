/*
 * Dagger members injector for SelectBrandsActivity. It first runs the injector for
 * AppCompatActivity, then assigns the activity's BrandDao and UserDao fields from their providers.
 * The static create factory and the constructor take the same three dependencies.
 */
package com.obbevio.activity.brands;

import android.support.v7.app.AppCompatActivity;

import com.obbevio.database.brands.BrandDao;
import com.obbevio.database.user.UserDao;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectBrandsActivity_MembersInjector implements MembersInjector<SelectBrandsActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<BrandDao> mBrandDaoProvider;
  private final Provider<UserDao> mUserDaoProvider;

  public SelectBrandsActivity_MembersInjector(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<BrandDao> mBrandDaoProvider,
      Provider<UserDao> mUserDaoProvider) {  
    // The assert checks run only when assertions are enabled, so a null provider may otherwise
    // surface later, as a NullPointerException inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mBrandDaoProvider != null;
    this.mBrandDaoProvider = mBrandDaoProvider;
    assert mUserDaoProvider != null;
    this.mUserDaoProvider = mUserDaoProvider;
  }

  @Override
  public void injectMembers(SelectBrandsActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype runs first, so inherited fields are in place before this class's own fields
    // are assigned.
    supertypeInjector.injectMembers(instance);
    // Each injection calls get() once per provider; whether that returns a shared instance depends
    // on the provider's binding.
    instance.mBrandDao = mBrandDaoProvider.get();
    instance.mUserDao = mUserDaoProvider.get();
  }

  public static MembersInjector<SelectBrandsActivity> create(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<BrandDao> mBrandDaoProvider,
      Provider<UserDao> mUserDaoProvider) {  
      return new SelectBrandsActivity_MembersInjector(supertypeInjector, mBrandDaoProvider, mUserDaoProvider);
  }
}
