/*
 * Dagger factory that asks AWSModule for an AmazonSQSClient on every get, passing the Context
 * taken from its provider at that moment. The module's result is checked, so a null client fails
 * here with a NullPointerException rather than later wherever the client is used.
 */
package com.obbevio.injection.modules;

import android.content.Context;

import com.amazonaws.services.sqs.AmazonSQSClient;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies the AmazonSQSClient built from the AWS keys in the resources. Nothing is cached here.
 */
public final class AWSModule_ProvideAmazonSQSClientFactory implements Factory<AmazonSQSClient> {
  private final AWSModule module;
  private final Provider<Context> contextProvider;

  public AWSModule_ProvideAmazonSQSClientFactory(AWSModule module, Provider<Context> contextProvider) {  
    // These asserts run only when assertions are enabled; otherwise a null argument surfaces only
    // when get is called.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public AmazonSQSClient get() {  
    AmazonSQSClient provided = module.provideAmazonSQSClient(contextProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<AmazonSQSClient> create(AWSModule module, Provider<Context> contextProvider) {  
    return new AWSModule_ProvideAmazonSQSClientFactory(module, contextProvider);
  }
}
