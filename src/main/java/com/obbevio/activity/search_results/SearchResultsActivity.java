/*
 * Hosts a discount search result list for a given set of search parameters, with a toolbar, a
 * filter button and a feedback bottom bar. The parameters come from the intent built by getIntent,
 * or from saved state, and are passed to DiscountSearchFragment. The filter button opens
 * FilterActivity, and onResume refreshes its icon from the critical filter setting, so the icon is
 * current on return. Selecting bottom bar tab 1 opens referrals, and reselecting tab 0 calls
 * SmoochUtils.showForSearch.
 */
package com.obbevio.activity.search_results;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obbevio.ObbeVioApplication;
import com.obbevio.ObbeVioSession;
import com.obbevio.R;
import com.obbevio.activity.ReferralsActivity;
import com.obbevio.activity.base.LocationAwareActivity;
import com.obbevio.activity.discount.FilterActivity;
import com.obbevio.discountlist.DiscountSearchFragment;
import com.obbevio.model.request_params.SearchParameters;
import com.obbevio.service.interfaces.SettingsService;
import com.obbevio.utils.FeedbackBottomBar;
import com.obbevio.utils.SmoochUtils;
import com.obbevio.view.dialog.GuestAnnoyingDialog;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabClickListener;

import javax.inject.Inject;

public class SearchResultsActivity extends LocationAwareActivity {

    /**
     * Key used both for the launching intent's extra and for the saved-state lookup in onCreate.
     */
    private static final String EXTRA_SEARCH_PARAMETERS =
            "com.obbevio.intent.extra.EXTRA_SEARCH_PARAMETERS";
    @Inject ObbeVioSession mSession;
    @Inject SettingsService mSettingsService;
    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.coordinator) CoordinatorLayout coordinator;
    @Bind(R.id.fab) FloatingActionButton fab;

    private BottomBar mBottomBar;

    /**
     * onCreate reads the parameters back with getSerializable and casts them to SearchParameters.
     */
    public static Intent getIntent(Context context,
                                    SearchParameters searchParameters) {

        Intent intent = new Intent(context, SearchResultsActivity.class);
        intent.putExtra(EXTRA_SEARCH_PARAMETERS, searchParameters);
        return intent;
    }

    @Override
    protected void onResume() {

        super.onResume();

        // The icon is chosen on every resume, so a change made in FilterActivity is shown as soon
        // as this screen returns.
        fab.setImageResource(mSettingsService.isCriticalFilterEnabled()
                             ? R.drawable.ic_filter_white_24dp
                             : R.drawable.ic_filter_outline_white_24dp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_search_results);

        ObbeVioApplication.getAppComponent().inject(this);

        ButterKnife.bind(this);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        // The empty then-branch means the only effect is to throw when neither source holds the
        // key. Because && binds tighter than ||, this reads as: the extras have the key, or the
        // saved state has it.
        if (extras != null
            && extras.containsKey(EXTRA_SEARCH_PARAMETERS)
            || savedInstanceState != null
               && savedInstanceState.containsKey(EXTRA_SEARCH_PARAMETERS)) {
        } else {

            throw new IllegalArgumentException("Parameters to execute search weren't provided");
        }

        // The intent extras are used whenever the intent has any extras; saved state is read only
        // when extras is null.
        final SearchParameters searchParameters = (SearchParameters) (extras != null
                                                                      ? extras.getSerializable(
                EXTRA_SEARCH_PARAMETERS)
                                                                      : savedInstanceState.getSerializable(
                                                                              EXTRA_SEARCH_PARAMETERS));

        setSupportActionBar(toolbar);

        // The up arrow enabled here is handled in onOptionsItemSelected as a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // After recreation the fragment manager restores the earlier fragment in R.id.container,
        // so a new one is added only on first creation.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {

            getSupportFragmentManager().beginTransaction()
                                       .add(R.id.container,
                                            DiscountSearchFragment.newInstance(searchParameters))
                                       .commit();
        }

        // attachShy receives savedInstanceState so the bar can restore what onSaveInstanceState
        // stored. mBottomBar is assigned here and is used later by the tab listener and
        // onSaveInstanceState.
        mBottomBar = FeedbackBottomBar.attachShy(coordinator,
                                                 getCurrentFocus(),
                                                 savedInstanceState,
                                                 new OnTabClickListener() {

                                                     @Override
                                                     public void onTabSelected(int position) {

                                                         if (position == 1) {

                                                             // Tab 0 is reselected straight away, so tab 1 never
                                                             // stays current and acts like a button.
                                                             mBottomBar.selectTabAtPosition(0,
                                                                                            false);

                                                             // Referrals open only when showIfGuest returns
                                                             // false.
                                                             if (!GuestAnnoyingDialog.showIfGuest(
                                                                     mSession,
                                                                     SearchResultsActivity.this)) {

                                                                 startActivity(new Intent(SearchResultsActivity.this,
                                                                                          ReferralsActivity.class));
                                                             }
                                                         }
                                                     }

                                                     @Override
                                                     public void onTabReSelected(int position) {

                                                         // Reselecting tab 0 passes the same search
                                                         // parameters the fragment was created with.
                                                         if (position == 0) {

                                                             SmoochUtils.showForSearch(
                                                                     SearchResultsActivity.this,
                                                                     searchParameters);
                                                         }
                                                     }
                                                 });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home acts as back, but the super call still runs for every item, including this one.
        if (item.getItemId() == android.R.id.home) {

            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reached through the binder's debounced listener; runOnUiThread runs the block at once when
     * already on the UI thread, otherwise it posts it.
     */
    @OnClick(R.id.fab)
    public void openFilters() {

        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                startActivity(new Intent(SearchResultsActivity.this, FilterActivity.class));
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        // The bar writes its state into the same bundle that onCreate passes to attachShy on
        // recreation.
        mBottomBar.onSaveInstanceState(outState);
    }
}
