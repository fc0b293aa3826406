/*
 * Shows the user's favourite discounts in a pull-to-refresh list, with a ViewFlipper that switches
 * between the list, error, loading and empty screens. BaseDiscountFragment drives it through the
 * overridden hooks: createPresenter supplies a DiscountFavPresenter, getAdapter builds the list
 * adapter, and bindViews binds the views and the refresh gesture. The presenter then calls back
 * into the show, set and setLocation methods. A long press on an item asks to unfavourite it; on
 * confirmation the presenter sends the request and the list is refreshed on success. bindViews and
 * getAdapter must have run before the methods that use the bound views and mAdapter.
 */
package com.obbevio.discountlist;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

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

import retrofit.client.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class DiscountFavFragment extends BaseDiscountFragment {

    /**
     * Filled by inject in onCreate; used only to check for a guest before a rating is opened.
     */
    @Inject ObbeVioSession mSession;
    @Bind(R.id.list) RecyclerView recyclerView;
    @Bind(R.id.swipeLayout) SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.root_flipper) ViewFlipper rootFlipper;

    /**
     * Built lazily by getAdapter and null until then; setGettingMore and setLocation dereference
     * it without a check.
     */
    private FancyDiscountAdapter mAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag onCreateOptionsMenu is not called, and the toolbar title would not be
        // set.
        setHasOptionsMenu(true);
        ObbeVioApplication.getAppComponent().inject(this);
    }

    public static DiscountFavFragment newInstance(){
        DiscountFavFragment discountFavFragment = new DiscountFavFragment();
        return discountFavFragment;
    }


    @Override
    protected BaseDiscountPresenter createPresenter() {
        // showDeleteDialog casts mPresenter back to DiscountFavPresenter, so this must keep
        // returning that type.
        return new DiscountFavPresenter();
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // The adapter is built once. The provider's data is reset to an empty list first, so the
        // new adapter starts with no items.
        if(mAdapter == null) {
            getProvider().setData(new ArrayList<Discount>());
            mAdapter = new FancyDiscountAdapter(getProvider(), new FancyDiscountAdapter.OnSuggestedClickListener() {
                @Override
                public void onSuggestedDiscountClicked(Discount discount) {
                    if(discount != null) {
                        // The details screen also gets the discount's category here, which the
                        // for-you list does not pass.
                        Intent intent = DiscountDetailsActivity.getIntent(getActivity(), discount, discount.getCategory());
                        startActivity(intent);
                    }
                }

                @Override
                public void onSuggestedDiscountLongClick(Discount discount) {
                    if(discount != null){
                        showDeleteDialog(discount);
                    }
                }

                @Override
                public void onSuggestedLeadClicked(Discount lead) {

                }

                @Override
                public void onRatingClicked(Discount mItem) {
                    // A guest gets the guest dialog and no rating picker; only signed-in users
                    // reach the picker.
                    if(!GuestAnnoyingDialog.showIfGuest(mSession, getContext())) {
                        RatingPickerActivity.showRatingDialogFor(getContext(), mItem);
                    }
                }
            });
        }
        return mAdapter;
    }

    private void showDeleteDialog(final Discount discount) {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.dialog_unfavourite_msg))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The cast relies on createPresenter returning a DiscountFavPresenter.
                        DiscountFavPresenter discountFavPresenter = (DiscountFavPresenter) mPresenter;
                        // observeOn the main thread makes the success callback, which leads to
                        // view updates, run on the UI thread.
                        discountFavPresenter.unfavDiscount(discount)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<Response>() {
                                    @Override
                                    public void call(Response response) {
                                        // Reloads the list from the server so the unfavourited
                                        // item disappears.
                                        mPresenter.refreshDiscounts();
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        // A failed request is only logged; the dialog is closed
                                        // and the list is left as it was.
                                        throwable.printStackTrace();
                                    }
                                });
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {}
                })
                .create();
        alertDialog.show();
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    protected void bindViews(View baseView) {
        // Binding must come first, because swipeRefreshLayout is null until ButterKnife sets it.
        ButterKnife.bind(this, baseView);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.refreshDiscounts();
            }
        });
    }

    @Override
    protected int getViewResource() {
        return R.layout.fragment_fav_discounts;
    }

    @Override
    protected void showNoDiscounts() {
        // Flipper children in this layout: 0 list, 1 error, 2 loading, 3 empty.
        rootFlipper.setDisplayedChild(3);
    }


    @Override
    protected void showDiscountList() {
        rootFlipper.setDisplayedChild(0);
    }

    @Override
    public void setMetadata(DiscountsMetadata metadata) {

    }


    @Override
    protected void setRefreshingToFalse() {
        // Stops the pull-to-refresh spinner.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    protected void setGettingMore(boolean isGettingMoreDeals) {
        // Needs mAdapter, so getAdapter must have run first.
        mAdapter.setIsGettingMoreDeals(isGettingMoreDeals);
    }

    @Override
    protected void showLoadingScreen() {
        rootFlipper.setDisplayedChild(2);
    }

    @Override
    public void setError(Throwable error) {
        rootFlipper.setDisplayedChild(1);
    }

    /**
     * Also wired by the view binder. It reloads from the start through the presenter.
     */
    @OnClick(R.id.retry_btn)
    public void retry(){
        mPresenter.refreshDiscounts();
    }

    public void setLocation(Location lastLocation) {
        // A null location is ignored, and the adapter keeps whatever location it had before.
        if(lastLocation != null){
            mAdapter.setLocation(lastLocation.getLatitude(), lastLocation.getLongitude());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears all current menu items before setting the title, so this fragment shows no extra
        // actions.
        menu.clear();
        showGlobalContextActionBar();
        super.onCreateOptionsMenu(menu, inflater);
    }

    /*
    ==============================================================================================
    ActionBar (Toolbar) settings
    ==============================================================================================
     */
    private ActionBar getActionBar() {
        // Assumes the host activity is an AppCompatActivity with a support action bar.
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    private void showGlobalContextActionBar() {
        final ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(getString(R.string.title_favourites));
    }

}
