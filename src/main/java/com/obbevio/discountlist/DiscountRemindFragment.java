/*
 * Shows the discounts that have active alarms, using a DiscountRemindPresenter as its presenter.
 * The adapter is built lazily over the base provider. Tapping an item opens its details, and a
 * long press asks for confirmation and cancels its alarm through the presenter. A ViewFlipper
 * switches between loading (child 0), list (1) and empty (2). Pagination, metadata, refresh and
 * error callbacks do nothing here.
 */
package com.obbevio.discountlist;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obbevio.ObbeVioApplication;
import com.obbevio.ObbeVioSession;
import com.obbevio.R;
import com.obbevio.activity.RatingPickerActivity;
import com.obbevio.activity.discount.DiscountDetailsActivity;
import com.obbevio.fragment.discounts.FancyDiscountAdapter;
import com.obbevio.model.Discount;
import com.obbevio.model.response.DiscountsMetadata;
import com.obbevio.view.dialog.GuestAnnoyingDialog;

import java.util.ArrayList;

import javax.inject.Inject;

public class DiscountRemindFragment extends BaseDiscountFragment {

    /**
     * The session is used only to check for a guest before opening the rating picker.
     */
    @Inject ObbeVioSession mSession;

    @Bind(R.id.root_flipper) ViewFlipper viewFlipper;
    @Bind(R.id.alarms_list) RecyclerView list;

    private FancyDiscountAdapter mAdapter;

    public DiscountRemindFragment() {
    }

    @Override
    protected BaseDiscountPresenter createPresenter() {
        return new DiscountRemindPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turning on the options menu is what makes onCreateOptionsMenu run and set the action bar
        // title.
        setHasOptionsMenu(true);
        ObbeVioApplication.getAppComponent().inject(this);
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // Built once: the first call gives the provider an empty list before wrapping it, and
        // later calls return the same adapter.
        if (mAdapter == null) {
            getProvider().setData(new ArrayList<Discount>());
            mAdapter = new FancyDiscountAdapter(getProvider(), new FancyDiscountAdapter.OnSuggestedClickListener() {
                @Override
                public void onSuggestedDiscountClicked(Discount item) {
                    Intent intent = DiscountDetailsActivity.getIntent(getActivity(), item);
                    startActivity(intent);
                }

                // Lead clicks are ignored on this screen.
                @Override
                public void onSuggestedLeadClicked(Discount lead) {

                }

                @Override
                public void onSuggestedDiscountLongClick(final Discount item) {
                    // The dialog has only a positive button; dismissing it leaves the alarm in
                    // place.
                    new AlertDialog.Builder(getActivity())
                            .setTitle("Borrar alarma")
                            .setMessage("Esta seguro que desea cancelar la alarma?")
                            .setPositiveButton("SI", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    ((DiscountRemindPresenter) mPresenter).cancelAlarm(item);
                                }})
                            .show();
                }

                @Override
                public void onRatingClicked(Discount mItem) {
                    // The rating picker opens only when showIfGuest returns false.
                    if(!GuestAnnoyingDialog.showIfGuest(mSession, getContext())) {
                        RatingPickerActivity.showRatingDialogFor(DiscountRemindFragment.this.getContext(), mItem);
                    }
                }
            });
        }
        return mAdapter;
    }

    private ActionBar getActionBar() {
        // The host activity must be an AppCompatActivity, or this cast throws.
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    private void showGlobalContextActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(getString(R.string.menu_alarms));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Existing menu items are cleared before the title is set, so this screen adds no items of
        // its own.
        menu.clear();
        showGlobalContextActionBar();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return list;
    }

    @Override
    protected void bindViews(View baseView) {
        ButterKnife.bind(this, baseView);
    }

    @Override
    protected int getViewResource() {
        return R.layout.fragment_remind_discounts;
    }

    @Override
    protected void showNoDiscounts() {
        // The child indices must match the order of children inside root_flipper in
        // fragment_remind_discounts.
        viewFlipper.setDisplayedChild(2);
    }

    @Override
    protected void showDiscountList() {
        viewFlipper.setDisplayedChild(1);
    }

    @Override
    public void setMetadata(DiscountsMetadata metadata) {

    }

    @Override
    protected void setRefreshingToFalse() {

    }

    @Override
    protected void setGettingMore(boolean loadingMore) {

    }

    @Override
    protected void showLoadingScreen() {
        viewFlipper.setDisplayedChild(0);
    }

    @Override
    public void setError(Throwable mError) {

    }

    /**
     * Creates a fragment with no arguments; the presenter needs none.
     */
    public static DiscountRemindFragment newInstance() {
        final DiscountRemindFragment mFragment = new DiscountRemindFragment();
        return mFragment;
    }
}
