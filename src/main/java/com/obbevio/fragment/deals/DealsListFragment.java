/*
 * Shows one category's deals in a pull-to-refresh list that loads further pages as the user
 * scrolls near its end. onCreate builds the data provider and a presenter, onCreateView binds the
 * views and the adapter, and the fragment attaches itself to the presenter in onResume and
 * detaches in onPause, so load results reach the views only while it is resumed. The presenter
 * calls back through the DealsListView methods to hand over the deal list, toggle the refresh
 * spinner and the footer, and switch a flipper between the list, an error page with a retry
 * button, and a page shown while refreshing without the swipe spinner.
 */
package com.obbevio.fragment.deals;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obbevio.BusEvents;
import com.obbevio.ObbeVioApplication;
import com.obbevio.R;
import com.obbevio.adapter.DataProvider;
import com.obbevio.model.Category;
import com.obbevio.model.Deal;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnListFragmentInteractionListener}
 * interface.
 */
public class DealsListFragment extends Fragment implements DealsListPresenter.DealsListView {

	private static final String ARG_CATEGORY = "arg_category";
	/**
	 * How many rows may remain beyond the visible ones before the next page is requested.
	 */
	private final int visibleThreshold = 3;
	@Bind(R.id.list)
	RecyclerView recyclerView;
	@Bind(R.id.swipeLayout)
	SwipeRefreshLayout swipeRefreshLayout;
	@Bind(R.id.root_flipper)
	ViewFlipper rootFlipper;
	private Category mCategory;
	private OnListFragmentInteractionListener mListener;
	private DealsAdapter mDealsAdapter;
	private DataProvider<Deal> mDataProvider;
	private DealsListPresenter mPresenter;
	private LinearLayoutManager mLinearLayoutManager;
	/**
	 * Scroll metrics, read again on each downward scroll for the load-more check.
	 */
	private int visibleItemCount;
	private int totalItemCount;
	private int firstVisibleItem;

	/**
	 * Mandatory empty constructor for the fragment manager to instantiate the
	 * fragment (e.g. upon screen orientation changes).
	 */
	public DealsListFragment() {
	}

	/**
	 * Use this factory method to create a new instance of
	 * this fragment using the provided parameters.
	 *
	 * @param category Parameter. This deal's category
	 * @return A new instance of fragment DealsListFragment.
	 */
	public static DealsListFragment newInstance(Category category) {
		DealsListFragment fragment = new DealsListFragment();
		Bundle args = new Bundle();
		args.putSerializable(ARG_CATEGORY, category);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starting with an empty list gives the adapter data, and only its footer row, before the
		// first page arrives.
		mDataProvider = new DataProvider<>();
		mDataProvider.setData(new ArrayList<Deal>());
		// Expects the fragment to have been built through newInstance, which stores the category
		// under ARG_CATEGORY.
		mCategory = (Category) getArguments().getSerializable(ARG_CATEGORY);
		mPresenter = new DealsListPresenter(mCategory);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		final View view = inflater.inflate(R.layout.fragment_deal_list, container, false);
		ButterKnife.bind(this, view);

		// Set the adapter
		Context context = view.getContext();
		// mListener was set in onAttach, which runs before onCreateView.
		mDealsAdapter = new DealsAdapter(mDataProvider, mListener);
		mLinearLayoutManager = new LinearLayoutManager(context);
		recyclerView.setLayoutManager(mLinearLayoutManager);
		recyclerView.setAdapter(mDealsAdapter);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Every scroll, in either direction, posts an event on the app's bus.
				ObbeVioApplication.bus.post(BusEvents.DealsScrolled);
				if (dy > 0) //check for scroll down
				{
					visibleItemCount = recyclerView.getChildCount();
					totalItemCount = mLinearLayoutManager.getItemCount();
					firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

					// For example, with 21 items, 6 children on screen and first visible position
					// 12, 21 - 6 = 15 is at most 12 + 3 = 15, so more data is requested; the
					// presenter debounces these repeated calls.
					if ((totalItemCount - visibleItemCount)
							<= (firstVisibleItem + visibleThreshold)) {
						mPresenter.pullMoreData();
					}
				}
			}
		});
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				mPresenter.refreshData();
			}
		});
		// Turning the spinner on before the first load makes setIsRefreshing leave the flipper
		// alone, so the initial load shows as a swipe refresh.
		swipeRefreshLayout.setRefreshing(true);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Attaching pushes the cached list to the views and may start a refresh; see the
		// presenter's onSetView.
		mPresenter.onSetView(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Detaching stops callbacks to the views while paused, while a request already running
		// carries on in the presenter.
		mPresenter.cleanView();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must implement the listener; any other context fails the attach at once.
		if (context instanceof OnListFragmentInteractionListener) {
			mListener = (OnListFragmentInteractionListener) context;
		} else {
			throw new RuntimeException(context.toString()
					+ " must implement OnListFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}

	@OnClick(R.id.retry_btn)
	public void retry() {
		mPresenter.refreshData();
	}

	@Override
	public void setData(final List<Deal> data) {
		// Child 0 is the list page, so a delivered list switches away from the error or refreshing
		// page.
		rootFlipper.setDisplayedChild(0);
		// The provider now holds the presenter's own list, so the adapter reads the same list that
		// later pages are appended to.
		mDataProvider.setData(data);
		mDealsAdapter.notifyDataSetChanged();
	}

	@Override
	public void setNoData() {
	}

	@Override
	public void setIsLoading(final boolean isLoading) {
		// Only the end of loading is handled here, since the start is shown through
		// setIsLoadingMore or setIsRefreshing; the updates run on the UI thread through the
		// activity.
		if (!isLoading) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (swipeRefreshLayout.isRefreshing()) {
						swipeRefreshLayout.setRefreshing(false);
					}
					mDealsAdapter.setIsGettingMoreDeals(false);
				}
			});
		}
	}

	@Override
	public void setIsLoadingMore() {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mDealsAdapter.setIsGettingMoreDeals(true);
			}
		});
	}

	@Override
	public void showConnectionError() {
		rootFlipper.setDisplayedChild(1);
	}

	@Override
	public void setIsRefreshing() {
		if (!swipeRefreshLayout.isRefreshing()) {
			// Child 2 appears only when no swipe spinner is active, for example on a retry from
			// the error page.
			rootFlipper.setDisplayedChild(2);
		}
	}

	/**
	 * This interface must be implemented by activities that contain this
	 * fragment to allow an interaction in this fragment to be communicated
	 * to the activity and potentially other fragments contained in that
	 * activity.
	 * <p/>
	 */
	public interface OnListFragmentInteractionListener {
		void onDealClicked(Deal deal, ImageView image);
	}
}
