/*
 * Fills the injectable fields of WizardCards. It first runs the AbstractWizardFragment injector on
 * the instance, then sets the card service, analytics service, user API service and session from
 * their providers. Because the parameter is typed WizardCards, the session and user API
 * assignments reach the fields declared in WizardCards. The supertype injector has already filled
 * the fields with the same names in AbstractWizardFragment. create only wraps the constructor.
 */
package com.obbevio.fragment.wizard;

import com.obbevio.ObbeVioSession;
import com.obbevio.network.api.UserRetroService;
import com.obbevio.service.interfaces.AnalyticsService;
import com.obbevio.service.interfaces.CardService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WizardCards_MembersInjector implements MembersInjector<WizardCards> {
  private final MembersInjector<AbstractWizardFragment> supertypeInjector;

  private final Provider<CardService> cardServiceProvider;

  private final Provider<AnalyticsService> mAnalyticsServiceProvider;

  private final Provider<UserRetroService> mUserRetroServiceProvider;

  private final Provider<ObbeVioSession> mSessionProvider;

  public WizardCards_MembersInjector(
      MembersInjector<AbstractWizardFragment> supertypeInjector,
      Provider<CardService> cardServiceProvider,
      Provider<AnalyticsService> mAnalyticsServiceProvider,
      Provider<UserRetroService> mUserRetroServiceProvider,
      Provider<ObbeVioSession> mSessionProvider) {
    // Checked only with assertions enabled; otherwise a null provider is kept and fails at its
    // first get.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert cardServiceProvider != null;
    this.cardServiceProvider = cardServiceProvider;
    assert mAnalyticsServiceProvider != null;
    this.mAnalyticsServiceProvider = mAnalyticsServiceProvider;
    assert mUserRetroServiceProvider != null;
    this.mUserRetroServiceProvider = mUserRetroServiceProvider;
    assert mSessionProvider != null;
    this.mSessionProvider = mSessionProvider;
  }

  @Override
  public void injectMembers(WizardCards instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype pass comes first; its values go into separate fields, so neither pass
    // overwrites the other.
    supertypeInjector.injectMembers(instance);
    instance.cardService = cardServiceProvider.get();
    instance.mAnalyticsService = mAnalyticsServiceProvider.get();
    instance.mUserRetroService = mUserRetroServiceProvider.get();
    instance.mSession = mSessionProvider.get();
  }

  public static MembersInjector<WizardCards> create(
      MembersInjector<AbstractWizardFragment> supertypeInjector,
      Provider<CardService> cardServiceProvider,
      Provider<AnalyticsService> mAnalyticsServiceProvider,
      Provider<UserRetroService> mUserRetroServiceProvider,
      Provider<ObbeVioSession> mSessionProvider) {
    return new WizardCards_MembersInjector(supertypeInjector, cardServiceProvider, mAnalyticsServiceProvider, mUserRetroServiceProvider, mSessionProvider);
  }
}
