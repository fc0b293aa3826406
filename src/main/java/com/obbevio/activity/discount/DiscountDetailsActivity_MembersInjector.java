/*
 * Supplies DiscountDetailsActivity with five injected members. After the AppCompatActivity
 * injector runs, the data service, analytics service, discount service, alarm DAO and session are
 * each taken from their own provider and assigned. The constructor keeps the supertype injector
 * and the five providers, and create is a static shortcut to it.
 */
package com.obbevio.activity.discount;

import android.support.v7.app.AppCompatActivity;

import com.obbevio.ObbeVioSession;
import com.obbevio.database.alarm.AlarmDao;
import com.obbevio.network.api.DataRetroService;
import com.obbevio.service.interfaces.AnalyticsService;
import com.obbevio.service.interfaces.DiscountService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DiscountDetailsActivity_MembersInjector implements MembersInjector<DiscountDetailsActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<DataRetroService> mDataServiceProvider;
  private final Provider<AnalyticsService> mAnalyticsServiceProvider;
  private final Provider<DiscountService> mDiscountServiceProvider;
  private final Provider<AlarmDao> mAlarmDaoProvider;
  private final Provider<ObbeVioSession> mSessionProvider;

  public DiscountDetailsActivity_MembersInjector(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<DataRetroService> mDataServiceProvider,
      Provider<AnalyticsService> mAnalyticsServiceProvider,
      Provider<DiscountService> mDiscountServiceProvider,
      Provider<AlarmDao> mAlarmDaoProvider,
      Provider<ObbeVioSession> mSessionProvider) {  
    // Each assert guards one constructor argument against null, but only when Java assertions are
    // enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDataServiceProvider != null;
    this.mDataServiceProvider = mDataServiceProvider;
    assert mAnalyticsServiceProvider != null;
    this.mAnalyticsServiceProvider = mAnalyticsServiceProvider;
    assert mDiscountServiceProvider != null;
    this.mDiscountServiceProvider = mDiscountServiceProvider;
    assert mAlarmDaoProvider != null;
    this.mAlarmDaoProvider = mAlarmDaoProvider;
    assert mSessionProvider != null;
    this.mSessionProvider = mSessionProvider;
  }

  @Override
  public void injectMembers(DiscountDetailsActivity instance) {  
    // A null activity is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype injector runs first, so inherited members are in place before the five fields
    // below.
    supertypeInjector.injectMembers(instance);
    // The providers are called in this order. If one throws, the fields before it are already set
    // and the fields after it stay unset.
    instance.mDataService = mDataServiceProvider.get();
    instance.mAnalyticsService = mAnalyticsServiceProvider.get();
    instance.mDiscountService = mDiscountServiceProvider.get();
    instance.mAlarmDao = mAlarmDaoProvider.get();
    instance.mSession = mSessionProvider.get();
  }

  /**
   * This builds the same injector the constructor does, with the arguments in the same order.
   */
  public static MembersInjector<DiscountDetailsActivity> create(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<DataRetroService> mDataServiceProvider,
      Provider<AnalyticsService> mAnalyticsServiceProvider,
      Provider<DiscountService> mDiscountServiceProvider,
      Provider<AlarmDao> mAlarmDaoProvider,
      Provider<ObbeVioSession> mSessionProvider) {  
      return new DiscountDetailsActivity_MembersInjector(supertypeInjector, mDataServiceProvider, mAnalyticsServiceProvider, mDiscountServiceProvider, mAlarmDaoProvider, mSessionProvider);
  }
}
