/*
 * Shows a toolbar with an up button over the categories fragment, which is added to the container
 * only on first creation; the up button finishes the screen.
 */
package com.obbevio.activity.categories;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.obbevio.R;
import com.obbevio.fragment.filters.CategoriesFragment;

/**
 * Hosts CategoriesFragment, which saves the bookmarked categories and closes this screen.
 */
public class SelectCategoriesActivity extends AppCompatActivity {

    /**
     * Plain intent with no extras; the fragment gets no arguments from the caller.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, SelectCategoriesActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_categories);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is not null here only because setSupportActionBar ran on the line
        // before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.title_select_categories);

        // A restored activity already holds the fragment.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, CategoriesFragment.newInstance())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Finishing returns to whichever screen opened this one rather than to a declared
            // parent.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
