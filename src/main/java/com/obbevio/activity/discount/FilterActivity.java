/*
 * Shows the discount filters screen for one Category: the static getIntent wraps the category with
 * Parceler under the "CATEGORY" extra, and onCreate unwraps it from that same key and hands it to
 * DiscountsFiltersFragment in the container. The toolbar serves as the action bar, and its Up
 * arrow behaves like Back.
 */
package com.obbevio.activity.discount;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;

import com.obbevio.ObbeVioApplication;
import com.obbevio.R;
import com.obbevio.activity.base.LocationAwareActivity;
import com.obbevio.fragment.discounts.DiscountsFiltersFragment;
import com.obbevio.model.Category;

import org.parceler.Parcels;

public class FilterActivity extends LocationAwareActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // This getIntent is the activity's own launching intent, not the static getIntent below,
        // and the key must match the one written there.
        Category mCategory = Parcels.unwrap(getIntent().getParcelableExtra("CATEGORY"));
        Log.d(ObbeVioApplication.TAG, "Category received: " + mCategory);

        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.container);
        // Adds the fragment only when the container is empty. After recreation the fragment
        // manager has already restored the earlier fragment, and replacing it again would swap in
        // a fresh instance.
        if (fragment == null) {
            fragmentManager.beginTransaction()
                    .replace(R.id.container, DiscountsFiltersFragment.newInstance(mCategory))
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // Up is handled as Back, so it navigates the same way the system back action does.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    public static Intent getIntent(Context context, Category mCategory) {
        Intent intent = new Intent(context, FilterActivity.class);
        intent.putExtra("CATEGORY", Parcels.wrap(mCategory));
        return intent;
    }
}
