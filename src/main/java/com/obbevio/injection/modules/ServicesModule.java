/*
 * Declares how each service interface is built for Dagger. Every @Provides method takes its
 * collaborators as parameters and returns a new implementation built from them. Each method is
 * marked @Singleton, so a @Singleton-scoped component keeps one instance of each service and
 * shares it. The module has no fields, and the parameters alone set the build order: for example,
 * CardService needs a SettingsService, which provideSettingsService in this same module supplies.
 */
package com.obbevio.injection.modules;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazonaws.services.sqs.AmazonSQSClient;
import com.couchbase.lite.Database;
import com.google.gson.Gson;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.obbevio.ObbeVioSession;
import com.obbevio.database.alarm.AlarmDao;
import com.obbevio.database.cards.CardDao;
import com.obbevio.database.category.CategoryDao;
import com.obbevio.database.discounts.DiscountDao;
import com.obbevio.database.user.UserDao;
import com.obbevio.service.AlarmServiceImpl;
import com.obbevio.service.CardServiceImpl;
import com.obbevio.service.CategoryServiceImpl;
import com.obbevio.service.DiscountServiceImpl;
import com.obbevio.service.MixpanelServiceImpl;
import com.obbevio.service.ReportServiceImpl;
import com.obbevio.service.SettingsServiceImpl;
import com.obbevio.service.interfaces.AlarmService;
import com.obbevio.service.interfaces.CardService;
import com.obbevio.service.interfaces.CategoryService;
import com.obbevio.service.interfaces.DiscountService;
import com.obbevio.service.interfaces.MixpanelService;
import com.obbevio.service.interfaces.ReportService;
import com.obbevio.service.interfaces.SettingsService;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

@Module
public class ServicesModule {

    @Provides
    @Singleton
    SettingsService provideSettingsService(Context context, Gson gson,
                                           ObbeVioSession session,
                                           SharedPreferences sharedPreferences) {
        return new SettingsServiceImpl(context, gson, session, sharedPreferences);
    }

    @Provides
    @Singleton
    CategoryService provideCategoryService(CategoryDao categoryDao) {
        return new CategoryServiceImpl(categoryDao);
    }

    /**
     * Because SettingsService is a parameter, Dagger must build or reuse the settings service
     * before it can create a card service, and never the other way round.
     */
    @Provides
    @Singleton
    CardService provideCardService(UserDao userDao,
                                   CardDao cardDao,
                                   Gson gson,
                                   Database database,
                                   SettingsService settingsService) {
        return new CardServiceImpl(userDao,
                cardDao,
                gson,
                database,
                settingsService);
    }

    @Provides
    @Singleton
    DiscountService provideDiscountService(UserDao userDao, DiscountDao discountDao, Context context,
                                           Database database, Gson gson) {
        return new DiscountServiceImpl(userDao, discountDao, context, database, gson);
    }

    @Provides
    @Singleton
    ReportService provideReportService(AmazonSQSClient client, @Named("SQS_QUEUE") String sqsQueue,
                                       Gson gson, ObbeVioSession session) {
        return new ReportServiceImpl(client, sqsQueue, gson, session);
    }

    @Provides
    @Singleton
    AlarmService provideAlarmService(AlarmDao alarmDao) {
        return new AlarmServiceImpl(alarmDao);
    }

    /**
     * Receives the Mixpanel SDK object and the session; the resulting MixpanelService is one of
     * the inputs that NetworkModule's user service factory resolves.
     */
    @Provides
    @Singleton
    MixpanelService provideMixPanelService(MixpanelAPI mixpanelAPI,
                                     ObbeVioSession session) {
        return new MixpanelServiceImpl(mixpanelAPI, session);
    }

}
