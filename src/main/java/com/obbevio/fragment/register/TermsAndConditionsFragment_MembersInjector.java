/*
 * Injects a TermsAndConditionsFragment's dataRetroService field from a provider, after running the
 * support Fragment supertype's injector on the same instance.
 */
package com.obbevio.fragment.register;

import android.support.v4.app.Fragment;

import com.obbevio.network.api.DataRetroService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TermsAndConditionsFragment_MembersInjector implements MembersInjector<TermsAndConditionsFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<DataRetroService> dataRetroServiceProvider;

  public TermsAndConditionsFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector, Provider<DataRetroService> dataRetroServiceProvider) {  
    // The asserts check for null only when assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert dataRetroServiceProvider != null;
    this.dataRetroServiceProvider = dataRetroServiceProvider;
  }

  @Override
  public void injectMembers(TermsAndConditionsFragment instance) {  
    if (instance == null) {  
      throw new NullPointerException("Cannot inject members into a null reference");  
    }
    // The supertype injector runs first, then the provider's get supplies the service; a null
    // instance is rejected before either runs.
    supertypeInjector.injectMembers(instance);
    instance.dataRetroService = dataRetroServiceProvider.get();
  }

  /**
   * Static factory that does the same as calling the constructor with these two arguments.
   */
  public static MembersInjector<TermsAndConditionsFragment> create(
      MembersInjector<Fragment> supertypeInjector, Provider<DataRetroService> dataRetroServiceProvider) {
    return new TermsAndConditionsFragment_MembersInjector(supertypeInjector, dataRetroServiceProvider);
  }
}
