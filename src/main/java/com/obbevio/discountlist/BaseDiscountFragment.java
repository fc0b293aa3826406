/*
 * Base screen that shows a paginated list of discounts in a RecyclerView and leaves the layout,
 * adapter, state views and presenter to subclasses. The presenter is created in onCreate, receives
 * this fragment in onResume and is told of the pause in onPause. It pushes results back through
 * setDiscounts, setMetadata, setLoading and setError. Discounts are placed in the fragment's
 * DataProvider, after which the adapter is notified. Every scroll event forwards the visible-item
 * counts to the presenter's pagination listener so it can check whether to load more.
 */
package com.obbevio.discountlist;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obbevio.adapter.DataProvider;
import com.obbevio.model.Discount;
import com.obbevio.model.response.DiscountsMetadata;

import java.util.List;

public abstract class BaseDiscountFragment extends Fragment {
    /**
     * Passed on each scroll as the visibleThreshold argument of checkIfShouldPaginate; because it
     * is protected, subclasses can change it.
     */
    protected int visibleTreshold = 3;
    protected BaseDiscountPresenter mPresenter;
    private DataProvider<Discount> mProvider;

    public BaseDiscountFragment() {
        super();
        // The provider is created with the fragment, so it exists before any presenter callback
        // hands it data.
        mProvider = new DataProvider<>();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createPresenter runs here, before onCreateView and onResume, whose later callbacks both
        // use mPresenter.
        mPresenter = createPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        View view = inflater.inflate(getViewResource(), container, false);
        // bindViews runs before setUpRecyclerView so that getRecyclerView can return a view taken
        // from this inflated layout.
        bindViews(view);
        setUpRecyclerView();
        return view;
    }



    protected void setUpRecyclerView() {
        RecyclerView rv = getRecyclerView();
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rv.setLayoutManager(linearLayoutManager);
        rv.setAdapter(getAdapter());
        // On every scroll event the listener passes the attached child count, the total item count
        // and the first visible position, asking the presenter for its pagination listener anew
        // each time.
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                mPresenter.getPaginationListener().checkIfShouldPaginate(recyclerView.getChildCount(),
                        linearLayoutManager.getItemCount(),
                        linearLayoutManager.findFirstVisibleItemPosition(),
                        visibleTreshold);
            }
        });
    }

    protected abstract RecyclerView getRecyclerView();

    protected abstract RecyclerView.Adapter getAdapter();

    protected abstract int getViewResource();

    protected abstract void bindViews(final View view);

    protected abstract BaseDiscountPresenter createPresenter();

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.viewResumed(this);
    }

    public abstract void setMetadata(DiscountsMetadata discountsMetadata);

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.viewPaused();
    }

    /**
     * Null and empty lists both switch to the empty state and leave the provider's old data as it
     * is; otherwise the provider takes the new list and the whole adapter is redrawn.
     */
    public void setDiscounts(final List<Discount> mDiscounts) {
        if (mDiscounts == null || mDiscounts.isEmpty()) {
            showNoDiscounts();
        } else {
            showDiscountList();
            getProvider().setData(mDiscounts);
            getAdapter().notifyDataSetChanged();
        }
    }

    @NonNull
    protected DataProvider<Discount> getProvider() {
        return mProvider;
    }

    /**
     * The loading-more flag is always applied first. A finished load clears the refresh indicator,
     * while a started load shows the full loading screen only when asked, as the presenter does
     * when no discounts are held yet.
     */
    public void setLoading(final boolean loading, final boolean shouldShowFullLoadingScreen, final boolean loadingMore) {
        this.setGettingMore(loadingMore);
        if (loading) {
            if (shouldShowFullLoadingScreen) {
                showLoadingScreen();
            }
        } else {
            setRefreshingToFalse();
        }
    }

    protected abstract void showLoadingScreen();

    protected abstract void setGettingMore(final boolean loadingMore);

    protected abstract void showDiscountList();

    public abstract void setError(final Throwable e);

    protected abstract void setRefreshingToFalse();

    protected abstract void showNoDiscounts();
}
