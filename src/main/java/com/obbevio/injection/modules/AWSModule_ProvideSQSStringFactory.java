/*
 * Dagger factory that asks AWSModule for the queue string on each get, using the Context taken
 * from its provider at that moment, and throws a NullPointerException if the module returns null.
 */
package com.obbevio.injection.modules;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies the SQS queue URL string (the @Named("SQS_QUEUE") binding). Nothing is cached here.
 */
public final class AWSModule_ProvideSQSStringFactory implements Factory<String> {
  private final AWSModule module;
  private final Provider<Context> contextProvider;

  public AWSModule_ProvideSQSStringFactory(AWSModule module, Provider<Context> contextProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {  
    // The Context is fetched anew for each call rather than held by this factory.
    String provided = module.provideSQSString(contextProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<String> create(AWSModule module, Provider<Context> contextProvider) {  
    return new AWSModule_ProvideSQSStringFactory(module, contextProvider);
  }
}
