/*
 * Shows the sort options, highlights the one stored in settings, and on a tap saves the chosen
 * option and closes. Two switch methods map button ids to DiscountParameters.SortBy values and
 * back. setSort stores the choice and restyles all six buttons, and onSortClicked calls it with
 * the tapped view's id before finishing. On start, either the distance option or the none option
 * is hidden, depending on whether distance filtering is enabled.
 */
package com.obbevio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obbevio.ObbeVioApplication;
import com.obbevio.R;
import com.obbevio.model.request_params.DiscountParameters;
import com.obbevio.service.interfaces.SettingsService;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class SortPickerActivity extends Activity {

    @Inject
    SettingsService settingsService;

    /**
     * Id of the highlighted button; it stays -1 until onCreate makes the first setSort call.
     */
    private int mCurrentSortId = -1;

    public static Intent getIntent(Context context) {
        return new Intent(context, SortPickerActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort_picker);

        // Injection must come before hideLocationSort and setSort below, because both read
        // settingsService.
        ObbeVioApplication.getAppComponent().inject(this);
        ButterKnife.bind(this);

        hideLocationSort();
        // Re-applies the stored sort on opening. setSort writes it back only when the
        // round-tripped value differs from the stored one.
        setSort(getIdFromCurrentSoryBy(settingsService.getPreferredSort()));
    }

    // With distance filtering on, the "none" option is hidden; otherwise the distance option is
    private void hideLocationSort() {
        View viewToHide;
        if (settingsService.isDistanceFilterEnabled()) {
            viewToHide = findViewById(R.id.sortNone);
        } else {
            viewToHide = findViewById(R.id.sortDistance);
        }
        viewToHide.setVisibility(View.GONE);
    }

    private void setSort(int id) {
        mCurrentSortId = id;

        DiscountParameters.SortBy sortBy = getSortByFromToggleId(id);

        if (sortBy != settingsService.getPreferredSort()) {
            settingsService.setPreferredSort(sortBy);
        }

        // Every button except the one matching id gets the unselected background and text color.
        // For example, id sortBenefit turns that button to the selected background with white text
        // and the other five to the unselected style.
        List<Integer> idsAsList = Arrays.asList(R.id.sortDistance, R.id.sortNone, R.id.sortBenefit, R.id.sortNewest, R.id.sortDiscount, R.id.sortDues);
        for (Integer listId : idsAsList) {
            Button buttonView = (Button) findViewById(listId);
            if (listId != id) {
                buttonView.setBackgroundResource(R.drawable.background_filter_toggle_no_selected);
                buttonView.setTextColor(getResources().getColor(R.color.background_default_btn_pressed));
            } else {
                buttonView.setBackgroundResource(R.drawable.background_filter_toggle_selected);
                buttonView.setTextColor(getResources().getColor(android.R.color.white));
            }
        }
    }

    private DiscountParameters.SortBy getSortByFromToggleId(int id) {
        // Any id outside the six cases maps to NONE.
        DiscountParameters.SortBy sortBy = DiscountParameters.SortBy.NONE;

        switch (id) {
            case R.id.sortDistance:
                sortBy = DiscountParameters.SortBy.DISTANCE;
                break;
            case R.id.sortNone:
                sortBy = DiscountParameters.SortBy.NONE;
                break;
            case R.id.sortBenefit:
                sortBy = DiscountParameters.SortBy.BENEFIT;
                break;
            case R.id.sortNewest:
                sortBy = DiscountParameters.SortBy.MODIFIED;
                break;
            case R.id.sortDiscount:
                sortBy = DiscountParameters.SortBy.PERCENT;
                break;
            case R.id.sortDues:
                sortBy = DiscountParameters.SortBy.QUOTA;
                break;
        }

        return sortBy;
    }

    private int getIdFromCurrentSoryBy(DiscountParameters.SortBy currentSortBy) {
        // A SortBy without a case below falls back to the distance button, so setSort then saves
        // DISTANCE as the preference.
        int id = R.id.sortDistance;

        switch (currentSortBy) {
            case DISTANCE:
                id = R.id.sortDistance;
                break;
            case NONE:
                id = R.id.sortNone;
                break;
            case BENEFIT:
                id = R.id.sortBenefit;
                break;
            case MODIFIED:
                id = R.id.sortNewest;
                break;
            case PERCENT:
                id = R.id.sortDiscount;
                break;
            case QUOTA:
                id = R.id.sortDues;
                break;
        }

        return id;
    }

    @OnClick({R.id.sortDistance, R.id.sortNone, R.id.sortBenefit, R.id.sortNewest, R.id.sortDiscount, R.id.sortDues})
    public void onSortClicked(View view) {
        // The preference is saved by setSort before finish is called.
        setSort(view.getId());

        finish();
    }
}
