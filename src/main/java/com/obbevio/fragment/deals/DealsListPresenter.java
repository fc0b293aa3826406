/*
 * Loads one category's deals page by page from the data service and keeps the growing list while
 * views attach and detach. refreshData drops the list and fetches page 1, while scroll requests
 * pass through a debounced subject and fetch the next page only when no request is running and
 * more results remain. Each response's items are appended to the current list, and on completion
 * the list is handed to the attached view; an error rolls the page back and sets a flag that makes
 * the next onSetView refresh.
 */
package com.obbevio.fragment.deals;

import android.util.Log;

import com.obbevio.ObbeVioApplication;
import com.obbevio.model.Category;
import com.obbevio.model.Deal;
import com.obbevio.model.request_params.DealsParameters;
import com.obbevio.model.response.DealsResponse;
import com.obbevio.network.api.DataRetroService;
import com.obbevio.service.interfaces.SettingsService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Named;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

public class DealsListPresenter {

	@Inject
	SettingsService mSettingsService;
	@Inject
	@Named("data_service_v2")
	DataRetroService mDataService;
	private final Category mCategory;
	/**
	 * Carries scroll requests; the constructor's subscription debounces them.
	 */
	private final PublishSubject<Void> mScrollSubject = PublishSubject.create();
	private DealsListView mView;
	private List<Deal> mData = new ArrayList<>();
	/**
	 * Number of pages fetched so far; page numbers sent to the service start at 1.
	 */
	private int mCurrentPage = 0;
	private int mLimit = 10;
	/**
	 * Filter update stamp read from settings at the last page with data; -1 until then.
	 */
	private long mLastUpdate = -1;
	/**
	 * -1 means the total is not known yet, which lets the first scroll request through.
	 */
	private int mTotalElements = -1;
	private boolean mIsError;
	private boolean mIsUpdating = false;
	private Subscription mSubscription;

	public DealsListPresenter(Category category) {
		mCategory = category;
		ObbeVioApplication.getAppComponent().inject(this);
		// Scroll requests are coalesced and act 200 ms after the last one. The result is
		// observed on the main thread.
		mScrollSubject.debounce(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
			@Override
			public void call(Void aVoid) {
				Log.d("pullMoreData() called", "mIsUpdating=" + mIsUpdating + " mCurrentPage=" + mCurrentPage + " mLimit=" + mLimit + " mTotalElements=" + mTotalElements + " Should update=" +
						(!mIsUpdating && (((mCurrentPage * mLimit) < mTotalElements) || mTotalElements == -1)));
				// For example, after page 2 with limit 10 and 35 results, 20 < 35, so page 3 is
				// fetched; after page 4, 40 is not below 35 and nothing happens.
				if (!mIsUpdating && (((mCurrentPage * mLimit) < mTotalElements) || mTotalElements == -1)) {
					pullNewData();
				}
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				try {
					throwable.printStackTrace();
				} catch (Exception e) {
					Log.d(ObbeVioApplication.TAG, "Error");
				}
			}
		});
	}

	public void onSetView(DealsListView view) {
		mView = view;
		updateData();
		// A refresh is needed when the settings' filter stamp differs from the one saved at the
		// last load and no load is running, or when the last load failed.
		if (shouldGetNewData()) {
			refreshData();
		}
	}

	private void updateData() {
		if (mView != null) {
			if (mData != null) {
				mView.setData(mData);
			} else {
				mView.setNoData();
			}
		}
	}

	public void cleanView() {
		mView = null;
	}

	public void pullMoreData() {
		mScrollSubject.onNext(null);
	}

	public void refreshData() {
		if (mSubscription != null) {
			// Cancels the running request so its results are not appended to the new list.
			mSubscription.unsubscribe();
		}
		// A fresh list replaces the old one; the view keeps showing the old list until completion
		// passes the new one through updateData.
		mData = new ArrayList<>();
		mCurrentPage = 0;
		pullNewData();
	}

	private void pullNewData() {
		// The page is incremented before the request, so the first page sent is 1. A failed
		// request rolls the counter back.
		mSubscription = mDataService.getDeals(++mCurrentPage, mLimit, getDealsParameters())
				.doOnSubscribe(new Action0() {
					@Override
					public void call() {
						// Page numbers above 1 show the list footer, and page 1 shows the
						// refreshing state.
						if (mCurrentPage > 1) {
							setIsLoadingMore();
						} else {
							setIsRefreshing();
						}
						setIsLoading(true);
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<DealsResponse>() {
					@Override
					public void onCompleted() {
						// The list goes to the view only after the whole response is in, so the
						// adapter sees the new items at once.
						updateData();
						setIsLoading(false);
					}

					@Override
					public void onError(Throwable e) {
						mCurrentPage--;
						mIsError = true;
						try {
							e.printStackTrace();
							setIsLoading(false);
							// The error page is shown only when nothing is loaded; with items
							// already listed, a failure only stops the loading indicators.
							if (mData == null || mData.size() == 0) {
								mView.showConnectionError();
							}
						} catch (Exception e1) {
							Log.d(ObbeVioApplication.TAG, "Error");
						}
					}

					@Override
					public void onNext(DealsResponse dealsResponse) {
						// The total from the metadata drives the check for more pages.
						mTotalElements = dealsResponse.getMetadata().getTotalResults();
						if (dealsResponse.getData() != null) {
							if (mData != null) {
								mData.addAll(dealsResponse.getData());
							}
							mLastUpdate = mSettingsService.getLastDealFilterUpdate();
							mIsError = false;
						}
					}
				});
	}

	private void setIsLoadingMore() {
		if (mView != null) {
			mView.setIsLoadingMore();
		}
	}

	private void setIsLoading(boolean isLoading) {
		mIsUpdating = isLoading;
		if (mView != null) {
			mView.setIsLoading(isLoading);
		}
	}

	private void setIsRefreshing() {
		if (mView != null) {
			mView.setIsRefreshing();
		}
	}

	private DealsParameters getDealsParameters() {
		DealsParameters dealsParameters = new DealsParameters();
		dealsParameters.setCategories(mCategory.getId());
		// A stored value of -1 leaves the zone out of the request.
		if (mSettingsService.getPreferredDealsEstate() != -1) {
			dealsParameters.setZoneId(mSettingsService.getPreferredDealsEstate());
		}
		return dealsParameters;
	}

	private boolean shouldGetNewData() {
		long lastRealUpdate = mSettingsService.getLastDealFilterUpdate();
		return (mLastUpdate != lastRealUpdate && !mIsUpdating) || mIsError;
	}

	public interface DealsListView {
		void setData(List<Deal> data);

		void setNoData();

		void setIsLoading(boolean isLoading);

		void setIsLoadingMore();

		void showConnectionError();

		void setIsRefreshing();
	}
}
