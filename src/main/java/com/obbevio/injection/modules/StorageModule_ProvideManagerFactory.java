/*
 * Supplies a Couchbase Lite Manager by passing the Context from its provider to
 * StorageModule.provideManager. Each get() calls the module again, so whether callers share one
 * Manager depends on the module or on scoping in the component.
 */
package com.obbevio.injection.modules;

import android.content.Context;

import com.couchbase.lite.Manager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies the Couchbase Lite Manager. Nothing is cached here.
 */
public final class StorageModule_ProvideManagerFactory implements Factory<Manager> {
  private final StorageModule module;
  private final Provider<Context> contextProvider;

  public StorageModule_ProvideManagerFactory(StorageModule module, Provider<Context> contextProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public Manager get() {  
    Manager provided = module.provideManager(contextProvider.get());
    // A null Manager is turned into a NullPointerException at once, before any caller can try to
    // use it.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Manager> create(StorageModule module, Provider<Context> contextProvider) {  
    return new StorageModule_ProvideManagerFactory(module, contextProvider);
  }
}
