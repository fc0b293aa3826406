/*
 * Hosts the app's main screen: a navigation drawer swaps top-level fragments into the container,
 * and a bottom bar's tabs open referrals or SmoochUtils.showForLanding. onCreate injects services,
 * binds views, restores saved flags and starts three syncs whose results go out as local
 * broadcasts. It also checks the published app version, follows a push deep link at most once and
 * registers the device for push messages. Drawer selections, back presses and the toolbar flag
 * share mPosition and mShouldShowToolbar. Every subscription made here goes into one
 * CompositeSubscription, which is cancelled in onPause and renewed in onResume.
 */
package com.obbevio.activity.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amplitude.api.Amplitude;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.mixpanel.android.mpmetrics.Survey;
import com.obbevio.ObbeVioApplication;
import com.obbevio.ObbeVioSession;
import com.obbevio.R;
import com.obbevio.activity.DealDetailActivity;
import com.obbevio.activity.RatingPickerActivity;
import com.obbevio.activity.ReferralsActivity;
import com.obbevio.activity.base.LocationAwareActivity;
import com.obbevio.activity.discount.DiscountDetailsActivity;
import com.obbevio.activity.leads.LeadActivity;
import com.obbevio.activity.search_results.SearchResultsActivity;
import com.obbevio.discountlist.DiscountFavFragment;
import com.obbevio.discountlist.DiscountRemindFragment;
import com.obbevio.fragment.deals.DealsListFragment;
import com.obbevio.fragment.deals.DealsSliderFragment;
import com.obbevio.fragment.discounts.DiscountsFragment;
import com.obbevio.fragment.discounts.FancyDiscountAdapter;
import com.obbevio.fragment.menu.NavigationDrawerFragment;
import com.obbevio.fragment.profile.ProfileFragment;
import com.obbevio.fragment.settings.SettingsFragment;
import com.obbevio.model.Deal;
import com.obbevio.model.Discount;
import com.obbevio.model.User;
import com.obbevio.model.request_params.SearchParameters;
import com.obbevio.model.response.AndroidVersionResponse;
import com.obbevio.model.response.AppData;
import com.obbevio.model.response.RegisterDeviceResponse;
import com.obbevio.model.response.ZonesResponse;
import com.obbevio.network.api.DataRetroService;
import com.obbevio.network.api.LocationRetroService;
import com.obbevio.network.api.UserRetroService;
import com.obbevio.service.interfaces.AnalyticsService;
import com.obbevio.service.interfaces.MixpanelService;
import com.obbevio.service.interfaces.SettingsService;
import com.obbevio.service.sync.SyncUtils;
import com.obbevio.utils.FeedbackBottomBar;
import com.obbevio.utils.RxUtils;
import com.obbevio.utils.SmoochUtils;
import com.obbevio.utils.Utils;
import com.obbevio.view.dialog.GuestAnnoyingDialog;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabClickListener;

import hugo.weaving.DebugLog;

import java.io.IOException;
import java.util.Collections;

import javax.inject.Inject;
import javax.inject.Named;

import org.parceler.Parcels;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class LandingActivity extends LocationAwareActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks,
        DealsListFragment.OnListFragmentInteractionListener, FancyDiscountAdapter.OnSuggestedClickListener {

    /**
     * Intent extra that names which other extra holds the push deep-link value, as written by the
     * push getIntent.
     */
    private static final String EXTRA_KEY = "EXTRA_KEY";
    /**
     * Intent extra that flags a launch from a push notification; deep-link extras are read only
     * when it is true.
     */
    private static final String IS_PUSH = "IS_PUSH";
    /**
     * Saved-state key that records that the push deep link was already followed, so a recreated
     * screen does not open it again.
     */
    private static final String PUSH_CONSUMED = "PUSH_CONSUMED";
    /**
     * Saved-state key for the toolbar-visibility flag, written in onSaveInstanceState and read
     * back in onCreate.
     */
    public static final String SHOULD_SHOW_TOOLBAR = "should_hide_toolbar";
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @Bind(R.id.coordinator)
    CoordinatorLayout coordinator;
    @Bind(R.id.container)
    View container;

    private GoogleCloudMessaging gcm;

    @Inject
    @Named("data_service_v2")
    DataRetroService mDataRetroService;

    @Inject
    @Named("location_service_v2")
    LocationRetroService mLocationRetroService;

    @Inject
    @Named("user_service_v2")
    UserRetroService mUserRetroService;

    @Inject
    ObbeVioSession mSession;

    @Inject
    AnalyticsService mAnalyticsService;

    @Inject
    MixpanelService mMixpanelService;

    @Inject
    SettingsService settingsService;

    private NavigationDrawerFragment mNavigationDrawerFragment;
    private BottomBar mBottomBar;

    /**
     * Drawer position of the screen now shown, starting at 0. It is rolled back when a guest is
     * refused positions 3 or 4, and onBackPressed returns to 0 before leaving.
     */
    private int mPosition;

    /**
     * Holds every subscription started here; it is unsubscribed in onPause and may be replaced in
     * onResume.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();
    /**
     * Last value passed to setActionBarVisible, kept so that it survives recreation.
     */
    private boolean mShouldShowToolbar;
    /**
     * Name of the deep-link extra, set only for push launches, and empty when the intent has none.
     */
    private String mExtraKey;
    /**
     * Deep-link value, read under the name in mExtraKey; it stays null when that name is empty.
     */
    private String mExtraValue;
    private boolean mIsPush = false;
    private boolean mPushConsumed = false;

    /**
     * Starts the screen as the root of a fresh task: NEW_TASK with CLEAR_TASK removes every
     * activity already in that task.
     */
    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, LandingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    @DebugLog
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ObbeVioApplication.getAppComponent().inject(this);
        setContentView(R.layout.activity_landing);
        // Views must be bound before setSupportActionBar and setActionBarVisible use toolbar
        // below.
        ButterKnife.bind(this);
        getIntentExtras();

        SyncUtils.triggerRefresh();

        setSupportActionBar(toolbar);

        // The toolbar flag and the consumed-push flag are restored here, before the deep-link
        // check reads mPushConsumed. On a first creation the flag comes from the drawer's first
        // selection, made while the layout was inflated and the toolbar not yet bound.
        if (savedInstanceState != null) {
            mShouldShowToolbar = savedInstanceState.getBoolean(SHOULD_SHOW_TOOLBAR, false);
            mPushConsumed = savedInstanceState.getBoolean(PUSH_CONSUMED, false);
        }
        setActionBarVisible(mShouldShowToolbar);

        // A logged-in user is identified to the Mixpanel service, SmoochUtils and Amplitude, while
        // guests skip this step.
        User loggedUser = mUserRetroService.getLoggedUser();
        if (loggedUser != null) {
            mMixpanelService.setUser(loggedUser);
            SmoochUtils.setUser(loggedUser);
            Amplitude.getInstance().setUserProperties(loggedUser.getAsMixpanelJson());
        }

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mNavigationDrawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);

        // Connects the drawer fragment to the drawer layout; drawer selections then arrive in
        // onNavigationDrawerItemSelected.
        mNavigationDrawerFragment.setUp(R.id.navigation_drawer, mDrawerLayout);

        // After the data service fetches and stores zones, a local ESTATES_DOWNLOADED broadcast
        // tells listening screens the data is ready. Failures are only printed.
        mSubscriptions.add(mDataRetroService.getAndSyncZones().subscribe(new Action1<ZonesResponse>() {
            @Override
            public void call(ZonesResponse zonesResponse) {
                Log.d(LandingActivity.class.getName(), "Successfully synchronized zones.");
                Intent intent = new Intent("com.obbevio.intent.action.ESTATES_DOWNLOADED");
                LocalBroadcastManager.getInstance(LandingActivity.this).sendBroadcast(intent);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                try {
                    throwable.printStackTrace();
                } catch (Exception e) {
                    Log.d(ObbeVioApplication.TAG, "Error");
                }
            }
        }));

        // Observed on the main thread because the callback may show a dialog.
        mSubscriptions.add(mDataRetroService.getActualAndroidVersion().observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<AndroidVersionResponse>() {
                    @Override
                    public void call(AndroidVersionResponse androidVersionResponse) {
                        // Offer an update when the running version doesn't match the latest published one
                        if (!"4.4.8 (g7f33a80)".startsWith(androidVersionResponse.getData().getVersion())) {
                            // The version test uses startsWith on the literal, so any reported
                            // version that is a prefix of it counts as current. Even an outdated
                            // version shows the dialog only when the settings service allows it.
                            if (settingsService.shouldShowUpdateDialog()) {
                                openUpdateDialog();
                            }
                        }
                        // Runs whatever the version result, so the server's deals switch is stored
                        // on every successful check.
                        settingsService.setShowDeals(androidVersionResponse.getData().isDeals());
            }

        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                try {
                    throwable.printStackTrace();
                }
                catch (Exception e) {
                    Log.d(ObbeVioApplication.TAG, "Error");
                }
            }
        }));


        // After app data syncs, three local broadcasts go out in order: cards, brands, then the
        // notice that the crucial requests have arrived.
        mSubscriptions.add(mDataRetroService.getAndSyncAppData().subscribe(
                new Action1<AppData>() {
                    @Override
                    public void call(AppData appData) {
                        Intent intent = new Intent("com.obbevio.intent.action.CARDS_DOWNLOADED");
                        LocalBroadcastManager.getInstance(LandingActivity.this).sendBroadcast(intent);

                        intent = new Intent("com.obbevio.intent.action.BRANDS_DOWNLOADED");
                        LocalBroadcastManager.getInstance(LandingActivity.this).sendBroadcast(intent);

                        intent = new Intent("com.obbevio.intent.action.CRUCIAL_REQUESTS_REACHED");
                        LocalBroadcastManager.getInstance(LandingActivity.this).sendBroadcast(intent);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        try {
                            throwable.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        ));

        // Handle a push notification's deep link only once, also across recreation
        if (mIsPush && !mPushConsumed && !TextUtils.isEmpty(mExtraKey) && !TextUtils.isEmpty(mExtraValue)) {
            // Marked consumed before dispatching, so a key that matches none of the four cases is
            // also consumed and opens nothing. The value must parse as a long: key brand_search
            // with value 42 runs searchByBrand(42).
            mPushConsumed = true;
            if (mExtraKey.equals("brand_search")) {
                searchByBrand(Long.parseLong(mExtraValue));
            } else if (mExtraKey.equals("tag_search")) {
                searchByTag(Long.parseLong(mExtraValue));
            } else if (mExtraKey.equals("discount_search")) {
                openDiscountDetail(Long.parseLong(mExtraValue));
            } else if (mExtraKey.equals("lead_search")) {
                openLeadDetail(Long.parseLong(mExtraValue));
            }
        }

        mDataRetroService.postErrorsIfAny();
        // Runs on every creation; it only contacts GCM when no token is stored yet.
        registerDevice();

        // Attached with the saved state, so the bottom-bar state written in onSaveInstanceState is
        // restored. Tab 1 acts as a button: the selection moves straight back to tab 0, then
        // referrals open unless a guest dialog is shown instead. Reselecting tab 0 calls
        // SmoochUtils.showForLanding.
        mBottomBar = FeedbackBottomBar.attachShy(coordinator, getCurrentFocus(), savedInstanceState, new OnTabClickListener() {
            @Override
            public void onTabSelected(int position) {
                if (position == 1) {
                    mBottomBar.selectTabAtPosition(0, false);
                    if (!GuestAnnoyingDialog.showIfGuest(mSession, LandingActivity.this)) {
                        startActivity(ReferralsActivity.getIntent(LandingActivity.this));
                    }
                }
            }

            @Override
            public void onTabReSelected(int position) {
                if (position == 0) {
                    SmoochUtils.showForLanding(LandingActivity.this);
                }
            }
        });

        mSession.setIsUpdatingPrefs(false);
    }

    private void openLeadDetail(long id) {
        startActivity(LeadActivity.getIntent(this, id));
    }


    /**
     * Only logs whether Mixpanel has a survey for this user and what its questions are; nothing is
     * shown. Called on every resume.
     */
    private void checkForSurveys() {
        MixpanelAPI mixpanelAPI = MixpanelAPI.getInstance(this, getString(R.string.mixpanel_token));
        MixpanelAPI.People people = mixpanelAPI.getPeople();
        Survey survey = people.getSurveyIfAvailable();
        if (survey != null) {
            Log.d(ObbeVioApplication.TAG, survey.getQuestions() == null ? "survey null a" : survey.getQuestions().toString());
        } else {
            Log.d(ObbeVioApplication.TAG, "survey null");
        }
    }

    private void openDiscountDetail(long discountId) {
        startActivity(DiscountDetailsActivity.getIntent(this, discountId));
    }

    /**
     * Reads the extras written by the push getIntent, and only when IS_PUSH is true. The value is
     * looked up under the name stored in EXTRA_KEY, so with EXTRA_KEY = tag_search the value comes
     * from the tag_search extra.
     */
    private void getIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                mIsPush = extras.getBoolean(IS_PUSH, false);
                if (mIsPush) {
                    mExtraKey = extras.getString(EXTRA_KEY, "");
                    if (!TextUtils.isEmpty(mExtraKey)) {
                        mExtraValue = extras.getString(mExtraKey, "");
                    }
                }
            }
        }
    }

    /**
     * Shows the update prompt and records in settings that it has been shown.
     */
    private void openUpdateDialog() {
        AlertDialog.Builder dialog = createUpdateDialog();
        dialog.show();
        settingsService.setShowedUpdateDialog(true);
    }

    /**
     * The positive button goes to the store page via Utils.toPlayStore, and the negative button
     * only closes the dialog.
     */
    private AlertDialog.Builder createUpdateDialog() {
        return new AlertDialog.Builder(this)
                .setTitle(R.string.update_version_title)
                .setMessage(R.string.update_version_message)
                .setPositiveButton(R.string.update_version_option, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Utils.toPlayStore(LandingActivity.this);
                    }
                })
                .setNegativeButton(R.string.remind_me_later, null);
    }

    /**
     * Swaps the top-level screen for a drawer position. mPosition changes first and is rolled
     * back, together with the drawer's checked item, when a guest is shown the dialog for
     * favorites (3) or reminders (4). That path and unknown positions return before any view
     * changes. Positions 0 and 1 also store the last branch as 1 and 2.
     */
    @DebugLog
    @Override
    public void onNavigationDrawerItemSelected(int position) {
        Fragment fragment;
        int oldPosition = mPosition;
        mPosition = position;
        switch (position) {
            case 0:
                settingsService.setLastBranch(1);
                fragment = DiscountsFragment.newInstance();
                break;
            case 1:
                settingsService.setLastBranch(2);
                fragment = DealsSliderFragment.newInstance();
                break;
            case 2:
                fragment = ProfileFragment.newInstance();
                break;
            case 3:
                if (GuestAnnoyingDialog.showIfGuest(mSession, this)) {
                    mPosition = oldPosition;
                    mNavigationDrawerFragment.setItemChecked(oldPosition);
                    return;
                }
                fragment = DiscountFavFragment.newInstance();
                break;
            case 4:
                if (GuestAnnoyingDialog.showIfGuest(mSession, this)) {
                    mPosition = oldPosition;
                    mNavigationDrawerFragment.setItemChecked(oldPosition);
                    return;
                }
                fragment = DiscountRemindFragment.newInstance();
                break;
            case 5:
                fragment = SettingsFragment.newInstance();
                break;
            default:
                Log.e(LandingActivity.class.getName(), "Option not implemented. Option = " + position);
                return;
        }

        // The right drawer can open only on position 0, and every other position locks it closed.
        // The toolbar is hidden for position 0 and shown everywhere else.
        if (mDrawerLayout != null) {
            if (position == 0) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.RIGHT);
            } else {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
            }
        }
        setActionBarVisible(position != 0);
        // Pops every back-stack entry, including those from loadFragment, so the new fragment
        // replaces a clean container. The bottom bar is hidden on each switch.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        if (mBottomBar != null) {
            mBottomBar.hide();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();

    }

    @DebugLog
    public void setActionBarVisible(boolean isVisible) {
        mShouldShowToolbar = isVisible;
        if (toolbar != null) {
            toolbar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Adds a fragment on top of the current one with a back-stack entry, so back removes it before
     * any drawer navigation. A drawer selection clears all such entries.
     */
    public void loadFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).addToBackStack(null).commit();
    }

    @Override
    public void onResume() {
        super.onResume();

        checkForSurveys();

        // An unsubscribed composite cancels anything added to it later, so a fresh one is swapped
        // in after onPause has unsubscribed the old one.
        mSubscriptions = RxUtils.getNewCompositeSubIfUnsubscribed(mSubscriptions);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(SHOULD_SHOW_TOOLBAR, mShouldShowToolbar);
        outState.putBoolean(PUSH_CONSUMED, mPushConsumed);
        // Saves bottom-bar state for FeedbackBottomBar.attachShy to read on recreation; mBottomBar
        // is set in onCreate before this can run.
        mBottomBar.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels whatever sync, version or device-registration calls are still running.
        RxUtils.unsubscribeIfNotNull(mSubscriptions);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Back first closes any open drawer, then pops a fragment added by loadFragment, then returns
     * to position 0. Only on position 0, with nothing left to pop, does the default back leave the
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(Gravity.LEFT) || mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawers();
        } else {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
            } else {
                if (mPosition != 0) {
                    mNavigationDrawerFragment.selectItem(0, false);
                } else {
                    super.onBackPressed();
                }
            }
        }
    }

    /**
     * A stored token is only passed to Mixpanel. Without one, and only when servicesConnected is
     * true, a token is requested from GCM on a background thread and then sent to the API on the
     * main thread. It is stored only after the API accepts it, so a failure retries on the next
     * onCreate.
     */
    private void registerDevice() {
        final String token = settingsService.getGCMToken();
        Log.d(ObbeVioApplication.TAG, "Registered GCM token present: " + !TextUtils.isEmpty(token));
        if (TextUtils.isEmpty(token) && servicesConnected()) {
            Log.d(ObbeVioApplication.TAG, "GCM Token not found. It may also be because of new application version.");
            final GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
            new AsyncTask<Void, Void, String>() {

                @Override
                protected String doInBackground(Void[] params) {
                    // Stays null when registration throws. The exception is always logged, and it
                    // goes to Crashlytics with the user id only for a logged-in user.
                    String gcmToken = null;
                    try {
                        Log.d(ObbeVioApplication.TAG, "Registering device onto GCM");
                        gcmToken = gcm.register("YOUR_GCM_SENDER_ID");
                    } catch (IOException e) {
                        User user = mUserRetroService.getLoggedUser();
                        if (user != null) {
                            Crashlytics.setLong("user_id", user.getId());
                            Crashlytics.logException(e);
                        }
                        Log.w(ObbeVioApplication.TAG, "Failed to retrieve GCM token", e);
                    }
                    return gcmToken;
                }

                @Override
                protected void onPostExecute(final String gcmToken) {
                    super.onPostExecute(gcmToken);
                    if (!TextUtils.isEmpty(gcmToken)) {
                        Log.d(ObbeVioApplication.TAG, "Successfully retrieved GCM token. Registering onto API.");
                        mSubscriptions.add(mUserRetroService.registerDevice(gcmToken).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<RegisterDeviceResponse>() {
                            @Override
                            public void onCompleted() {
                            }

                            // On API failure the token is not stored but is still given to
                            // Mixpanel, and any exception from that step is swallowed.
                            @Override
                            public void onError(Throwable e) {
                                User user = mUserRetroService.getLoggedUser();
                                if (user != null) {
                                    Crashlytics.setLong("user_id", user.getId());
                                    Crashlytics.logException(e);
                                }

                                try {
                                    Crashlytics.log(Log.WARN, ObbeVioApplication.TAG, "Failed to register device.");
                                    mMixpanelService.setRegistrationId(gcmToken);
                                } catch (Exception e1) {
                                    Log.d(ObbeVioApplication.TAG, "Error");
                                }
                            }

                            @Override
                            public void onNext(RegisterDeviceResponse registerDeviceResponse) {
                                Log.d(ObbeVioApplication.TAG, "Successfully registered device.");
                                settingsService.storeGCMToken(gcmToken);
                                mMixpanelService.setRegistrationId(gcmToken);
                            }
                        }));
                    } else {
                        Log.d(ObbeVioApplication.TAG, "The retrieved token was empty! Received token: " + gcmToken);
                    }
                }
            }.execute();
        } else if (!TextUtils.isEmpty(token)) {
            mMixpanelService.setRegistrationId(token);
        }
    }

    @Override
    public void onDealClicked(Deal item, ImageView imageDeal) {
        mAnalyticsService.trackDealClicked(item);
        Intent dealDetailActivity = new Intent(this, DealDetailActivity.class);
        dealDetailActivity.putExtra("extra_deal", Parcels.wrap(item));
        startActivity(dealDetailActivity);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }


    @Override
    public void onSuggestedDiscountClicked(Discount item) {
        if (item != null) {
            mAnalyticsService.trackViewHighlightedDiscountDetail(item, getLocationIfAny());
            startActivity(DiscountDetailsActivity.getIntent(this, item, null));
        }
    }

    @Override
    public void onSuggestedDiscountLongClick(Discount item) {

    }

    @Override
    public void onSuggestedLeadClicked(Discount lead) {

    }

    @Override
    public void onRatingClicked(Discount mItem) {
        if (!GuestAnnoyingDialog.showIfGuest(mSession, this)) {
            RatingPickerActivity.showRatingDialogFor(this, mItem);
        }
    }

    /**
     * Opens search results filtered by a one-element tag list.
     */
    private void searchByTag(long tagId) {
        SearchParameters searchParameters = new SearchParameters();
        searchParameters.setTags(Collections.singletonList(tagId));
        Intent intent = SearchResultsActivity.getIntent(this, searchParameters);
        startActivity(intent);
    }

    /**
     * Opens search results filtered by a single brand id.
     */
    private void searchByBrand(long brandId) {
        SearchParameters searchParameters = new SearchParameters();
        searchParameters.setBrandId(brandId);
        Intent intent = SearchResultsActivity.getIntent(this, searchParameters);
        startActivity(intent);
    }

    /**
     * Builds a launch intent that may carry one deep link: the key's name goes under EXTRA_KEY and
     * the value under the key itself. Key discount_search with value 7 yields
     * EXTRA_KEY=discount_search and discount_search=7, and an empty key adds neither.
     */
    public static Intent getIntent(Context context, boolean isPush, String extraKey, String extraValue) {
        Intent intent = new Intent(context, LandingActivity.class);
        intent.putExtra(IS_PUSH, isPush);
        if (!TextUtils.isEmpty(extraKey)) {
            intent.putExtra(EXTRA_KEY, extraKey);
            intent.putExtra(extraKey, extraValue);
        }
        return intent;
    }

}
