/*
 * Supplies ReportService by resolving an SQS client, a queue string, Gson and the session, then
 * calling ServicesModule.provideReportService with them. The constructor or create() fixes the
 * five fields, and get() is their only reader. get() repeats the resolution on each call and
 * either returns a non-null service or throws.
 */
package com.obbevio.injection.modules;

import com.amazonaws.services.sqs.AmazonSQSClient;
import com.google.gson.Gson;
import com.obbevio.ObbeVioSession;
import com.obbevio.service.interfaces.ReportService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServicesModule_ProvideReportServiceFactory implements Factory<ReportService> {
  private final ServicesModule module;
  private final Provider<AmazonSQSClient> sQSClientProvider;
  private final Provider<String> queueUrlProvider;
  private final Provider<Gson> gsonProvider;
  private final Provider<ObbeVioSession> sessionProvider;

  public ServicesModule_ProvideReportServiceFactory(ServicesModule module, Provider<AmazonSQSClient> sQSClientProvider, Provider<String> queueUrlProvider, Provider<Gson> gsonProvider, Provider<ObbeVioSession> sessionProvider) {  
    assert module != null;
    this.module = module;
    assert sQSClientProvider != null;
    this.sQSClientProvider = sQSClientProvider;
    assert queueUrlProvider != null;
    this.queueUrlProvider = queueUrlProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
  }

  @Override public ReportService get() {  
    // Any exception thrown by a provider propagates out of get() before the module method is
    // invoked.
    ReportService provided = module.provideReportService(sQSClientProvider.get(), queueUrlProvider.get(), gsonProvider.get(), sessionProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ReportService> create(ServicesModule module, Provider<AmazonSQSClient> sQSClientProvider, Provider<String> queueUrlProvider, Provider<Gson> gsonProvider, Provider<ObbeVioSession> sessionProvider) {  
    return new ServicesModule_ProvideReportServiceFactory(module, sQSClientProvider, queueUrlProvider, gsonProvider, sessionProvider);
  }
}
