/*
 * Adds a save step to the card selection of SelectableCardsFragment. When the superclass reports a
 * change through onBookmarksChanged, bookmarksChanged becomes true and the save button appears.
 * saveCards then uploads the bookmarks of all currently selected cards. On success it clears the
 * flag, hides the button and notifies the OnCardsUpdatedListener found in onAttach. The flag
 * survives recreation through the saved instance state, and uploads are held in mSubscriptions
 * until onDestroy.
 */
package com.obbevio.fragment.cards;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.obbevio.ObbeVioApplication;
import com.obbevio.R;
import com.obbevio.model.CardBookmark;
import com.obbevio.model.request_params.SaveUserCardsRequest;
import com.obbevio.model.request_params.UserCardsResponse;
import com.obbevio.network.api.UserRetroService;
import com.obbevio.service.interfaces.AnalyticsService;
import com.obbevio.utils.CollectionUtils;
import com.obbevio.utils.RxUtils;
import com.obbevio.view.widgets.FeedbackToast;

import hugo.weaving.DebugLog;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class UpdateCardsFragment extends SelectableCardsFragment {
	@Inject @Named("user_service_v1")
	UserRetroService mUserRetroService;
	
	private OnCardsUpdatedListener mListener;

	/**
	 * Drives the save button's visibility. Change it through setBookmarksChanged so the button
	 * follows.
	 */
	private boolean bookmarksChanged = false;

	private CompositeSubscription mSubscriptions = new CompositeSubscription();
	@Inject AnalyticsService mAnalyticsService;

	@Override
	public void onResume() {
		super.onResume();
		// The set is replaced only after onDestroy has unsubscribed it. An unsubscribed
		// CompositeSubscription would unsubscribe any upload added to it at once.
		mSubscriptions = RxUtils.getNewCompositeSubIfUnsubscribed(mSubscriptions);
	}

	@Override
	public void onDestroy() {
		RxUtils.unsubscribeIfNotNull(mSubscriptions);
		super.onDestroy();
	}

	public static UpdateCardsFragment newInstance() {
		return new UpdateCardsFragment();
	}

	public UpdateCardsFragment() {}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
    	ObbeVioApplication.getAppComponent().inject(this);

		fabSaveCards.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				saveCards();
			}
		});

		// Reads the flag under the same key that onSaveInstanceState writes; a fresh fragment
		// starts unchanged, with the button hidden. It is assigned directly rather than through
		// setBookmarksChanged, so the visibility is set explicitly below.
		bookmarksChanged = (savedInstanceState != null && savedInstanceState.getBoolean("CARDS_CHANGED", false));
		if (!bookmarksChanged) {
			fabSaveCards.setVisibility(View.INVISIBLE);
		} else {
			fabSaveCards.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// This key must match the one read in onViewCreated.
		outState.putBoolean("CARDS_CHANGED", bookmarksChanged);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clears items added by the activity or other fragments, so only menu_select_cards is
		// shown.
		menu.clear();
		inflater.inflate(R.menu.menu_select_cards, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	private ActionBar getActionBar() {
		// The cast throws unless the host is an AppCompatActivity.
		return ((AppCompatActivity) getActivity()).getSupportActionBar();
	}

	private void showGlobalContextActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(getString(R.string.my_cards_title));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	public void saveCards() {
		// Does nothing while nothing has changed, so pressing save with no edits sends no request.
		if (bookmarksChanged) {
			final FragmentActivity activity = getActivity();

			final ProgressDialog progressDialog = new ProgressDialog(activity);
			// The dialog is not cancelable; it stays up until onNext or onError dismisses it.
			progressDialog.setCancelable(false);
			progressDialog.setIndeterminate(true);
			progressDialog.setMessage(getString(R.string.updating_prefferences));
			progressDialog.show();

			// The upload carries the whole current selection, not only the edits.
			List<CardBookmark> bookmarks = CollectionUtils.extractCardBookmarks(getSelectedCards());
			mSubscriptions.add(mUserRetroService
					.uploadBookmarkedCards(new SaveUserCardsRequest(bookmarks))
					.doOnNext(new Action1<UserCardsResponse>() {
						@Override
						public void call(UserCardsResponse userCardsResponse) {
							mAnalyticsService.trackCardsUpdated();
						}
					})
					.observeOn(AndroidSchedulers.mainThread())		
					.subscribe(new Observer<UserCardsResponse>() {
							@Override
							public void onCompleted() { }

							@Override
							public void onError(Throwable e) {
								// On failure the flag stays true and the button stays visible, so
								// the user can press save again.
								try {
									FeedbackToast.getInstance(activity, R.string.feedback_failed_cards, -1)
									.show();
									progressDialog.dismiss();
								} catch (Exception ex) {
									Log.d(ObbeVioApplication.TAG, "Error");
								}
							}

							@Override
							public void onNext(UserCardsResponse data) {
								progressDialog.dismiss();
								// Hides the button; a later edit shows it again through
								// onBookmarksChanged.
								setBookmarksChanged(false);

								// mListener is null when neither the parent fragment nor the
								// activity implements the interface, and then no one is notified.
								if (mListener != null) {
									mListener.onCardsUpdated();
								}
							}
					}));
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A parent fragment takes precedence over the activity. A failed cast is only logged.
			Fragment parentFragment = getParentFragment();
			if (parentFragment != null) {
				mListener = (OnCardsUpdatedListener) parentFragment;
			}
			else {
				mListener = (OnCardsUpdatedListener) activity;
			}
		} catch (ClassCastException e) {
			Log.d(ObbeVioApplication.TAG, "OnBookmarksListener not bound.", e);
		}
	}

	@DebugLog
	private void setBookmarksChanged(boolean changed) {
		// Acts only on a real change of state. Setting true when already true, or false when
		// already false, leaves both the button and the flag as they are.
		if (!bookmarksChanged && changed) {
			fabSaveCards.setVisibility(View.VISIBLE);
			bookmarksChanged = true;
		} else if (bookmarksChanged && !changed) {
			fabSaveCards.setVisibility(View.INVISIBLE);
			bookmarksChanged = false;
		}
	}
	
	@DebugLog
	@Override
	protected void onBookmarksChanged() {
		// Runs the superclass handling first, then marks the selection as unsaved.
		super.onBookmarksChanged();
		setBookmarksChanged(true);		
	}

}
