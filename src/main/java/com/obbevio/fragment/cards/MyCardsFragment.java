/*
 * Shows the user's bookmarked cards in a list and lets them delete one or add more. A loader reads
 * the bookmarks from cardService off the main thread. The view flipper shows child 0 while the
 * loader runs and child 1 once the adapter has the data. A long press asks for confirmation,
 * removes the entry at once and uploads the remaining bookmarks, putting the entry back if the
 * upload fails. A successful delete, or a return from the card picker with RESULT_OK, goes through
 * onCardsUpdated, which reloads the list and then either notifies the listener or shows a feedback
 * toast.
 */
package com.obbevio.fragment.cards;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obbevio.BusEvents;
import com.obbevio.ObbeVioApplication;
import com.obbevio.R;
import com.obbevio.activity.cards.SelectCardsActivity;
import com.obbevio.fragment.menu.NavigationDrawerFragment;
import com.obbevio.model.CardBookmark;
import com.obbevio.model.request_params.SaveUserCardsRequest;
import com.obbevio.model.request_params.UserCardsResponse;
import com.obbevio.network.api.UserRetroService;
import com.obbevio.service.interfaces.AnalyticsService;
import com.obbevio.service.interfaces.CardService;
import com.obbevio.utils.RxUtils;
import com.obbevio.view.widgets.ActionFeedbackToast;
import com.obbevio.view.widgets.FeedbackToast;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class MyCardsFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<CardBookmark>> {
	@Bind(R.id.my_cards) ListView cardsList;
	@Bind(R.id.root_flipper) ViewFlipper rootFlipper;
	@Bind(R.id.empty_view) View emptyView;

	/**
	 * Created in onViewCreated. The delete handler edits the list returned by its getBookmarks,
	 * and the loader fills it through setData.
	 */
	private CardBookmarksAdapter bookmarksAdapter;
	@Inject @Named("user_service_v1") UserRetroService mUserRetroService;
	/**
	 * Unsubscribed in onDestroyView and replaced in onResume if unsubscribed, so pending uploads
	 * keep their callbacks while the fragment is paused.
	 */
	private CompositeSubscription mSubscriptions = new CompositeSubscription();
	/**
	 * Set in onAttach from the parent fragment, or else from the activity. It stays null if the
	 * cast fails, and then onCardsUpdated always takes the toast branch.
	 */
	private OnCardsUpdatedListener mListener;

	@Inject CardService cardService;
	@Inject AnalyticsService mAnalyticsService;

	public static MyCardsFragment newInstance() {
		return new MyCardsFragment();
	}

	public MyCardsFragment(){

	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code must match the one passed in addCards. Any other result, including a
		// cancelled picker, leaves the list as it is.
		if (requestCode == 12435 && resultCode == Activity.RESULT_OK) {
			onCardsUpdated();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
   @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
       // Clearing first drops items added by the activity or other fragments, so only this
       // fragment's menu is shown.
       menu.clear();
       inflater.inflate(R.menu.menu_my_cards, menu);
       super.onCreateOptionsMenu(menu, inflater);
   }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
      return super.onOptionsItemSelected(item);
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// Injection has to happen here, before onViewCreated, because the delete handler and the
    	// loader there use the injected services.
    	ObbeVioApplication.getAppComponent().inject(this);

		View rootView = inflater.inflate(R.layout.fragment_my_cards, container, false);
        ButterKnife.bind(this, rootView);
		return rootView;
	}

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final FragmentActivity activity = getActivity();
        bookmarksAdapter = new CardBookmarksAdapter(activity, false);
        cardsList.setAdapter(bookmarksAdapter);
        cardsList.setEmptyView(emptyView);
        cardsList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {

                new AlertDialog.Builder(activity)
                  .setMessage(activity.getString(R.string.dialog_msg_delete_bookmark))
                  .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                      public void onClick(DialogInterface dialog, int which) {
                          // The entry is removed before the upload so the list changes at once.
                          // The remaining bookmarks, each passed through purgeBookmark, form the
                          // full list that is uploaded, and the removed one is simply left out.
                          // Example: with A, B, C and a long press on position 1, B is removed and
                          // A and C are sent.
                          final List<CardBookmark> cardBookmarks = bookmarksAdapter.getBookmarks();
                          List<CardBookmark> bookmarksToSend = new ArrayList<CardBookmark>();
                          final CardBookmark removedBookmark = cardBookmarks.remove(position);
                          bookmarksAdapter.notifyDataSetChanged();
                          for(CardBookmark cardBookmark: cardBookmarks) {
                              bookmarksToSend.add(cardBookmark.purgeBookmark());
                          }

                          // The dialog is not cancelable, so the user cannot act on the list again
                          // until onNext or onError dismisses it.
                          final ProgressDialog progressDialog = new ProgressDialog(activity);
                          progressDialog.setCancelable(false);
                          progressDialog.setIndeterminate(true);
                          progressDialog.setMessage(getString(R.string.updating_prefferences));
                          progressDialog.show();

                          mSubscriptions.add(mUserRetroService
                        		.uploadBookmarkedCards(new SaveUserCardsRequest(bookmarksToSend))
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
                                        // Puts the removed bookmark back at its old index, so in
                                        // the example above B returns between A and C. This relies
                                        // on the list being unchanged since the removal.
                                        cardBookmarks.add(position, removedBookmark);
                                        bookmarksAdapter.notifyDataSetChanged();
                                        try {
                                            FeedbackToast.getInstance(activity, R.string.feedback_failed_cards, -1).show();
                                            progressDialog.dismiss();
                                        } catch (Exception ex) {
                                            Log.d(ObbeVioApplication.TAG, "Error");
                                        }
                                    }

                                    @Override
                                    public void onNext(UserCardsResponse data) {
                                    	// onCardsUpdated reloads the bookmarks from cardService
                                    	// instead of keeping only the local edit.
                                    	progressDialog.dismiss();
                                    	onCardsUpdated();
                                    }
                      	   }));
                          
                      }
                  })
                  .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                      public void onClick(DialogInterface dialog, int which) {
                          /* Do nothing*/
                      }
                  })
                  .show();

              return false;
            }
        });
        // initLoader, the restart in onResume and onCardsUpdated all use loader id 0, so they all
        // refer to this one loader and its callbacks.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
	public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A nested fragment reports to its parent; otherwise the host activity is the
            // listener. A failed cast is only logged, and mListener stays null.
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

    @Override
    public void onResume() {
        super.onResume();
        // The list is read again on every resume. The restart is skipped while a load is still in
        // flight, such as the one initLoader just started.
        mSubscriptions = RxUtils.getNewCompositeSubIfUnsubscribed(mSubscriptions);
        if (!getLoaderManager().hasRunningLoaders()) {
            getLoaderManager().restartLoader(0, Bundle.EMPTY, this);
        }
    }

    @Override
    public Loader<List<CardBookmark>> onCreateLoader(int id, Bundle args) {
        // Child 0 stays shown for as long as the load runs; onLoadFinished then moves to child 1.
        rootFlipper.setDisplayedChild(0);

        AsyncTaskLoader<List<CardBookmark>> asyncTaskLoader = new AsyncTaskLoader<List<CardBookmark>>(getActivity()) {
            @Override
            public List<CardBookmark> loadInBackground() {
                // Runs on the loader's background thread, so cardService may block here.
                return cardService.getCardBookmarks();
            }
        };

        // The anonymous loader does not override onStartLoading, so this call is what starts
        // loadInBackground.
        asyncTaskLoader.forceLoad();

        return  asyncTaskLoader;
    }

    @Override
    public void onLoadFinished(Loader<List<CardBookmark>> loader, List<CardBookmark> data) {
        // The flipper leaves child 0 only after the adapter has the new data. An empty result then
        // shows emptyView, which is set as the list's empty view.
        bookmarksAdapter.setData(data);
        rootFlipper.setDisplayedChild(1);
    }

    @Override
    public void onLoaderReset(Loader<List<CardBookmark>> loader) {
    }


    private ActionBar getActionBar() {
        // Requires the host to be an AppCompatActivity; with any other activity the cast throws.
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }
    
    private void showGlobalContextActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(getString(R.string.my_cards_title));
    }

    protected void onCardsUpdated() {
        // restartLoader returns before the new data arrives, so the count checked below is that of
        // the list as it stands. It is 0 after the last bookmark was deleted, and also 0 when
        // cards were just added to an empty list.
        getLoaderManager().restartLoader(0, null, this);
    	// When there is a listener and the list is empty, the listener is told and no toast is
    	// shown. With no listener, the toast is always shown.
    	if (mListener != null && bookmarksAdapter.getCount() == 0) {
    		mListener.onCardsUpdated();
    	} else {
    		final FragmentActivity activity = getActivity();
            // Other screens are told through the application bus that the data changed.
            ObbeVioApplication.bus.post(BusEvents.DataRefreshed);

            ActionFeedbackToast.FeedbackAction feedbackAction = new ActionFeedbackToast.FeedbackAction.Builder()
                    .buttonText(getString(R.string.see_profile))
                    .iconResId(R.drawable.ic_action_home)
                    .onClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mAnalyticsService.trackRedirectToDiscountsFromCards();
                                    // Assumes the activity hosts a NavigationDrawerFragment under
                                    // R.id.navigation_drawer. selectItem receives 1 and true as
                                    // they stand.
                                    NavigationDrawerFragment drawerFragment = (NavigationDrawerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
                                    drawerFragment.selectItem(1, true);
                                }
                            })
                    .build();

            ActionFeedbackToast.getInstance(activity, R.string.feedback_success_cards, 1, feedbackAction).show();
    	}
    }

    @OnClick(R.id.fabAddCards)
    public void addCards() {
        final Intent intent = SelectCardsActivity.getIntent(getActivity());
        // onActivityResult checks the same request code and reloads the list on RESULT_OK.
        startActivityForResult(intent, 12435);
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing before the views are unbound stops an upload that finishes later from
        // calling back into the views and adapter of a destroyed view. ButterKnife.unbind then
        // nulls the view fields.
        RxUtils.unsubscribeIfNotNull(mSubscriptions);
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
