/*
 * Shows the discounts of one category in a tabbed fragment, with a filter button, a connectivity
 * banner and a bottom bar. The category first comes from an intent extra, but onResume replaces it
 * with the preferred category from SettingsService, which getIntent also writes. While the screen
 * is resumed, a receiver registered both locally and with the context shows the banner whenever
 * Utils.hasInternet is false. onPause removes both registrations and unsubscribes the
 * subscriptions. The bottom bar's second tab opens referrals unless the guest dialog is shown, and
 * reselecting the first tab calls SmoochUtils.showForCategory.
 */
package com.obbevio.activity.discount;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obbevio.ObbeVioApplication;
import com.obbevio.ObbeVioSession;
import com.obbevio.R;
import com.obbevio.activity.ReferralsActivity;
import com.obbevio.activity.base.LocationAwareActivity;
import com.obbevio.fragment.discounts.CategoryTabbedFragment;
import com.obbevio.model.Category;
import com.obbevio.service.interfaces.SettingsService;
import com.obbevio.utils.FeedbackBottomBar;
import com.obbevio.utils.RxUtils;
import com.obbevio.utils.SmoochUtils;
import com.obbevio.utils.Utils;
import com.obbevio.view.dialog.GuestAnnoyingDialog;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabClickListener;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

public class CategoryDiscountsActivity extends LocationAwareActivity {
    /**
     * This key is looked up both in the intent extras and in savedInstanceState when the activity
     * is created.
     */
    private static final String EXTRA_CATEGORY = "com.obbevio.intent.extra.EXTRA_CATEGORY";

    @Bind(R.id.banner_connectivity)
    View mConnectivityView;
    @Bind(R.id.coordinator)
    CoordinatorLayout coordinator;
    @Bind(R.id.fabDiscountFilter)
    FloatingActionButton fabDiscountFilter;

    @Inject
    ObbeVioSession mSession;
    @Inject
    SettingsService mSettingsService;

    /**
     * Set from the extra in onCreate and overwritten with the preferred category on every
     * onResume. The fragment gets the onCreate value, while filters and the Smooch call use
     * whichever value is current.
     */
    private Category mCategory;
    /**
     * It must be renewed in onResume for the same reason as on the change-password screen: an
     * unsubscribed composite would unsubscribe new additions at once.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();
    /**
     * The tab listener needs this field to reset the selection, and onSaveInstanceState needs it
     * to save the bar's state.
     */
    private BottomBar mBottomBar;

    @Override
    public void onResume() {
        super.onResume();
        mSubscriptions = RxUtils.getNewCompositeSubIfUnsubscribed(mSubscriptions);
        mCategory = mSettingsService.getPreferredCategory();

        // The filled icon means a critical filter is on or a subcategory is selected, and the
        // outline icon means neither. This has to run after mCategory is refreshed, because
        // isSubCategorySelected reads it.
        fabDiscountFilter.setImageResource(
                mSettingsService.isCriticalFilterEnabled() || isSubCategorySelected()
                        ? R.drawable.ic_filter_white_24dp
                        : R.drawable.ic_filter_outline_white_24dp
        );

        setUpConnectivityReceiver();
    }

    /**
     * Only CONNECTIVITY_ACTION changes anything; the other action in the filter is delivered but
     * ignored. The null check covers a broadcast that arrives after the views are unbound.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                Log.d(ObbeVioApplication.TAG, "Connectivity status changed!");
                if (mConnectivityView != null) {
                    mConnectivityView.setVisibility(!Utils.hasInternet(context) ? View.VISIBLE : View.GONE);
                }
            }
        }
    };

    /**
     * Local broadcasts only carry intents sent through LocalBroadcastManager, so the system
     * connectivity broadcast reaches the receiver only through the context registration. Both
     * registrations must stay paired with the two unregister calls in onPause. The banner is also
     * set at once, so it is right without waiting for a broadcast.
     */
    private void setUpConnectivityReceiver() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.obbevio.intent.action.CRUCIAL_REQUESTS_REACHED");
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, intentFilter);
        registerReceiver(mReceiver, intentFilter);

        if (mConnectivityView != null) {
            mConnectivityView.setVisibility(!Utils.hasInternet(this) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * True when the category has a bookmarked collection that lacks its own id. For example, id 5
     * with bookmarked [7, 9] gives true, [5, 7] gives false and a null collection gives false.
     * mCategory must already be set.
     */
    private boolean isSubCategorySelected() {
        return mCategory.getBookmarked() != null
                && !mCategory.getBookmarked().contains(mCategory.getId());
    }

    @Override
    public void onPause() {
        super.onPause();
        RxUtils.unsubscribeIfNotNull(mSubscriptions);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        unregisterReceiver(mReceiver);
    }

    /**
     * Besides adding the extra, this stores the category as the preferred one, which is what
     * onResume reads back. With a null service only the extra is set.
     */
    public static Intent getIntent(Context context, Category category, SettingsService settingsService) {
        Intent intent = new Intent(context, CategoryDiscountsActivity.class);
        intent.putExtra(EXTRA_CATEGORY, category);

        if (settingsService != null) {
            settingsService.setPreferredCategory(category);
        }

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_discounts);
        ButterKnife.bind(this);
        ObbeVioApplication.getAppComponent().inject(this);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The bundle is used whenever it is non-null; savedInstanceState is read only when the
        // intent carries no extras. If neither holds the key, creation fails with
        // IllegalArgumentException.
        if ((bundle != null && bundle.containsKey(EXTRA_CATEGORY)) ||
                (savedInstanceState != null && savedInstanceState.containsKey(EXTRA_CATEGORY))) {
            mCategory = (bundle != null)
                    ? (Category) bundle.getSerializable(EXTRA_CATEGORY)
                    : (Category) savedInstanceState.getSerializable(EXTRA_CATEGORY);
        } else {
            throw new IllegalArgumentException("Parameters to execute search weren't provided");
        }

        // The fragment is added only to an empty container, so a recreated activity keeps the
        // restored fragment instead of stacking a second one.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, CategoryTabbedFragment.newInstance(mCategory))
                    .commit();
        }

        // savedInstanceState is passed so the bar can restore what onSaveInstanceState stored
        // through mBottomBar.
        mBottomBar = FeedbackBottomBar.attachShy(
                coordinator,
                getCurrentFocus(),
                savedInstanceState,
                new OnTabClickListener() {
                    @Override
                    public void onTabSelected(int position) {
                        // Tab 1 works as a button: the selection goes straight back to tab 0, and
                        // the referrals screen starts only when showIfGuest returns false.
                        if (position == 1) {
                            mBottomBar.selectTabAtPosition(0, false);
                            if (!GuestAnnoyingDialog.showIfGuest(mSession, CategoryDiscountsActivity.this)) {
                                startActivity(new Intent(CategoryDiscountsActivity.this, ReferralsActivity.class));
                            }
                        }
                    }

                    @Override
                    public void onTabReSelected(int position) {
                        if (position == 0) {
                            SmoochUtils.showForCategory(CategoryDiscountsActivity.this, mCategory);
                        }
                    }
                });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This relies on onCreate having assigned mBottomBar.
        mBottomBar.onSaveInstanceState(outState);
    }

    @OnClick(R.id.fabDiscountFilter)
    void openFilters() {
        // The click arrives on the main thread, where runOnUiThread runs the Runnable at once. The
        // category passed is the one held at click time.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startActivity(FilterActivity.getIntent(CategoryDiscountsActivity.this, mCategory));
            }
        });
    }
}
