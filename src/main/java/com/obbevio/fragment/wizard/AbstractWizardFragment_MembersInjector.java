/*
 * Injects the two fields that AbstractWizardFragment declares, the session and the user API
 * service, from providers held since construction. injectMembers rejects a null target, runs the
 * Fragment injector, and then makes one get call per field. create only wraps the constructor.
 */
package com.obbevio.fragment.wizard;

import android.support.v4.app.Fragment;

import com.obbevio.ObbeVioSession;
import com.obbevio.network.api.UserRetroService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AbstractWizardFragment_MembersInjector implements MembersInjector<AbstractWizardFragment> {
  private final MembersInjector<Fragment> supertypeInjector;

  private final Provider<ObbeVioSession> mSessionProvider;

  private final Provider<UserRetroService> mUserRetroServiceProvider;

  public AbstractWizardFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<ObbeVioSession> mSessionProvider,
      Provider<UserRetroService> mUserRetroServiceProvider) {
    // Checked only with assertions enabled; without them a null provider is kept and fails at its
    // first get.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mSessionProvider != null;
    this.mSessionProvider = mSessionProvider;
    assert mUserRetroServiceProvider != null;
    this.mUserRetroServiceProvider = mUserRetroServiceProvider;
  }

  @Override
  public void injectMembers(AbstractWizardFragment instance) {
    // A null target is rejected before any provider is touched, so no get call runs for nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mSession = mSessionProvider.get();
    instance.mUserRetroService = mUserRetroServiceProvider.get();
  }

  public static MembersInjector<AbstractWizardFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<ObbeVioSession> mSessionProvider,
      Provider<UserRetroService> mUserRetroServiceProvider) {
    return new AbstractWizardFragment_MembersInjector(supertypeInjector, mSessionProvider, mUserRetroServiceProvider);
  }
}
