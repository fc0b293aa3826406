/*
 * Builds the app's object graph and fills the injectable fields of activities, fragments,
 * presenters, adapters, services and the application object when asked. The builder collects six
 * modules, creating defaults for every one except the app module, and hands itself to the private
 * constructor. The constructor wires one provider per binding and one members injector per
 * injectable class, in two passes that must run in order. Every provider is wrapped so that its
 * first use creates one instance, which every later injection through the same component shares.
 * Each inject method hands its argument to the matching injector, so callers need only a built
 * component and the target object.
 */
package com.obbevio.injection.components;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazonaws.services.sqs.AmazonSQSClient;
import com.couchbase.lite.Database;
import com.couchbase.lite.Manager;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.obbevio.ObbeVioApplication;
import com.obbevio.ObbeVioApplication_MembersInjector;
import com.obbevio.ObbeVioSession;
import com.obbevio.activity.ChooseBranchActivity;
import com.obbevio.activity.ChooseBranchActivity_MembersInjector;
import com.obbevio.activity.DealDetailActivity;
import com.obbevio.activity.DealDetailActivity_MembersInjector;
import com.obbevio.activity.DealsSelectEstatesActivity;
import com.obbevio.activity.DealsSelectEstatesActivity_MembersInjector;
import com.obbevio.activity.GuestRegisterActivity;
import com.obbevio.activity.GuestRegisterActivity_MembersInjector;
import com.obbevio.activity.RatingPickerActivity;
import com.obbevio.activity.RatingPickerActivity_MembersInjector;
import com.obbevio.activity.ReferralsActivity;
import com.obbevio.activity.ReferralsActivity_MembersInjector;
import com.obbevio.activity.SearchEstatesActivity;
import com.obbevio.activity.SearchEstatesActivity_MembersInjector;
import com.obbevio.activity.SearchZonesActivity;
import com.obbevio.activity.SearchZonesActivity_MembersInjector;
import com.obbevio.activity.SortPickerActivity;
import com.obbevio.activity.SortPickerActivity_MembersInjector;
import com.obbevio.activity.alarms.SetupAlarmActivity;
import com.obbevio.activity.alarms.SetupAlarmActivity_MembersInjector;
import com.obbevio.activity.base.LocationAwareActivity;
import com.obbevio.activity.base.LocationAwareActivity_MembersInjector;
import com.obbevio.activity.brands.SelectBrandsActivity;
import com.obbevio.activity.brands.SelectBrandsActivity_MembersInjector;
import com.obbevio.activity.change_password.ChangePasswordActivity;
import com.obbevio.activity.change_password.ChangePasswordActivity_MembersInjector;
import com.obbevio.activity.discount.CategoryDiscountsActivity;
import com.obbevio.activity.discount.CategoryDiscountsActivity_MembersInjector;
import com.obbevio.activity.discount.DiscountDetailsActivity;
import com.obbevio.activity.discount.DiscountDetailsActivity_MembersInjector;
import com.obbevio.activity.discount_subsidiaries.SubsidiariesMapActivity;
import com.obbevio.activity.discount_subsidiaries.SubsidiariesMapActivity_MembersInjector;
import com.obbevio.activity.home.LandingActivity;
import com.obbevio.activity.home.LandingActivity_MembersInjector;
import com.obbevio.activity.leads.LeadActivity;
import com.obbevio.activity.leads.LeadActivity_MembersInjector;
import com.obbevio.activity.recover_password.RecoverPasswordActivity;
import com.obbevio.activity.recover_password.RecoverPasswordActivity_MembersInjector;
import com.obbevio.activity.search_results.SearchResultsActivity;
import com.obbevio.activity.search_results.SearchResultsActivity_MembersInjector;
import com.obbevio.activity.share.ShareDiscountActivity;
import com.obbevio.activity.share.ShareDiscountActivity_MembersInjector;
import com.obbevio.activity.splash.SplashActivity;
import com.obbevio.activity.splash.SplashActivity_MembersInjector;
import com.obbevio.activity.tutorial.TutorialActivity;
import com.obbevio.activity.tutorial.TutorialActivity_MembersInjector;
import com.obbevio.adapter.AllDiscountsAdapter;
import com.obbevio.adapter.AllDiscountsAdapter_MembersInjector;
import com.obbevio.database.ErrorDao;
import com.obbevio.database.alarm.AlarmDao;
import com.obbevio.database.brands.BrandDao;
import com.obbevio.database.cards.CardDao;
import com.obbevio.database.category.CategoryDao;
import com.obbevio.database.discounts.DiscountDao;
import com.obbevio.database.estates.EstateDao;
import com.obbevio.database.interfaces.DatabaseViewHelper;
import com.obbevio.database.user.UserDao;
import com.obbevio.database.zones.ZoneDao;
import com.obbevio.discountlist.DiscountFavFragment;
import com.obbevio.discountlist.DiscountFavFragment_MembersInjector;
import com.obbevio.discountlist.DiscountFavPresenter;
import com.obbevio.discountlist.DiscountFavPresenter_MembersInjector;
import com.obbevio.discountlist.DiscountForYouFragment;
import com.obbevio.discountlist.DiscountForYouFragment_MembersInjector;
import com.obbevio.discountlist.DiscountForYouPresenter;
import com.obbevio.discountlist.DiscountForYouPresenter_MembersInjector;
import com.obbevio.discountlist.DiscountPerCategoryFragment;
import com.obbevio.discountlist.DiscountPerCategoryFragment_MembersInjector;
import com.obbevio.discountlist.DiscountPerCategoryPresenter;
import com.obbevio.discountlist.DiscountPerCategoryPresenter_MembersInjector;
import com.obbevio.discountlist.DiscountRemindFragment;
import com.obbevio.discountlist.DiscountRemindFragment_MembersInjector;
import com.obbevio.discountlist.DiscountRemindPresenter;
import com.obbevio.discountlist.DiscountRemindPresenter_MembersInjector;
import com.obbevio.discountlist.DiscountSearchPresenter;
import com.obbevio.discountlist.DiscountSearchPresenter_MembersInjector;
import com.obbevio.discountlist.DiscountTodaysFragment;
import com.obbevio.discountlist.DiscountTodaysFragment_MembersInjector;
import com.obbevio.discountlist.DiscountTodaysPresenter;
import com.obbevio.discountlist.DiscountTodaysPresenter_MembersInjector;
import com.obbevio.fragment.brands.SelectBrandsFragment;
import com.obbevio.fragment.brands.SelectBrandsFragment_MembersInjector;
import com.obbevio.fragment.cards.CardBookmarksAdapter;
import com.obbevio.fragment.cards.CardBookmarksAdapter_MembersInjector;
import com.obbevio.fragment.cards.CardsFragment;
import com.obbevio.fragment.cards.CardsFragment_MembersInjector;
import com.obbevio.fragment.cards.MyCardsFragment;
import com.obbevio.fragment.cards.MyCardsFragment_MembersInjector;
import com.obbevio.fragment.cards.SelectableCardsFragment;
import com.obbevio.fragment.cards.SelectableCardsFragment_MembersInjector;
import com.obbevio.fragment.cards.UpdateCardsFragment;
import com.obbevio.fragment.cards.UpdateCardsFragment_MembersInjector;
import com.obbevio.fragment.deals.DealsListPresenter;
import com.obbevio.fragment.deals.DealsListPresenter_MembersInjector;
import com.obbevio.fragment.deals.DealsSliderFragment;
import com.obbevio.fragment.deals.DealsSliderFragment_MembersInjector;
import com.obbevio.fragment.discounts.CategoryHomeFragment;
import com.obbevio.fragment.discounts.CategoryHomeFragment_MembersInjector;
import com.obbevio.fragment.discounts.CategoryTabbedFragment;
import com.obbevio.fragment.discounts.CategoryTabbedFragment_MembersInjector;
import com.obbevio.fragment.discounts.DiscountsAdapter;
import com.obbevio.fragment.discounts.DiscountsAdapter_MembersInjector;
import com.obbevio.fragment.discounts.DiscountsFiltersFragment;
import com.obbevio.fragment.discounts.DiscountsFiltersFragment_MembersInjector;
import com.obbevio.fragment.discounts.DiscountsFragment;
import com.obbevio.fragment.discounts.DiscountsFragment_MembersInjector;
import com.obbevio.fragment.filters.CategoriesFragment;
import com.obbevio.fragment.filters.CategoriesFragment_MembersInjector;
import com.obbevio.fragment.menu.NavigationDrawerFragment;
import com.obbevio.fragment.menu.NavigationDrawerFragment_MembersInjector;
import com.obbevio.fragment.profile.ProfileFragment;
import com.obbevio.fragment.profile.ProfileFragment_MembersInjector;
import com.obbevio.fragment.register.LoginActivity;
import com.obbevio.fragment.register.LoginActivity_MembersInjector;
import com.obbevio.fragment.register.RegisterActivity;
import com.obbevio.fragment.register.RegisterActivity_MembersInjector;
import com.obbevio.fragment.register.TermsAndConditionsFragment;
import com.obbevio.fragment.register.TermsAndConditionsFragment_MembersInjector;
import com.obbevio.fragment.settings.SettingsFragment;
import com.obbevio.fragment.settings.SettingsFragment_MembersInjector;
import com.obbevio.fragment.wizard.AbstractWizardFragment;
import com.obbevio.fragment.wizard.AbstractWizardFragment_MembersInjector;
import com.obbevio.fragment.wizard.WizardCards;
import com.obbevio.fragment.wizard.WizardCards_MembersInjector;
import com.obbevio.fragment.wizard.WizardCategories;
import com.obbevio.fragment.wizard.WizardCategories_MembersInjector;
import com.obbevio.injection.modules.AWSModule;
import com.obbevio.injection.modules.AWSModule_ProvideAmazonSQSClientFactory;
import com.obbevio.injection.modules.AWSModule_ProvideSQSStringFactory;
import com.obbevio.injection.modules.AnalyticsModule;
import com.obbevio.injection.modules.AnalyticsModule_ProvideGAnalyticsFactory;
import com.obbevio.injection.modules.AnalyticsModule_ProvideMixPanelAPIFactory;
import com.obbevio.injection.modules.AnalyticsModule_ProvideTrackerFactory;
import com.obbevio.injection.modules.AppModule;
import com.obbevio.injection.modules.AppModule_GetContextFactory;
import com.obbevio.injection.modules.AppModule_ProvideGsonFactory;
import com.obbevio.injection.modules.NetworkModule;
import com.obbevio.injection.modules.NetworkModule_ProvideDataRetroServiceV2Factory;
import com.obbevio.injection.modules.NetworkModule_ProvideInternalTrackingServiceFactory;
import com.obbevio.injection.modules.NetworkModule_ProvideLocationRetroServiceV2Factory;
import com.obbevio.injection.modules.NetworkModule_ProvideRestAdapterV1Factory;
import com.obbevio.injection.modules.NetworkModule_ProvideRestAdapterV2Factory;
import com.obbevio.injection.modules.NetworkModule_ProvideUrlV1Factory;
import com.obbevio.injection.modules.NetworkModule_ProvideUrlV2Factory;
import com.obbevio.injection.modules.NetworkModule_ProvideUserServiceV1Factory;
import com.obbevio.injection.modules.NetworkModule_ProvideUserServiceV2Factory;
import com.obbevio.injection.modules.ServicesModule;
import com.obbevio.injection.modules.ServicesModule_ProvideAlarmServiceFactory;
import com.obbevio.injection.modules.ServicesModule_ProvideCardServiceFactory;
import com.obbevio.injection.modules.ServicesModule_ProvideCategoryServiceFactory;
import com.obbevio.injection.modules.ServicesModule_ProvideDiscountServiceFactory;
import com.obbevio.injection.modules.ServicesModule_ProvideMixPanelServiceFactory;
import com.obbevio.injection.modules.ServicesModule_ProvideReportServiceFactory;
import com.obbevio.injection.modules.ServicesModule_ProvideSettingsServiceFactory;
import com.obbevio.injection.modules.StorageModule;
import com.obbevio.injection.modules.StorageModule_ProvideAlarmDaoFactory;
import com.obbevio.injection.modules.StorageModule_ProvideBrandDaoFactory;
import com.obbevio.injection.modules.StorageModule_ProvideCardDaoFactory;
import com.obbevio.injection.modules.StorageModule_ProvideCategoryDaoFactory;
import com.obbevio.injection.modules.StorageModule_ProvideDatabaseFactory;
import com.obbevio.injection.modules.StorageModule_ProvideDatabaseViewHelperFactory;
import com.obbevio.injection.modules.StorageModule_ProvideDiscountDaoFactory;
import com.obbevio.injection.modules.StorageModule_ProvideErrorDaoFactory;
import com.obbevio.injection.modules.StorageModule_ProvideEstateDaoFactory;
import com.obbevio.injection.modules.StorageModule_ProvideManagerFactory;
import com.obbevio.injection.modules.StorageModule_ProvideObbeVioSessionFactory;
import com.obbevio.injection.modules.StorageModule_ProvideSharedPreferencesFactory;
import com.obbevio.injection.modules.StorageModule_ProvideUserDaoFactory;
import com.obbevio.injection.modules.StorageModule_ProvideZoneDaoFactory;
import com.obbevio.network.api.DataRetroService;
import com.obbevio.network.api.InternalTrackingService;
import com.obbevio.network.api.LocationRetroService;
import com.obbevio.network.api.UserRetroService;
import com.obbevio.service.MigrationService;
import com.obbevio.service.MigrationService_MembersInjector;
import com.obbevio.service.alarm.AlarmIntentService;
import com.obbevio.service.alarm.AlarmIntentService_MembersInjector;
import com.obbevio.service.interfaces.AlarmService;
import com.obbevio.service.interfaces.AnalyticsService;
import com.obbevio.service.interfaces.CardService;
import com.obbevio.service.interfaces.CategoryService;
import com.obbevio.service.interfaces.DiscountService;
import com.obbevio.service.interfaces.MixpanelService;
import com.obbevio.service.interfaces.ReportService;
import com.obbevio.service.interfaces.SettingsService;
import com.obbevio.service.push.PushIntentService;
import com.obbevio.service.push.PushIntentService_MembersInjector;
import com.obbevio.view.dialog.ReportDiscountAlertDialog;
import com.obbevio.view.dialog.ReportDiscountAlertDialog$SubmitReportAsyncTask_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import retrofit.RestAdapter;

/**
 * Implements AppComponent by keeping every binding as a field. Nothing is created while the
 * component is built: providers only capture one another, and instances appear when an injector
 * first asks a provider for a value.
 */
@SuppressWarnings("unchecked")
public final class DaggerAppComponent implements AppComponent {
  /**
   * Provider fields hold bindings and MembersInjector fields hold per-class field setters. Each is
   * assigned once, in initialize or initialize1. After that they are read only by the inject
   * methods and by later assignments that pass them on as dependencies. getContextProvider is the
   * root that the storage, analytics, URL and AWS bindings grow from.
   */
  private Provider<Context> getContextProvider;
  private Provider<Gson> provideGsonProvider;
  private Provider<Manager> provideManagerProvider;
  /**
   * The Database binding is built from the Manager binding. The DAOs, the card and discount
   * services, the migration service and the view helper all read this one cached Database.
   */
  private Provider<Database> provideDatabaseProvider;
  private Provider<DiscountDao> provideDiscountDaoProvider;
  private Provider<SharedPreferences> provideSharedPreferencesProvider;
  private Provider<UserDao> provideUserDaoProvider;
  /**
   * The session binding combines the DiscountDao, the SharedPreferences and the UserDao. A large
   * share of the injectors and of the network and service bindings take it, so it is created early
   * in the first injection that needs any of them.
   */
  private Provider<ObbeVioSession> provideObbeVioSessionProvider;
  /**
   * The settings service is the only binding that LocationAwareActivity receives. Because of that,
   * every injector chained on that activity's injector depends on it.
   */
  private Provider<SettingsService> provideSettingsServiceProvider;
  /**
   * This injector is the parent passed to the CategoryDiscountsActivity, SearchResultsActivity and
   * LandingActivity injectors, so their LocationAwareActivity members are set before their own.
   */
  private MembersInjector<LocationAwareActivity> locationAwareActivityMembersInjector;
  private MembersInjector<CategoryDiscountsActivity> categoryDiscountsActivityMembersInjector;
  private MembersInjector<MigrationService> migrationServiceMembersInjector;
  private Provider<Tracker> provideTrackerProvider;
  private Provider<MixpanelAPI> provideMixPanelAPIProvider;
  /**
   * provideUrlV2Provider, provideUrlV1Provider and provideSQSStringProvider share the type
   * Provider<String>. Only the factory each field was built from tells them apart, so passing the
   * wrong field to a factory would still compile and silently deliver the wrong string.
   */
  private Provider<String> provideUrlV2Provider;
  private Provider<RestAdapter> provideRestAdapterV2Provider;
  private Provider<InternalTrackingService> provideInternalTrackingServiceProvider;
  /**
   * Despite its type being AnalyticsService, this field is filled from the factory that combines
   * the Tracker, the MixpanelAPI, the session and the internal tracking service. Many injectors
   * and both user services take this one provider.
   */
  private Provider<AnalyticsService> provideGAnalyticsProvider;
  private MembersInjector<SplashActivity> splashActivityMembersInjector;
  private MembersInjector<TermsAndConditionsFragment> termsAndConditionsFragmentMembersInjector;
  private MembersInjector<TutorialActivity> tutorialActivityMembersInjector;
  private MembersInjector<LoginActivity> loginActivityMembersInjector;
  /**
   * This injector is reused as the parent of the WizardCategories, WizardCards and
   * SelectBrandsFragment injectors. It must therefore be assigned before any of those three are
   * built.
   */
  private MembersInjector<AbstractWizardFragment> abstractWizardFragmentMembersInjector;
  private Provider<String> provideUrlV1Provider;
  private Provider<RestAdapter> provideRestAdapterV1Provider;
  private MembersInjector<WizardCategories> wizardCategoriesMembersInjector;
  private MembersInjector<WizardCards> wizardCardsMembersInjector;
  private MembersInjector<SearchResultsActivity> searchResultsActivityMembersInjector;
  private Provider<EstateDao> provideEstateDaoProvider;
  private MembersInjector<LandingActivity> landingActivityMembersInjector;
  private MembersInjector<NavigationDrawerFragment> navigationDrawerFragmentMembersInjector;
  private MembersInjector<DiscountsFiltersFragment> discountsFiltersFragmentMembersInjector;
  private MembersInjector<DiscountsFragment> discountsFragmentMembersInjector;
  private Provider<ZoneDao> provideZoneDaoProvider;
  private Provider<CategoryDao> provideCategoryDaoProvider;
  private Provider<BrandDao> provideBrandDaoProvider;
  private Provider<CardDao> provideCardDaoProvider;
  private Provider<ErrorDao> provideErrorDaoProvider;
  private MembersInjector<DiscountsAdapter> discountsAdapterMembersInjector;
  private MembersInjector<CardsFragment> cardsFragmentMembersInjector;
  private MembersInjector<ObbeVioApplication> obbeVioApplicationMembersInjector;
  private MembersInjector<MyCardsFragment> myCardsFragmentMembersInjector;
  private MembersInjector<SelectableCardsFragment> selectableCardsFragmentMembersInjector;
  private MembersInjector<UpdateCardsFragment> updateCardsFragmentMembersInjector;
  private MembersInjector<CategoriesFragment> categoriesFragmentMembersInjector;
  private MembersInjector<SettingsFragment> settingsFragmentMembersInjector;
  private Provider<AlarmDao> provideAlarmDaoProvider;
  private MembersInjector<DiscountDetailsActivity> discountDetailsActivityMembersInjector;
  private MembersInjector<SubsidiariesMapActivity> subsidiariesMapActivityMembersInjector;
  private MembersInjector<RegisterActivity> registerActivityMembersInjector;
  private MembersInjector<ChangePasswordActivity> changePasswordActivityMembersInjector;
  private MembersInjector<SetupAlarmActivity> setupAlarmActivityMembersInjector;
  private MembersInjector<AlarmIntentService> alarmIntentServiceMembersInjector;
  /**
   * The SQS client and provideSQSStringProvider are both built from the Context alone. Their only
   * consumer in this component is the report service binding.
   */
  private Provider<AmazonSQSClient> provideAmazonSQSClientProvider;
  private Provider<String> provideSQSStringProvider;
  private Provider<ReportService> provideReportServiceProvider;
  /**
   * The nested async task gets its own injector because inject methods pick an injector by the
   * declared type of their argument.
   */
  private MembersInjector<ReportDiscountAlertDialog.SubmitReportAsyncTask> submitReportAsyncTaskMembersInjector;
  private MembersInjector<ShareDiscountActivity> shareDiscountActivityMembersInjector;
  private MembersInjector<RecoverPasswordActivity> recoverPasswordActivityMembersInjector;
  private MembersInjector<PushIntentService> pushIntentServiceMembersInjector;
  private MembersInjector<SearchEstatesActivity> searchEstatesActivityMembersInjector;
  private MembersInjector<CardBookmarksAdapter> cardBookmarksAdapterMembersInjector;
  /**
   * The data service binding takes more dependencies than any other: seven DAOs, the V2 rest
   * adapter, the session and the analytics binding.
   */
  private Provider<DataRetroService> provideDataRetroServiceV2Provider;
  private Provider<MixpanelService> provideMixPanelServiceProvider;
  private Provider<CardService> provideCardServiceProvider;
  /**
   * provideUserServiceV2Provider and provideUserServiceV1Provider share the type
   * Provider<UserRetroService>. They differ only in the rest adapter each was built with (V2 or
   * V1), so the version a class receives is fixed solely by which field its injector was given.
   */
  private Provider<UserRetroService> provideUserServiceV2Provider;
  private MembersInjector<SelectBrandsActivity> selectBrandsActivityMembersInjector;
  private MembersInjector<SearchZonesActivity> searchZonesActivityMembersInjector;
  private MembersInjector<SortPickerActivity> sortPickerActivityMembersInjector;
  private MembersInjector<DiscountRemindFragment> discountRemindFragmentMembersInjector;
  private MembersInjector<DiscountFavFragment> discountFavFragmentMembersInjector;
  private MembersInjector<DealsListPresenter> dealsListPresenterMembersInjector;
  private MembersInjector<DealsSliderFragment> dealsSliderFragmentMembersInjector;
  private Provider<CategoryService> provideCategoryServiceProvider;
  private Provider<LocationRetroService> provideLocationRetroServiceV2Provider;
  private MembersInjector<ChooseBranchActivity> chooseBranchActivityMembersInjector;
  private MembersInjector<DealsSelectEstatesActivity> dealsSelectEstatesActivityMembersInjector;
  private MembersInjector<DealDetailActivity> dealDetailActivityMembersInjector;
  private Provider<DiscountService> provideDiscountServiceProvider;
  private MembersInjector<AllDiscountsAdapter> allDiscountsAdapterMembersInjector;
  private MembersInjector<CategoryHomeFragment> categoryHomeFragmentMembersInjector;
  private MembersInjector<ProfileFragment> profileFragmentMembersInjector;
  private MembersInjector<DiscountPerCategoryFragment> discountPerCategoryFragmentMembersInjector;
  private MembersInjector<DiscountPerCategoryPresenter> discountPerCategoryPresenterMembersInjector;
  private MembersInjector<DiscountSearchPresenter> discountSearchPresenterMembersInjector;
  private MembersInjector<DiscountFavPresenter> discountFavPresenterMembersInjector;
  /**
   * The alarm service binding is built in initialize1 from the AlarmDao. Only the
   * DiscountRemindPresenter injector takes it.
   */
  private Provider<AlarmService> provideAlarmServiceProvider;
  private MembersInjector<DiscountRemindPresenter> discountRemindPresenterMembersInjector;
  private MembersInjector<CategoryTabbedFragment> categoryTabbedFragmentMembersInjector;
  private MembersInjector<DiscountTodaysFragment> discountTodaysFragmentMembersInjector;
  private MembersInjector<DiscountTodaysPresenter> discountTodaysPresenterMembersInjector;
  private MembersInjector<DiscountForYouFragment> discountForYouFragmentMembersInjector;
  private MembersInjector<DiscountForYouPresenter> discountForYouPresenterMembersInjector;
  private MembersInjector<ReferralsActivity> referralsActivityMembersInjector;
  private MembersInjector<RatingPickerActivity> ratingPickerActivityMembersInjector;
  private MembersInjector<LeadActivity> leadActivityMembersInjector;
  private MembersInjector<GuestRegisterActivity> guestRegisterActivityMembersInjector;
  private MembersInjector<SelectBrandsFragment> selectBrandsFragmentMembersInjector;
  /**
   * The view helper binding reads the shared Gson and Database. Only the application injector
   * takes it.
   */
  private Provider<DatabaseViewHelper> provideDatabaseViewHelperProvider;
  private Provider<UserRetroService> provideUserServiceV1Provider;

  /**
   * This constructor is reached only through Builder.build, which has already filled every module
   * field, so none of the factories below receive a null module. The assert is checked only when
   * assertions are enabled.
   */
  private DaggerAppComponent(Builder builder) {  
    assert builder != null;
    // initialize must run first. initialize1 passes fields that only initialize assigns, such as
    // provideAlarmDaoProvider, abstractWizardFragmentMembersInjector and
    // provideGAnalyticsProvider. If the two calls were swapped, those injectors would capture null
    // references.
    initialize(builder);
    initialize1(builder);
  }
  
  /**
   * Each call returns a new builder. Each component built from it keeps its own cached instances,
   * so two components would each hold their own Database, session and rest adapters.
   */
  public static Builder builder() {  
    return new Builder();
  }
  
  /**
   * Assigns providers and injectors in dependency order. Each create call receives the current
   * value of the fields it is given, and a field not yet assigned is still null. For example,
   * moving the Database line above the Manager line would hand the Database factory a null Manager
   * provider. Any new binding must be placed after everything it depends on.
   */
  private void initialize(final Builder builder) {  
    // The Context and Gson bindings take only the app module and no other provider, so they can
    // come first. ScopedProvider calls the wrapped factory on the first get and returns that same
    // object on every later get.
    this.getContextProvider = ScopedProvider.create(AppModule_GetContextFactory.create(builder.appModule));
    this.provideGsonProvider = ScopedProvider.create(AppModule_ProvideGsonFactory.create(builder.appModule));
    // The chain runs Context, then Manager, then Database, and the lines must keep that order.
    // Each one captures the provider assigned just before it.
    this.provideManagerProvider = ScopedProvider.create(StorageModule_ProvideManagerFactory.create(builder.storageModule, getContextProvider));
    this.provideDatabaseProvider = ScopedProvider.create(StorageModule_ProvideDatabaseFactory.create(builder.storageModule, provideManagerProvider));
    // The DAO factories take their Gson and Database providers in differing orders; UserDao, for
    // instance, takes Gson first. Because Provider<Gson> and Provider<Database> are distinct
    // types, a swapped argument fails to compile instead of miswiring.
    this.provideDiscountDaoProvider = ScopedProvider.create(StorageModule_ProvideDiscountDaoFactory.create(builder.storageModule, provideDatabaseProvider, provideGsonProvider));
    // The SharedPreferences factory receives only the storage module and no other provider, so it
    // does not depend on the Context binding.
    this.provideSharedPreferencesProvider = ScopedProvider.create(StorageModule_ProvideSharedPreferencesFactory.create(builder.storageModule));
    this.provideUserDaoProvider = ScopedProvider.create(StorageModule_ProvideUserDaoFactory.create(builder.storageModule, provideGsonProvider, provideDatabaseProvider));
    // The session needs the DiscountDao, SharedPreferences and UserDao providers, so all three
    // lines must stay above this one.
    this.provideObbeVioSessionProvider = ScopedProvider.create(StorageModule_ProvideObbeVioSessionFactory.create(builder.storageModule, provideDiscountDaoProvider, provideSharedPreferencesProvider, provideUserDaoProvider));
    // The settings service depends on the Context, Gson, session and SharedPreferences bindings.
    // It must be assigned before the LocationAwareActivity injector on the next line, which
    // captures it.
    this.provideSettingsServiceProvider = ScopedProvider.create(ServicesModule_ProvideSettingsServiceFactory.create(builder.servicesModule, getContextProvider, provideGsonProvider, provideObbeVioSessionProvider, provideSharedPreferencesProvider));
    // The no-op parent means no supertype injection runs before this class's own settings service
    // field is set.
    this.locationAwareActivityMembersInjector = LocationAwareActivity_MembersInjector.create(MembersInjectors.noOp(), provideSettingsServiceProvider);
    // Chained on the LocationAwareActivity injector: injecting a CategoryDiscountsActivity first
    // runs that parent's injection, then sets this class's settings service and session.
    this.categoryDiscountsActivityMembersInjector = CategoryDiscountsActivity_MembersInjector.create(locationAwareActivityMembersInjector, provideSettingsServiceProvider, provideObbeVioSessionProvider);
    // The migration service receives the raw Database alongside the UserDao, SharedPreferences,
    // settings service, Gson and session. All of these are already assigned above.
    this.migrationServiceMembersInjector = MigrationService_MembersInjector.create(MembersInjectors.noOp(), provideSharedPreferencesProvider, provideSettingsServiceProvider, provideUserDaoProvider, provideGsonProvider, provideDatabaseProvider, provideObbeVioSessionProvider);
    // The Tracker and the MixpanelAPI each need only the Context. They must precede the analytics
    // binding at the end of this group, which combines them.
    this.provideTrackerProvider = ScopedProvider.create(AnalyticsModule_ProvideTrackerFactory.create(builder.analyticsModule, getContextProvider));
    this.provideMixPanelAPIProvider = ScopedProvider.create(AnalyticsModule_ProvideMixPanelAPIFactory.create(builder.analyticsModule, getContextProvider));
    // The V2 base URL comes from the Context. The V2 rest adapter on the next line is built from
    // that URL and the shared Gson.
    this.provideUrlV2Provider = ScopedProvider.create(NetworkModule_ProvideUrlV2Factory.create(builder.networkModule, getContextProvider));
    this.provideRestAdapterV2Provider = ScopedProvider.create(NetworkModule_ProvideRestAdapterV2Factory.create(builder.networkModule, provideUrlV2Provider, provideGsonProvider));
    // The internal tracking service is built on the V2 rest adapter plus the session and the
    // UserDao. It is one of the four inputs to the analytics binding below.
    this.provideInternalTrackingServiceProvider = ScopedProvider.create(NetworkModule_ProvideInternalTrackingServiceFactory.create(builder.networkModule, provideObbeVioSessionProvider, provideUserDaoProvider, provideRestAdapterV2Provider));
    // The analytics binding combines the Tracker, the session, the MixpanelAPI and the internal
    // tracking service. This is why those four lines sit above it.
    this.provideGAnalyticsProvider = ScopedProvider.create(AnalyticsModule_ProvideGAnalyticsFactory.create(builder.analyticsModule, provideTrackerProvider, provideObbeVioSessionProvider, provideMixPanelAPIProvider, provideInternalTrackingServiceProvider));
    // The zone, category, brand, card and error DAOs all read the shared Database and Gson. The
    // category and brand DAOs also take the UserDao.
    this.provideZoneDaoProvider = ScopedProvider.create(StorageModule_ProvideZoneDaoFactory.create(builder.storageModule, provideDatabaseProvider, provideGsonProvider));
    this.provideCategoryDaoProvider = ScopedProvider.create(StorageModule_ProvideCategoryDaoFactory.create(builder.storageModule, provideDatabaseProvider, provideGsonProvider, provideUserDaoProvider));
    this.provideBrandDaoProvider = ScopedProvider.create(StorageModule_ProvideBrandDaoFactory.create(builder.storageModule, provideUserDaoProvider, provideDatabaseProvider, provideGsonProvider));
    this.provideCardDaoProvider = ScopedProvider.create(StorageModule_ProvideCardDaoFactory.create(builder.storageModule, provideDatabaseProvider, provideGsonProvider));
    this.provideErrorDaoProvider = ScopedProvider.create(StorageModule_ProvideErrorDaoFactory.create(builder.storageModule, provideGsonProvider, provideDatabaseProvider));
    // The data service takes ten providers: seven DAOs, the V2 rest adapter, the session and the
    // analytics binding. It can only be assigned once all of them exist, which is why it follows
    // the DAO lines.
    this.provideDataRetroServiceV2Provider = ScopedProvider.create(NetworkModule_ProvideDataRetroServiceV2Factory.create(builder.networkModule, provideZoneDaoProvider, provideCategoryDaoProvider, provideBrandDaoProvider, provideCardDaoProvider, provideUserDaoProvider, provideDiscountDaoProvider, provideErrorDaoProvider, provideRestAdapterV2Provider, provideObbeVioSessionProvider, provideGAnalyticsProvider));
    // The MixpanelService wraps the MixpanelAPI together with the session. Both user services take
    // it.
    this.provideMixPanelServiceProvider = ScopedProvider.create(ServicesModule_ProvideMixPanelServiceFactory.create(builder.servicesModule, provideMixPanelAPIProvider, provideObbeVioSessionProvider));
    // The card service combines the UserDao, the CardDao, Gson, the Database and the settings
    // service. Both user services and several card and wizard injectors take it.
    this.provideCardServiceProvider = ScopedProvider.create(ServicesModule_ProvideCardServiceFactory.create(builder.servicesModule, provideUserDaoProvider, provideCardDaoProvider, provideGsonProvider, provideDatabaseProvider, provideSettingsServiceProvider));
    this.provideUserServiceV2Provider = ScopedProvider.create(NetworkModule_ProvideUserServiceV2Factory.create(builder.networkModule, provideRestAdapterV2Provider, provideObbeVioSessionProvider, provideMixPanelServiceProvider, provideGAnalyticsProvider, provideUserDaoProvider, provideCardServiceProvider));
    // The splash activity needs the data service and the V2 user service. This line therefore has
    // to follow both of those assignments.
    this.splashActivityMembersInjector = SplashActivity_MembersInjector.create(MembersInjectors.noOp(), provideGAnalyticsProvider, provideObbeVioSessionProvider, provideSettingsServiceProvider, provideDataRetroServiceV2Provider, provideUserServiceV2Provider);
    this.termsAndConditionsFragmentMembersInjector = TermsAndConditionsFragment_MembersInjector.create(MembersInjectors.noOp(), provideDataRetroServiceV2Provider);
    this.tutorialActivityMembersInjector = TutorialActivity_MembersInjector.create(MembersInjectors.noOp(), provideUserServiceV2Provider, provideDataRetroServiceV2Provider, provideObbeVioSessionProvider, provideGAnalyticsProvider);
    this.loginActivityMembersInjector = LoginActivity_MembersInjector.create(MembersInjectors.noOp(), provideUserServiceV2Provider, provideDataRetroServiceV2Provider, provideObbeVioSessionProvider);
    // The wizard base injector is given the session and the V2 user service. WizardCategories,
    // WizardCards and SelectBrandsFragment inherit those fields through it.
    this.abstractWizardFragmentMembersInjector = AbstractWizardFragment_MembersInjector.create(MembersInjectors.noOp(), provideObbeVioSessionProvider, provideUserServiceV2Provider);
    // The V1 URL and rest adapter mirror the V2 pair but are separately cached. Once both versions
    // are used, the component holds two RestAdapter instances built on the same Gson.
    this.provideUrlV1Provider = ScopedProvider.create(NetworkModule_ProvideUrlV1Factory.create(builder.networkModule, getContextProvider));
    this.provideRestAdapterV1Provider = ScopedProvider.create(NetworkModule_ProvideRestAdapterV1Factory.create(builder.networkModule, provideUrlV1Provider, provideGsonProvider));
    // Assigned here, although its field is declared last; declaration order has no effect. It must
    // precede the wizard, card, category, settings, profile and password injectors that capture
    // it.
    this.provideUserServiceV1Provider = ScopedProvider.create(NetworkModule_ProvideUserServiceV1Factory.create(builder.networkModule, provideRestAdapterV1Provider, provideObbeVioSessionProvider, provideMixPanelServiceProvider, provideGAnalyticsProvider, provideUserDaoProvider, provideCardServiceProvider));
    this.provideCategoryServiceProvider = ScopedProvider.create(ServicesModule_ProvideCategoryServiceFactory.create(builder.servicesModule, provideCategoryDaoProvider));
    // Chained on the wizard base injector. A WizardCategories therefore gets the base's session
    // and V2 user service first, then its own V1 user service, category service, analytics,
    // settings, ErrorDao and session.
    this.wizardCategoriesMembersInjector = WizardCategories_MembersInjector.create(abstractWizardFragmentMembersInjector, provideUserServiceV1Provider, provideCategoryServiceProvider, provideGAnalyticsProvider, provideSettingsServiceProvider, provideErrorDaoProvider, provideObbeVioSessionProvider);
    // Also chained on the wizard base injector. After the base fields, it sets the card service,
    // analytics, the V1 user service and the session.
    this.wizardCardsMembersInjector = WizardCards_MembersInjector.create(abstractWizardFragmentMembersInjector, provideCardServiceProvider, provideGAnalyticsProvider, provideUserServiceV1Provider, provideObbeVioSessionProvider);
    // Chained on the LocationAwareActivity injector, so the base settings service is set before
    // this activity's session and settings service.
    this.searchResultsActivityMembersInjector = SearchResultsActivity_MembersInjector.create(locationAwareActivityMembersInjector, provideObbeVioSessionProvider, provideSettingsServiceProvider);
    // The EstateDao is created only here, just before the location service, which is its sole
    // consumer in this component.
    this.provideEstateDaoProvider = ScopedProvider.create(StorageModule_ProvideEstateDaoFactory.create(builder.storageModule, provideDatabaseProvider, provideGsonProvider));
    // The location service is built on the V2 rest adapter together with the EstateDao,
    // SharedPreferences and the settings service. Its line must precede the Landing, filter,
    // estate and deals injectors that take it.
    this.provideLocationRetroServiceV2Provider = ScopedProvider.create(NetworkModule_ProvideLocationRetroServiceV2Factory.create(builder.networkModule, provideEstateDaoProvider, provideSharedPreferencesProvider, provideRestAdapterV2Provider, provideSettingsServiceProvider));
    this.landingActivityMembersInjector = LandingActivity_MembersInjector.create(locationAwareActivityMembersInjector, provideSettingsServiceProvider, provideObbeVioSessionProvider, provideMixPanelServiceProvider, provideGAnalyticsProvider, provideDataRetroServiceV2Provider, provideUserServiceV2Provider, provideLocationRetroServiceV2Provider);
    this.navigationDrawerFragmentMembersInjector = NavigationDrawerFragment_MembersInjector.create(MembersInjectors.noOp(), provideObbeVioSessionProvider, provideSettingsServiceProvider);
    this.discountsFiltersFragmentMembersInjector = DiscountsFiltersFragment_MembersInjector.create(MembersInjectors.noOp(), provideGAnalyticsProvider, provideSettingsServiceProvider, provideLocationRetroServiceV2Provider, provideCardServiceProvider, provideUserDaoProvider);
    this.discountsFragmentMembersInjector = DiscountsFragment_MembersInjector.create(MembersInjectors.noOp(), provideCategoryServiceProvider, provideGAnalyticsProvider, provideSettingsServiceProvider, provideDataRetroServiceV2Provider);
    // The discount service combines the UserDao, DiscountDao, Context, Database and Gson. Both
    // adapters, the details, share and push classes, and the discount presenters take it.
    this.provideDiscountServiceProvider = ScopedProvider.create(ServicesModule_ProvideDiscountServiceFactory.create(builder.servicesModule, provideUserDaoProvider, provideDiscountDaoProvider, getContextProvider, provideDatabaseProvider, provideGsonProvider));
    this.discountsAdapterMembersInjector = DiscountsAdapter_MembersInjector.create(MembersInjectors.noOp(), provideDiscountServiceProvider);
    this.cardsFragmentMembersInjector = CardsFragment_MembersInjector.create(MembersInjectors.noOp(), provideCardServiceProvider, provideGAnalyticsProvider);
    // The view helper is assigned right before the application injector, which takes it as its
    // only dependency.
    this.provideDatabaseViewHelperProvider = ScopedProvider.create(StorageModule_ProvideDatabaseViewHelperFactory.create(builder.storageModule, provideGsonProvider, provideDatabaseProvider));
    this.obbeVioApplicationMembersInjector = ObbeVioApplication_MembersInjector.create(MembersInjectors.noOp(), provideDatabaseViewHelperProvider);
    this.myCardsFragmentMembersInjector = MyCardsFragment_MembersInjector.create(MembersInjectors.noOp(), provideUserServiceV1Provider, provideCardServiceProvider, provideGAnalyticsProvider);
    this.selectableCardsFragmentMembersInjector = SelectableCardsFragment_MembersInjector.create(MembersInjectors.noOp(), provideCardServiceProvider);
    // Chained on the SelectableCardsFragment injector. The parent sets the card service, then this
    // class adds the analytics binding and the V1 user service.
    this.updateCardsFragmentMembersInjector = UpdateCardsFragment_MembersInjector.create(selectableCardsFragmentMembersInjector, provideGAnalyticsProvider, provideUserServiceV1Provider);
    this.categoriesFragmentMembersInjector = CategoriesFragment_MembersInjector.create(MembersInjectors.noOp(), provideUserServiceV1Provider, provideCategoryServiceProvider, provideGAnalyticsProvider);
    this.settingsFragmentMembersInjector = SettingsFragment_MembersInjector.create(MembersInjectors.noOp(), provideGAnalyticsProvider, provideObbeVioSessionProvider, provideUserServiceV1Provider);
    // The AlarmDao reads the shared Database and Gson. It is captured by the discount details and
    // alarm intent service injectors here, and by the alarm service binding in initialize1.
    this.provideAlarmDaoProvider = ScopedProvider.create(StorageModule_ProvideAlarmDaoFactory.create(builder.storageModule, provideDatabaseProvider, provideGsonProvider));
    this.discountDetailsActivityMembersInjector = DiscountDetailsActivity_MembersInjector.create(MembersInjectors.noOp(), provideDataRetroServiceV2Provider, provideGAnalyticsProvider, provideDiscountServiceProvider, provideAlarmDaoProvider, provideObbeVioSessionProvider);
    this.subsidiariesMapActivityMembersInjector = SubsidiariesMapActivity_MembersInjector.create(MembersInjectors.noOp(), provideGAnalyticsProvider, provideDataRetroServiceV2Provider);
    this.registerActivityMembersInjector = RegisterActivity_MembersInjector.create(MembersInjectors.noOp(), provideUserServiceV2Provider, provideDataRetroServiceV2Provider, provideGAnalyticsProvider);
    this.changePasswordActivityMembersInjector = ChangePasswordActivity_MembersInjector.create(MembersInjectors.noOp(), provideUserServiceV1Provider);
    this.setupAlarmActivityMembersInjector = SetupAlarmActivity_MembersInjector.create(MembersInjectors.noOp(), provideGAnalyticsProvider);
    this.alarmIntentServiceMembersInjector = AlarmIntentService_MembersInjector.create(MembersInjectors.noOp(), provideAlarmDaoProvider);
    // The SQS client and the queue string both come from the Context through the AWS module.
    this.provideAmazonSQSClientProvider = ScopedProvider.create(AWSModule_ProvideAmazonSQSClientFactory.create(builder.aWSModule, getContextProvider));
    this.provideSQSStringProvider = ScopedProvider.create(AWSModule_ProvideSQSStringFactory.create(builder.aWSModule, getContextProvider));
    // The report service combines the SQS client, the queue string, Gson and the session. It is
    // consumed only by the report async task injector on the next line.
    this.provideReportServiceProvider = ScopedProvider.create(ServicesModule_ProvideReportServiceFactory.create(builder.servicesModule, provideAmazonSQSClientProvider, provideSQSStringProvider, provideGsonProvider, provideObbeVioSessionProvider));
    // Sets the report service and the analytics binding on the dialog's nested async task, with no
    // parent injection first.
    this.submitReportAsyncTaskMembersInjector = ReportDiscountAlertDialog$SubmitReportAsyncTask_MembersInjector.create(MembersInjectors.noOp(), provideReportServiceProvider, provideGAnalyticsProvider);
    this.shareDiscountActivityMembersInjector = ShareDiscountActivity_MembersInjector.create(MembersInjectors.noOp(), provideGAnalyticsProvider, provideDiscountServiceProvider);
    this.recoverPasswordActivityMembersInjector = RecoverPasswordActivity_MembersInjector.create(MembersInjectors.noOp(), provideUserServiceV1Provider);
    this.pushIntentServiceMembersInjector = PushIntentService_MembersInjector.create(MembersInjectors.noOp(), provideGsonProvider, provideDiscountServiceProvider, provideUserServiceV2Provider, provideObbeVioSessionProvider);
    this.searchEstatesActivityMembersInjector = SearchEstatesActivity_MembersInjector.create(MembersInjectors.noOp(), provideLocationRetroServiceV2Provider);
    this.cardBookmarksAdapterMembersInjector = CardBookmarksAdapter_MembersInjector.create(MembersInjectors.noOp(), provideSettingsServiceProvider);
    // Unlike the other injectors in this component, this one is created without a parent injector
    // argument, taking only the data service and the settings service.
    this.dealsListPresenterMembersInjector = DealsListPresenter_MembersInjector.create(provideDataRetroServiceV2Provider, provideSettingsServiceProvider);
    this.dealsSliderFragmentMembersInjector = DealsSliderFragment_MembersInjector.create(MembersInjectors.noOp(), provideCategoryServiceProvider, provideLocationRetroServiceV2Provider);
    this.chooseBranchActivityMembersInjector = ChooseBranchActivity_MembersInjector.create(MembersInjectors.noOp(), provideSettingsServiceProvider, provideGAnalyticsProvider);
    this.dealsSelectEstatesActivityMembersInjector = DealsSelectEstatesActivity_MembersInjector.create(MembersInjectors.noOp(), provideLocationRetroServiceV2Provider);
    this.dealDetailActivityMembersInjector = DealDetailActivity_MembersInjector.create(MembersInjectors.noOp(), provideGAnalyticsProvider);
    this.allDiscountsAdapterMembersInjector = AllDiscountsAdapter_MembersInjector.create(MembersInjectors.noOp(), provideDiscountServiceProvider);
    this.categoryHomeFragmentMembersInjector = CategoryHomeFragment_MembersInjector.create(MembersInjectors.noOp(), provideSettingsServiceProvider, provideGAnalyticsProvider);
    this.profileFragmentMembersInjector = ProfileFragment_MembersInjector.create(MembersInjectors.noOp(), provideCardServiceProvider, provideCategoryServiceProvider, provideBrandDaoProvider, provideObbeVioSessionProvider, provideUserServiceV1Provider);
    // The per-category presenter receives the data service, the settings service and the discount
    // service. All three are already assigned above.
    this.discountPerCategoryPresenterMembersInjector = DiscountPerCategoryPresenter_MembersInjector.create(MembersInjectors.noOp(), provideDataRetroServiceV2Provider, provideSettingsServiceProvider, provideDiscountServiceProvider);
  }
  
  private void initialize1(final Builder builder) {  
    this.discountPerCategoryFragmentMembersInjector = DiscountPerCategoryFragment_MembersInjector.create(MembersInjectors.noOp(), provideGAnalyticsProvider, provideObbeVioSessionProvider);
    this.discountSearchPresenterMembersInjector = DiscountSearchPresenter_MembersInjector.create(MembersInjectors.noOp(), provideDataRetroServiceV2Provider, provideSettingsServiceProvider);
    this.discountFavPresenterMembersInjector = DiscountFavPresenter_MembersInjector.create(MembersInjectors.noOp(), provideDataRetroServiceV2Provider, provideSettingsServiceProvider);
    this.provideAlarmServiceProvider = ScopedProvider.create(ServicesModule_ProvideAlarmServiceFactory.create(builder.servicesModule, provideAlarmDaoProvider));
    this.discountRemindPresenterMembersInjector = DiscountRemindPresenter_MembersInjector.create(MembersInjectors.noOp(), provideAlarmServiceProvider);
    this.categoryTabbedFragmentMembersInjector = CategoryTabbedFragment_MembersInjector.create(MembersInjectors.noOp(), provideDataRetroServiceV2Provider, provideGAnalyticsProvider);
    this.discountTodaysFragmentMembersInjector = DiscountTodaysFragment_MembersInjector.create(MembersInjectors.noOp(), provideGAnalyticsProvider, provideObbeVioSessionProvider);
    // The today's and for-you presenters take the same four providers: the data service, the
    // settings service, the session and the discount service.
    this.discountTodaysPresenterMembersInjector = DiscountTodaysPresenter_MembersInjector.create(MembersInjectors.noOp(), provideDataRetroServiceV2Provider, provideSettingsServiceProvider, provideObbeVioSessionProvider, provideDiscountServiceProvider);
    this.discountForYouFragmentMembersInjector = DiscountForYouFragment_MembersInjector.create(MembersInjectors.noOp(), provideGAnalyticsProvider, provideObbeVioSessionProvider);
    this.discountForYouPresenterMembersInjector = DiscountForYouPresenter_MembersInjector.create(MembersInjectors.noOp(), provideDataRetroServiceV2Provider, provideSettingsServiceProvider, provideObbeVioSessionProvider, provideDiscountServiceProvider);
    this.referralsActivityMembersInjector = ReferralsActivity_MembersInjector.create(MembersInjectors.noOp(), provideObbeVioSessionProvider, provideGAnalyticsProvider, provideUserServiceV2Provider);
    this.ratingPickerActivityMembersInjector = RatingPickerActivity_MembersInjector.create(MembersInjectors.noOp(), provideDataRetroServiceV2Provider);
    this.leadActivityMembersInjector = LeadActivity_MembersInjector.create(MembersInjectors.noOp(), provideUserServiceV2Provider, provideDataRetroServiceV2Provider, provideGAnalyticsProvider);
    this.sortPickerActivityMembersInjector = SortPickerActivity_MembersInjector.create(MembersInjectors.noOp(), provideSettingsServiceProvider);
    this.discountRemindFragmentMembersInjector = DiscountRemindFragment_MembersInjector.create(MembersInjectors.noOp(), provideObbeVioSessionProvider);
    this.discountFavFragmentMembersInjector = DiscountFavFragment_MembersInjector.create(MembersInjectors.noOp(), provideObbeVioSessionProvider);
    this.guestRegisterActivityMembersInjector = GuestRegisterActivity_MembersInjector.create(MembersInjectors.noOp(), provideUserServiceV2Provider, provideObbeVioSessionProvider, provideGAnalyticsProvider);
    // Chained on the wizard base injector. The base sets the session and V2 user service, then
    // this class sets the V2 user service, BrandDao, UserDao and analytics.
    this.selectBrandsFragmentMembersInjector = SelectBrandsFragment_MembersInjector.create(abstractWizardFragmentMembersInjector, provideUserServiceV2Provider, provideBrandDaoProvider, provideUserDaoProvider, provideGAnalyticsProvider);
    this.selectBrandsActivityMembersInjector = SelectBrandsActivity_MembersInjector.create(MembersInjectors.noOp(), provideBrandDaoProvider, provideUserDaoProvider);
    // The zone search activity is the only consumer of the ZoneDao outside the data service.
    this.searchZonesActivityMembersInjector = SearchZonesActivity_MembersInjector.create(MembersInjectors.noOp(), provideSettingsServiceProvider, provideZoneDaoProvider);
  }
  
  /**
   * The first inject that reaches a cached provider creates its instance, along with any
   * dependencies not yet created; later injections reuse those objects. This one runs the
   * LocationAwareActivity parent injection and then this class's own fields.
   */
  @Override
  public void inject(CategoryDiscountsActivity categoryDiscountsActivity) {  
    categoryDiscountsActivityMembersInjector.injectMembers(categoryDiscountsActivity);
  }
  
  /**
   * Gives the migration service the raw SharedPreferences, UserDao, Gson and Database, so it works
   * on storage directly rather than through the service bindings.
   */
  @Override
  public void inject(MigrationService migrationService) {  
    migrationServiceMembersInjector.injectMembers(migrationService);
  }
  
  /**
   * Injecting the splash activity reaches the analytics binding, the session, the data service and
   * the V2 user service. On a fresh component, this can create a large part of the storage and
   * network graph in one call.
   */
  @Override
  public void inject(SplashActivity splashActivity) {  
    splashActivityMembersInjector.injectMembers(splashActivity);
  }
  
  @Override
  public void inject(TermsAndConditionsFragment termsAndConditionsFragment) {  
    termsAndConditionsFragmentMembersInjector.injectMembers(termsAndConditionsFragment);
  }
  
  @Override
  public void inject(TutorialActivity tutorialActivity) {  
    tutorialActivityMembersInjector.injectMembers(tutorialActivity);
  }
  
  @Override
  public void inject(LoginActivity loginActivity) {  
    loginActivityMembersInjector.injectMembers(loginActivity);
  }
  
  /**
   * Runs the wizard base injection first, then the WizardCategories fields.
   */
  @Override
  public void inject(WizardCategories wizardCategories) {  
    wizardCategoriesMembersInjector.injectMembers(wizardCategories);
  }
  
  @Override
  public void inject(WizardCards wizardCards) {  
    wizardCardsMembersInjector.injectMembers(wizardCards);
  }
  
  /**
   * Overloads are chosen by the argument's declared type. Passing a WizardCards declared as
   * AbstractWizardFragment lands here and sets only the base session and user service.
   */
  @Override
  public void inject(AbstractWizardFragment abstractWizardFragment) {  
    abstractWizardFragmentMembersInjector.injectMembers(abstractWizardFragment);
  }
  
  /**
   * Like the wizard base overload, this sets only the settings service field of
   * LocationAwareActivity. A subclass declared as its base type would miss its own fields.
   */
  @Override
  public void inject(LocationAwareActivity locationAwareActivity) {  
    locationAwareActivityMembersInjector.injectMembers(locationAwareActivity);
  }
  
  /**
   * Runs the LocationAwareActivity parent injection, then sets this activity's session and
   * settings service.
   */
  @Override
  public void inject(SearchResultsActivity searchResultsActivity) {  
    searchResultsActivityMembersInjector.injectMembers(searchResultsActivity);
  }
  
  /**
   * Runs the LocationAwareActivity parent injection, then sets the seven providers the landing
   * injector was built with.
   */
  @Override
  public void inject(LandingActivity landingActivity) {  
    landingActivityMembersInjector.injectMembers(landingActivity);
  }
  
  @Override
  public void inject(NavigationDrawerFragment navigationDrawerFragment) {  
    navigationDrawerFragmentMembersInjector.injectMembers(navigationDrawerFragment);
  }
  
  @Override
  public void inject(DiscountsFiltersFragment discountsFiltersFragment) {  
    discountsFiltersFragmentMembersInjector.injectMembers(discountsFiltersFragment);
  }
  
  @Override
  public void inject(DiscountsFragment discountsFragment) {  
    discountsFragmentMembersInjector.injectMembers(discountsFragment);
  }
  
  @Override
  public void inject(DiscountsAdapter discountsAdapter) {  
    discountsAdapterMembersInjector.injectMembers(discountsAdapter);
  }
  
  @Override
  public void inject(CardsFragment cardsFragment) {  
    cardsFragmentMembersInjector.injectMembers(cardsFragment);
  }
  
  /**
   * The application object receives only the database view helper.
   */
  @Override
  public void inject(ObbeVioApplication obbeVioApplication) {  
    obbeVioApplicationMembersInjector.injectMembers(obbeVioApplication);
  }
  
  @Override
  public void inject(MyCardsFragment myCardsFragment) {  
    myCardsFragmentMembersInjector.injectMembers(myCardsFragment);
  }
  
  @Override
  public void inject(SelectableCardsFragment selectableCardsFragment) {  
    selectableCardsFragmentMembersInjector.injectMembers(selectableCardsFragment);
  }
  
  /**
   * Runs the SelectableCardsFragment injection first, so the card service is set before the
   * analytics binding and the V1 user service.
   */
  @Override
  public void inject(UpdateCardsFragment updateCardsFragment) {  
    updateCardsFragmentMembersInjector.injectMembers(updateCardsFragment);
  }
  
  @Override
  public void inject(CategoriesFragment categoriesFragment) {  
    categoriesFragmentMembersInjector.injectMembers(categoriesFragment);
  }
  
  @Override
  public void inject(SettingsFragment settingsFragment) {  
    settingsFragmentMembersInjector.injectMembers(settingsFragment);
  }
  
  @Override
  public void inject(DiscountDetailsActivity discountDetailsActivity) {  
    discountDetailsActivityMembersInjector.injectMembers(discountDetailsActivity);
  }
  
  @Override
  public void inject(SubsidiariesMapActivity subsidiariesMapActivity) {  
    subsidiariesMapActivityMembersInjector.injectMembers(subsidiariesMapActivity);
  }
  
  @Override
  public void inject(RegisterActivity registerActivity) {  
    registerActivityMembersInjector.injectMembers(registerActivity);
  }
  
  @Override
  public void inject(ChangePasswordActivity changePasswordActivity) {  
    changePasswordActivityMembersInjector.injectMembers(changePasswordActivity);
  }
  
  @Override
  public void inject(SetupAlarmActivity setupAlarmActivity) {  
    setupAlarmActivityMembersInjector.injectMembers(setupAlarmActivity);
  }
  
  /**
   * The alarm intent service receives only the AlarmDao, the same cached instance the discount
   * details activity gets.
   */
  @Override
  public void inject(AlarmIntentService alarmIntentService) {  
    alarmIntentServiceMembersInjector.injectMembers(alarmIntentService);
  }
  
  /**
   * Takes the dialog's nested async task, whose injector is the only consumer of the report
   * service binding.
   */
  @Override
  public void inject(ReportDiscountAlertDialog.SubmitReportAsyncTask submitReportAsyncTask) {  
    submitReportAsyncTaskMembersInjector.injectMembers(submitReportAsyncTask);
  }
  
  @Override
  public void inject(ShareDiscountActivity shareDiscountActivity) {  
    shareDiscountActivityMembersInjector.injectMembers(shareDiscountActivity);
  }
  
  @Override
  public void inject(RecoverPasswordActivity recoverPasswordActivity) {  
    recoverPasswordActivityMembersInjector.injectMembers(recoverPasswordActivity);
  }
  
  /**
   * The push service receives Gson, the discount service, the V2 user service and the session, all
   * shared with the activities.
   */
  @Override
  public void inject(PushIntentService pushIntentService) {  
    pushIntentServiceMembersInjector.injectMembers(pushIntentService);
  }
  
  @Override
  public void inject(SearchEstatesActivity searchEstatesActivity) {  
    searchEstatesActivityMembersInjector.injectMembers(searchEstatesActivity);
  }
  
  @Override
  public void inject(CardBookmarksAdapter cardBookmarksAdapter) {  
    cardBookmarksAdapterMembersInjector.injectMembers(cardBookmarksAdapter);
  }
  
  /**
   * Delegates to the injector that was built without a parent, so only the data service and
   * settings service are set.
   */
  @Override
  public void inject(DealsListPresenter dealsListPresenter) {  
    dealsListPresenterMembersInjector.injectMembers(dealsListPresenter);
  }
  
  @Override
  public void inject(DealsSliderFragment dealsSliderFragment) {  
    dealsSliderFragmentMembersInjector.injectMembers(dealsSliderFragment);
  }
  
  @Override
  public void inject(ChooseBranchActivity chooseBranchActivity) {  
    chooseBranchActivityMembersInjector.injectMembers(chooseBranchActivity);
  }
  
  @Override
  public void inject(DealsSelectEstatesActivity dealsSelectEstatesActivity) {  
    dealsSelectEstatesActivityMembersInjector.injectMembers(dealsSelectEstatesActivity);
  }
  
  @Override
  public void inject(DealDetailActivity dealDetailActivity) {  
    dealDetailActivityMembersInjector.injectMembers(dealDetailActivity);
  }
  
  @Override
  public void inject(AllDiscountsAdapter allDiscountsAdapter) {  
    allDiscountsAdapterMembersInjector.injectMembers(allDiscountsAdapter);
  }
  
  @Override
  public void inject(CategoryHomeFragment categoryHomeFragment) {  
    categoryHomeFragmentMembersInjector.injectMembers(categoryHomeFragment);
  }
  
  @Override
  public void inject(ProfileFragment profileFragment) {  
    profileFragmentMembersInjector.injectMembers(profileFragment);
  }
  
  @Override
  public void inject(DiscountPerCategoryPresenter discountPerCategoryPresenter) {  
    discountPerCategoryPresenterMembersInjector.injectMembers(discountPerCategoryPresenter);
  }
  
  @Override
  public void inject(DiscountPerCategoryFragment discountPerCategoryFragment) {  
    discountPerCategoryFragmentMembersInjector.injectMembers(discountPerCategoryFragment);
  }
  
  @Override
  public void inject(DiscountSearchPresenter discountSearchPresenter) {  
    discountSearchPresenterMembersInjector.injectMembers(discountSearchPresenter);
  }
  
  @Override
  public void inject(DiscountFavPresenter discountFavPresenter) {  
    discountFavPresenterMembersInjector.injectMembers(discountFavPresenter);
  }
  
  /**
   * The remind presenter gets the alarm service, which wraps the same AlarmDao instance used by
   * the alarm intent service.
   */
  @Override
  public void inject(DiscountRemindPresenter discountRemindPresenter) {  
    discountRemindPresenterMembersInjector.injectMembers(discountRemindPresenter);
  }
  
  @Override
  public void inject(CategoryTabbedFragment categoryTabbedFragment) {  
    categoryTabbedFragmentMembersInjector.injectMembers(categoryTabbedFragment);
  }
  
  @Override
  public void inject(DiscountTodaysFragment discountTodaysFragment) {  
    discountTodaysFragmentMembersInjector.injectMembers(discountTodaysFragment);
  }
  
  @Override
  public void inject(DiscountTodaysPresenter discountTodaysPresenter) {  
    discountTodaysPresenterMembersInjector.injectMembers(discountTodaysPresenter);
  }
  
  @Override
  public void inject(DiscountForYouFragment discountForYouFragment) {  
    discountForYouFragmentMembersInjector.injectMembers(discountForYouFragment);
  }
  
  @Override
  public void inject(DiscountForYouPresenter discountForYouPresenter) {  
    discountForYouPresenterMembersInjector.injectMembers(discountForYouPresenter);
  }
  
  @Override
  public void inject(ReferralsActivity referralsActivity) {  
    referralsActivityMembersInjector.injectMembers(referralsActivity);
  }
  
  @Override
  public void inject(RatingPickerActivity ratingPickerActivity) {  
    ratingPickerActivityMembersInjector.injectMembers(ratingPickerActivity);
  }
  
  @Override
  public void inject(LeadActivity leadActivity) {  
    leadActivityMembersInjector.injectMembers(leadActivity);
  }
  
  @Override
  public void inject(SortPickerActivity sortPickerActivity) {  
    sortPickerActivityMembersInjector.injectMembers(sortPickerActivity);
  }
  
  @Override
  public void inject(DiscountRemindFragment discountRemindFragment) {  
    discountRemindFragmentMembersInjector.injectMembers(discountRemindFragment);
  }
  
  @Override
  public void inject(DiscountFavFragment discountFavFragment) {  
    discountFavFragmentMembersInjector.injectMembers(discountFavFragment);
  }
  
  @Override
  public void inject(GuestRegisterActivity guestRegisterActivity) {  
    guestRegisterActivityMembersInjector.injectMembers(guestRegisterActivity);
  }
  
  /**
   * Runs the wizard base injection, then the brand selection fields.
   */
  @Override
  public void inject(SelectBrandsFragment selectBrandsFragment) {  
    selectBrandsFragmentMembersInjector.injectMembers(selectBrandsFragment);
  }
  
  @Override
  public void inject(SelectBrandsActivity selectBrandsActivity) {  
    selectBrandsActivityMembersInjector.injectMembers(selectBrandsActivity);
  }
  
  @Override
  public void inject(SearchZonesActivity searchZonesActivity) {  
    searchZonesActivityMembersInjector.injectMembers(searchZonesActivity);
  }
  
  /**
   * Collects the six modules the providers are built from. Any module left unset, except the app
   * module, is created with its no-argument constructor in build.
   */
  public static final class Builder {
    private AppModule appModule;
    private NetworkModule networkModule;
    private AnalyticsModule analyticsModule;
    private AWSModule aWSModule;
    private ServicesModule servicesModule;
    private StorageModule storageModule;
    
    /**
     * Private, so builder() is the only way to obtain an instance.
     */
    private Builder() {  
    }
    
    /**
     * Requires the app module and defaults the rest, then constructs the component. Calling build
     * again makes a second component with its own cached instances over the same module objects.
     */
    public AppComponent build() {  
      // The app module gets no default, so leaving it unset fails here instead of later inside a
      // factory.
      if (appModule == null) {
        throw new IllegalStateException("appModule must be set");
      }
      // A module passed in earlier through its setter is kept; only a missing one is replaced with
      // a new instance.
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (analyticsModule == null) {
        this.analyticsModule = new AnalyticsModule();
      }
      if (aWSModule == null) {
        this.aWSModule = new AWSModule();
      }
      if (servicesModule == null) {
        this.servicesModule = new ServicesModule();
      }
      if (storageModule == null) {
        this.storageModule = new StorageModule();
      }
      return new DaggerAppComponent(this);
    }
    
    /**
     * Rejects null at the point of setting, naming the module in the NullPointerException. Calling
     * a setter twice keeps the last value. Each setter returns the builder so calls can be
     * chained.
     */
    public Builder appModule(AppModule appModule) {  
      if (appModule == null) {
        throw new NullPointerException("appModule");
      }
      this.appModule = appModule;
      return this;
    }
    
    /**
     * Follows the same rule as appModule: a null argument throws immediately, while leaving it
     * unset lets build create a default.
     */
    public Builder networkModule(NetworkModule networkModule) {  
      if (networkModule == null) {
        throw new NullPointerException("networkModule");
      }
      this.networkModule = networkModule;
      return this;
    }
    
    public Builder analyticsModule(AnalyticsModule analyticsModule) {  
      if (analyticsModule == null) {
        throw new NullPointerException("analyticsModule");
      }
      this.analyticsModule = analyticsModule;
      return this;
    }
    
    /**
     * The field and setter name use the spelling aWSModule, which matches the field that
     * initialize reads when building the SQS bindings.
     */
    public Builder aWSModule(AWSModule aWSModule) {  
      if (aWSModule == null) {
        throw new NullPointerException("aWSModule");
      }
      this.aWSModule = aWSModule;
      return this;
    }
    
    public Builder servicesModule(ServicesModule servicesModule) {  
      if (servicesModule == null) {
        throw new NullPointerException("servicesModule");
      }
      this.servicesModule = servicesModule;
      return this;
    }
    
    /**
     * The storage module feeds every DAO, the Manager, the Database, SharedPreferences, the
     * session and the view helper.
     */
    public Builder storageModule(StorageModule storageModule) {  
      if (storageModule == null) {
        throw new NullPointerException("storageModule");
      }
      this.storageModule = storageModule;
      return this;
    }
  }
}
