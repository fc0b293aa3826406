/*
 * Supplies SharedPreferences by calling StorageModule.provideSharedPreferences. That method takes
 * no arguments, so the factory holds only the module. Every get() calls the module again and
 * throws a NullPointerException if it returns null.
 */
package com.obbevio.injection.modules;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies the application SharedPreferences.
 */
public final class StorageModule_ProvideSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final StorageModule module;

  /**
   * The assert checks the module for null only when assertions are enabled.
   */
  public StorageModule_ProvideSharedPreferencesFactory(StorageModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public SharedPreferences get() {  
    SharedPreferences provided = module.provideSharedPreferences();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SharedPreferences> create(StorageModule module) {  
    return new StorageModule_ProvideSharedPreferencesFactory(module);
  }
}
