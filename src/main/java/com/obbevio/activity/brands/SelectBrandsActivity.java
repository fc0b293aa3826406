/*
 * Adds the brand selection fragment to the container once, wires the floating save button to that
 * fragment's saveSelectedBrands, and finishes when the save emits. A failure is logged and shown
 * as a toast while the screen stays open, and the up button closes it without saving. The
 * subscription is dropped in onDestroy.
 */
package com.obbevio.activity.brands;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.obbevio.ObbeVioApplication;
import com.obbevio.R;
import com.obbevio.database.brands.BrandDao;
import com.obbevio.database.user.UserDao;
import com.obbevio.fragment.brands.SelectBrandsFragment;
import com.obbevio.view.widgets.FeedbackToast;

import javax.inject.Inject;

import rx.Observer;
import rx.Subscription;

/**
 * Lets the user change the followed brands outside the wizard: the wizard's brand grid with a
 * save button that stores the bookmarks and closes the screen.
 */
public class SelectBrandsActivity extends AppCompatActivity {

    /**
     * Set by SelectBrandsActivity_MembersInjector; the hosted fragment does the reading and saving.
     */
    @Inject
    BrandDao mBrandDao;
    @Inject
    UserDao mUserDao;

    /**
     * Kept so onDestroy can stop a pending save from finishing an activity that is already gone.
     */
    private Subscription mSubscription;

    /**
     * Plain intent with no extras; the screen needs nothing from the caller.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, SelectBrandsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills mBrandDao and mUserDao before the layout and the fragment are created.
        ObbeVioApplication.getAppComponent().inject(this);
        setContentView(R.layout.activity_select_brands);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.title_select_brands);

        // After a configuration change the fragment manager restores the fragment, so a new one is
        // added only on first creation.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, SelectBrandsFragment.newInstance())
                    .commit();
        }

        findViewById(R.id.fabSaveBrands).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveBrands();
            }
        });
    }

    private void saveBrands() {
        // The cast holds because the container only ever receives the SelectBrandsFragment added
        // in onCreate.
        SelectBrandsFragment fragment = (SelectBrandsFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        // The save starts on subscribe; the first onNext closes the screen, while completion alone
        // does nothing.
        mSubscription = fragment.saveSelectedBrands().subscribe(new Observer<Void>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.e(ObbeVioApplication.TAG, "Failed to save brands", e);
                // The screen stays open after a failure, so the same selection can be saved again.
                FeedbackToast.getInstance(SelectBrandsActivity.this, R.string.feedback_failed_api, FeedbackToast.NEGATIVE).show();
            }

            @Override
            public void onNext(Void aVoid) {
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes the screen without calling saveBrands, so the current selection is not
            // stored.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }
}
