/*
 * Puts the DatabaseViewHelper into an ObbeVioApplication for Dagger. The component builds this
 * injector through create, passing the injector for Application and a provider of
 * DatabaseViewHelper, and calls injectMembers with the application object. injectMembers runs the
 * Application injector first and then sets the field, so the parent's members are filled before
 * this class's own.
 */
package com.obbevio;

import android.app.Application;

import com.obbevio.database.interfaces.DatabaseViewHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills ObbeVioApplication's only injected field, the DatabaseViewHelper that onCreate uses to create
 * the views.
 */
public final class ObbeVioApplication_MembersInjector implements MembersInjector<ObbeVioApplication> {
  private final MembersInjector<Application> supertypeInjector;
  private final Provider<DatabaseViewHelper> mDatabaseViewHelperProvider;

  public ObbeVioApplication_MembersInjector(
      MembersInjector<Application> supertypeInjector,
      Provider<DatabaseViewHelper> mDatabaseViewHelperProvider) {
    // Java asserts run only when enabled; with them off a null argument is stored and only fails
    // later, inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDatabaseViewHelperProvider != null;
    this.mDatabaseViewHelperProvider = mDatabaseViewHelperProvider;
  }

  @Override
  public void injectMembers(ObbeVioApplication instance) {
    // A null target fails at once with a message, before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The provider is asked again on every call; whether that gives a new helper or a shared one
    // depends on how the component binds DatabaseViewHelper.
    instance.mDatabaseViewHelper = mDatabaseViewHelperProvider.get();
  }

  public static MembersInjector<ObbeVioApplication> create(
      MembersInjector<Application> supertypeInjector,
      Provider<DatabaseViewHelper> mDatabaseViewHelperProvider) {
    return new ObbeVioApplication_MembersInjector(supertypeInjector, mDatabaseViewHelperProvider);
  }
}
