/*
 * Sets the four @Inject fields of PushIntentService from their providers, after the IntentService
 * injector has run. PushIntentService triggers this through the app component's inject call at the
 * start of onHandleIntent, before it reads the push extras. Each injection calls get() on every
 * provider again.
 */
package com.obbevio.service.push;

import android.app.IntentService;

import com.google.gson.Gson;
import com.obbevio.ObbeVioSession;
import com.obbevio.network.api.UserRetroService;
import com.obbevio.service.interfaces.DiscountService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills PushIntentService's injected fields. The user service is the @Named("user_service_v2") one.
 */
public final class PushIntentService_MembersInjector implements MembersInjector<PushIntentService> {
  private final MembersInjector<IntentService> supertypeInjector;
  private final Provider<Gson> mGsonProvider;
  private final Provider<DiscountService> mDiscountServiceProvider;
  /**
   * Any qualifier is settled by the code that supplies this provider; the field here is a plain
   * Provider<UserRetroService>.
   */
  private final Provider<UserRetroService> mUserRetroServiceProvider;
  private final Provider<ObbeVioSession> mSessionProvider;

  public PushIntentService_MembersInjector(
      MembersInjector<IntentService> supertypeInjector,
      Provider<Gson> mGsonProvider,
      Provider<DiscountService> mDiscountServiceProvider,
      Provider<UserRetroService> mUserRetroServiceProvider,
      Provider<ObbeVioSession> mSessionProvider) {
    // Checked only when assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mGsonProvider != null;
    this.mGsonProvider = mGsonProvider;
    assert mDiscountServiceProvider != null;
    this.mDiscountServiceProvider = mDiscountServiceProvider;
    assert mUserRetroServiceProvider != null;
    this.mUserRetroServiceProvider = mUserRetroServiceProvider;
    assert mSessionProvider != null;
    this.mSessionProvider = mSessionProvider;
  }

  @Override
  public void injectMembers(PushIntentService instance) {
    // This check runs even with assertions off.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass first, then the subclass fields.
    supertypeInjector.injectMembers(instance);
    // Direct writes work because the fields are package-private and this class is in the same
    // package.
    instance.mGson = mGsonProvider.get();
    instance.mDiscountService = mDiscountServiceProvider.get();
    instance.mUserRetroService = mUserRetroServiceProvider.get();
    instance.mSession = mSessionProvider.get();
  }

  /**
   * Same arguments and result as the constructor.
   */
  public static MembersInjector<PushIntentService> create(
      MembersInjector<IntentService> supertypeInjector,
      Provider<Gson> mGsonProvider,
      Provider<DiscountService> mDiscountServiceProvider,
      Provider<UserRetroService> mUserRetroServiceProvider,
      Provider<ObbeVioSession> mSessionProvider) {
    return new PushIntentService_MembersInjector(supertypeInjector, mGsonProvider, mDiscountServiceProvider, mUserRetroServiceProvider, mSessionProvider);
  }
}
