/*
 * Declares the application's Dagger dependency graph. The six listed modules supply the bindings,
 * and each inject method asks Dagger to fill the @Inject fields of the object passed in. The
 * application, activities, presenters, fragments, adapters, services and a dialog's nested task
 * are all entry points, and their @Inject fields stay unset until the matching inject method is
 * called on them. Because the component is @Singleton, every @Singleton provider in the modules
 * yields one shared instance per component. So all injected objects see the same session, services
 * and REST adapters.
 */
package com.obbevio.injection.components;

import com.obbevio.ObbeVioApplication;
import com.obbevio.activity.ChooseBranchActivity;
import com.obbevio.activity.DealDetailActivity;
import com.obbevio.activity.DealsSelectEstatesActivity;
import com.obbevio.activity.GuestRegisterActivity;
import com.obbevio.activity.RatingPickerActivity;
import com.obbevio.activity.ReferralsActivity;
import com.obbevio.activity.SearchEstatesActivity;
import com.obbevio.activity.SearchZonesActivity;
import com.obbevio.activity.SortPickerActivity;
import com.obbevio.activity.alarms.SetupAlarmActivity;
import com.obbevio.activity.base.LocationAwareActivity;
import com.obbevio.activity.brands.SelectBrandsActivity;
import com.obbevio.activity.change_password.ChangePasswordActivity;
import com.obbevio.activity.discount.CategoryDiscountsActivity;
import com.obbevio.activity.discount.DiscountDetailsActivity;
import com.obbevio.activity.discount_subsidiaries.SubsidiariesMapActivity;
import com.obbevio.activity.home.LandingActivity;
import com.obbevio.activity.leads.LeadActivity;
import com.obbevio.activity.recover_password.RecoverPasswordActivity;
import com.obbevio.activity.search_results.SearchResultsActivity;
import com.obbevio.activity.share.ShareDiscountActivity;
import com.obbevio.activity.splash.SplashActivity;
import com.obbevio.activity.tutorial.TutorialActivity;
import com.obbevio.adapter.AllDiscountsAdapter;
import com.obbevio.discountlist.DiscountFavFragment;
import com.obbevio.discountlist.DiscountFavPresenter;
import com.obbevio.discountlist.DiscountForYouFragment;
import com.obbevio.discountlist.DiscountForYouPresenter;
import com.obbevio.discountlist.DiscountPerCategoryFragment;
import com.obbevio.discountlist.DiscountPerCategoryPresenter;
import com.obbevio.discountlist.DiscountRemindFragment;
import com.obbevio.discountlist.DiscountRemindPresenter;
import com.obbevio.discountlist.DiscountSearchPresenter;
import com.obbevio.discountlist.DiscountTodaysFragment;
import com.obbevio.discountlist.DiscountTodaysPresenter;
import com.obbevio.fragment.brands.SelectBrandsFragment;
import com.obbevio.fragment.cards.CardBookmarksAdapter;
import com.obbevio.fragment.cards.CardsFragment;
import com.obbevio.fragment.cards.MyCardsFragment;
import com.obbevio.fragment.cards.SelectableCardsFragment;
import com.obbevio.fragment.cards.UpdateCardsFragment;
import com.obbevio.fragment.deals.DealsListPresenter;
import com.obbevio.fragment.deals.DealsSliderFragment;
import com.obbevio.fragment.discounts.CategoryHomeFragment;
import com.obbevio.fragment.discounts.CategoryTabbedFragment;
import com.obbevio.fragment.discounts.DiscountsAdapter;
import com.obbevio.fragment.discounts.DiscountsFiltersFragment;
import com.obbevio.fragment.discounts.DiscountsFragment;
import com.obbevio.fragment.filters.CategoriesFragment;
import com.obbevio.fragment.menu.NavigationDrawerFragment;
import com.obbevio.fragment.profile.ProfileFragment;
import com.obbevio.fragment.register.LoginActivity;
import com.obbevio.fragment.register.RegisterActivity;
import com.obbevio.fragment.register.TermsAndConditionsFragment;
import com.obbevio.fragment.settings.SettingsFragment;
import com.obbevio.fragment.wizard.AbstractWizardFragment;
import com.obbevio.fragment.wizard.WizardCards;
import com.obbevio.fragment.wizard.WizardCategories;
import com.obbevio.injection.modules.AWSModule;
import com.obbevio.injection.modules.AnalyticsModule;
import com.obbevio.injection.modules.AppModule;
import com.obbevio.injection.modules.NetworkModule;
import com.obbevio.injection.modules.ServicesModule;
import com.obbevio.injection.modules.StorageModule;
import com.obbevio.service.MigrationService;
import com.obbevio.service.alarm.AlarmIntentService;
import com.obbevio.service.push.PushIntentService;
import com.obbevio.view.dialog.ReportDiscountAlertDialog;

import dagger.Component;

import javax.inject.Singleton;

@Component(modules = {AppModule.class, NetworkModule.class, AnalyticsModule.class, AWSModule.class,
        ServicesModule.class, StorageModule.class})
@Singleton
public interface AppComponent {

    // Members injection resolves by the parameter's declared type, and Dagger fills only the
    // fields visible from that type. So each concrete class with its own @Inject fields needs its
    // own overload.
    void inject(ObbeVioApplication client);

    // Activities
    void inject(ChooseBranchActivity chooseBranchActivity);

    void inject(DealDetailActivity dealDetailActivity);

    void inject(DealsSelectEstatesActivity dealsSelectEstatesActivity);

    void inject(GuestRegisterActivity guestRegisterActivity);

    void inject(RatingPickerActivity ratingPickerActivity);

    void inject(ReferralsActivity referralsActivity);

    void inject(SearchEstatesActivity searchEstatesActivity);

    void inject(SearchZonesActivity searchZonesActivity);

    void inject(SortPickerActivity sortPickerActivity);

    void inject(SetupAlarmActivity setupAlarmActivity);

    // A subclass of LocationAwareActivity passed here gets only the fields declared in
    // LocationAwareActivity and its supertypes, not those of the subclass.
    void inject(LocationAwareActivity locationAwareActivity);

    void inject(SelectBrandsActivity selectBrandsActivity);

    void inject(ChangePasswordActivity changePasswordActivity);

    void inject(CategoryDiscountsActivity categoryDiscountsActivity);

    void inject(DiscountDetailsActivity discountDetailsActivity);

    void inject(SubsidiariesMapActivity subsidiariesMapActivity);

    void inject(LandingActivity landingActivity);


    void inject(LeadActivity leadActivity);

    void inject(RecoverPasswordActivity recoverPasswordActivity);

    void inject(SearchResultsActivity searchResultsActivity);

    void inject(ShareDiscountActivity shareDiscountActivity);

    void inject(SplashActivity splashActivity);

    void inject(TutorialActivity tutorialActivity);


    // Presenters
    void inject(DiscountSearchPresenter discountSearchPresenter);

    // Presenters are injected in place. The caller constructs the object and passes it in, and its
    // @Inject fields stay null until this call.
    void inject(DiscountPerCategoryPresenter discountPerCategoryPresenter);

    void inject(DiscountRemindPresenter discountRemindPresenter);

    void inject(DiscountForYouPresenter discountForYouPresenter);

    void inject(DiscountTodaysPresenter discountTodaysPresenter);

    void inject(DiscountFavPresenter discountFavPresenter);

    void inject(DealsListPresenter dealsListPresenter);

    // Fragments
    void inject(CardBookmarksAdapter cardBookmarksAdapter);

    // The grouping comments are only for reading. Dagger treats every inject overload the same,
    // whatever section it sits in.
    void inject(CategoriesFragment categoriesFragment);

    void inject(CategoryHomeFragment categoryHomeFragment);

    void inject(CategoryTabbedFragment categoryTabbedFragment);

    void inject(MyCardsFragment myCardsFragment);

    void inject(NavigationDrawerFragment navigationDrawerFragment);

    void inject(ProfileFragment profileFragment);

    void inject(SelectableCardsFragment selectableCardsFragment);

    void inject(SettingsFragment settingsFragment);

    void inject(DealsSliderFragment dealsSliderFragment);

    void inject(DiscountsFragment discountsFragment);

    void inject(DiscountFavFragment discountFavFragment);

    void inject(DiscountForYouFragment discountForYouFragment);

    void inject(DiscountPerCategoryFragment discountPerCategoryFragment);

    void inject(DiscountRemindFragment discountRemindFragment);

    void inject(DiscountTodaysFragment discountTodaysFragment);

    // Adapters can be injected as well, since members injection works on any class with @Inject
    // fields, not only Android components.
    void inject(DiscountsAdapter discountsAdapter);

    void inject(DiscountsFiltersFragment discountsFiltersFragment);

    // A wizard subclass passed here gets only AbstractWizardFragment's fields. WizardCategories
    // and WizardCards have their own overloads below, and overload resolution picks the most
    // specific static type.
    void inject(AbstractWizardFragment abstractWizardFragment);


    void inject(CardsFragment cardFragment);

    void inject(SelectBrandsFragment selectBrandsFragment);

    void inject(UpdateCardsFragment updateCardsFragment);

    // Backed by WizardCategories_MembersInjector, which runs the AbstractWizardFragment injector
    // before setting the fragment's own six fields.
    void inject(WizardCategories wizardCategories);

    void inject(WizardCards wizardCards);


    // Others
    void inject(AllDiscountsAdapter allDiscountsAdapter);

    // LoginActivity and RegisterActivity live in the fragment.register package but are injected
    // like any other activity.
    void inject(LoginActivity loginActivity);

    void inject(RegisterActivity registerActivity);

    void inject(TermsAndConditionsFragment termsAndConditionsFragment);

    // Services are injected the same way. They receive the same singleton instances as activities
    // because all of them share this component.
    void inject(MigrationService migrationService);

    void inject(AlarmIntentService alarmIntentService);

    void inject(PushIntentService pushIntentService);

    // A nested class is named through its outer class. Only the task has an inject method here,
    // not ReportDiscountAlertDialog itself.
    void inject(ReportDiscountAlertDialog.SubmitReportAsyncTask submitReportAsyncTask);

}
