/*
 * Dagger members injector for DealsSliderFragment: it holds providers for the category and
 * location services and, in injectMembers, runs the Fragment supertype injector before filling the
 * fragment's two service fields.
 */
package com.obbevio.fragment.deals;

import android.support.v4.app.Fragment;

import com.obbevio.network.api.LocationRetroService;
import com.obbevio.service.interfaces.CategoryService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DealsSliderFragment_MembersInjector implements MembersInjector<DealsSliderFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<CategoryService> mCategoryServiceProvider;
  private final Provider<LocationRetroService> mLocationServiceProvider;

  public DealsSliderFragment_MembersInjector(MembersInjector<Fragment> supertypeInjector,
      Provider<CategoryService> mCategoryServiceProvider,
      Provider<LocationRetroService> mLocationServiceProvider) {  
    // These asserts only check when Java assertions are enabled; otherwise a null argument is
    // stored as is.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mCategoryServiceProvider != null;
    this.mCategoryServiceProvider = mCategoryServiceProvider;
    assert mLocationServiceProvider != null;
    this.mLocationServiceProvider = mLocationServiceProvider;
  }

  @Override
  public void injectMembers(DealsSliderFragment instance) {  
    // A null instance fails at once with an explicit message rather than at the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Each injection asks the providers again, so whether instances are shared depends on how the
    // providers are scoped.
    instance.mCategoryService = mCategoryServiceProvider.get();
    instance.mLocationService = mLocationServiceProvider.get();
  }

  /**
   * Static factory that does the same as calling the constructor.
   */
  public static MembersInjector<DealsSliderFragment> create(MembersInjector<Fragment> supertypeInjector,
      Provider<CategoryService> mCategoryServiceProvider,
      Provider<LocationRetroService> mLocationServiceProvider) {  
      return new DealsSliderFragment_MembersInjector(supertypeInjector, mCategoryServiceProvider, mLocationServiceProvider);
  }
}
