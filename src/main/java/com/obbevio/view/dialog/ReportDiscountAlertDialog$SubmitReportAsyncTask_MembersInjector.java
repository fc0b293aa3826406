/*
 * Fills the two service fields of a report submission task from providers, after first running the
 * injector for its AsyncTask superclass. The static factory and the constructor take the same
 * three collaborators. injectMembers is the only step that reads them, and it takes a value from
 * each provider on every call.
 */
package com.obbevio.view.dialog;

import android.os.AsyncTask;

import com.obbevio.service.interfaces.AnalyticsService;
import com.obbevio.service.interfaces.ReportService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReportDiscountAlertDialog$SubmitReportAsyncTask_MembersInjector implements MembersInjector<ReportDiscountAlertDialog.SubmitReportAsyncTask> {
  private final MembersInjector<AsyncTask<Void, Void, Boolean>> supertypeInjector;
  private final Provider<ReportService> mReportServiceProvider;
  private final Provider<AnalyticsService> mAnalyticsServiceProvider;

  public ReportDiscountAlertDialog$SubmitReportAsyncTask_MembersInjector(
      MembersInjector<AsyncTask<Void, Void, Boolean>> supertypeInjector, Provider<ReportService> mReportServiceProvider, Provider<AnalyticsService> mAnalyticsServiceProvider) {  
    // These asserts check for null only when Java assertions are enabled; otherwise a null
    // argument is stored and only fails later, inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mReportServiceProvider != null;
    this.mReportServiceProvider = mReportServiceProvider;
    assert mAnalyticsServiceProvider != null;
    this.mAnalyticsServiceProvider = mAnalyticsServiceProvider;
  }

  @Override
  public void injectMembers(ReportDiscountAlertDialog.SubmitReportAsyncTask instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members go first, so the task's own two fields are assigned after any superclass
    // injection.
    supertypeInjector.injectMembers(instance);
    instance.mReportService = mReportServiceProvider.get();
    instance.mAnalyticsService = mAnalyticsServiceProvider.get();
  }

  public static MembersInjector<ReportDiscountAlertDialog.SubmitReportAsyncTask> create(
      MembersInjector<AsyncTask<Void, Void, Boolean>> supertypeInjector, Provider<ReportService> mReportServiceProvider, Provider<AnalyticsService> mAnalyticsServiceProvider) {  
      return new ReportDiscountAlertDialog$SubmitReportAsyncTask_MembersInjector(supertypeInjector, mReportServiceProvider, mAnalyticsServiceProvider);
  }
}
