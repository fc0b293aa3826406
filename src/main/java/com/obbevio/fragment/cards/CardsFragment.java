/*
 * Hosts the cards screen. A ViewFlipper shows child 0 while a loader fetches bookmarks from
 * CardService in the background. When the load finishes, a child fragment goes into
 * cards_frag_container, the update fragment when there are no bookmarks and the list fragment
 * otherwise, and the flipper switches to child 1. The load starts when the view is created and
 * restarts on resume and in onCardsUpdated. onCardsUpdated also posts a DataRefreshed bus event
 * and shows a toast whose button opens a drawer item.
 */
package com.obbevio.fragment.cards;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obbevio.BusEvents;
import com.obbevio.ObbeVioApplication;
import com.obbevio.R;
import com.obbevio.fragment.menu.NavigationDrawerFragment;
import com.obbevio.model.CardBookmark;
import com.obbevio.service.interfaces.AnalyticsService;
import com.obbevio.service.interfaces.CardService;
import com.obbevio.view.widgets.ActionFeedbackToast;

import java.util.List;

import javax.inject.Inject;

public class CardsFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<CardBookmark>>,
    OnCardsUpdatedListener {

  @Inject
  CardService cardService;

  @Inject
  AnalyticsService mAnalyticsService;

  @Bind(R.id.root_flipper)
  ViewFlipper rootFlipper;

  public static CardsFragment newInstance() {
    return new CardsFragment();
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs before any loader exists, so cardService is set by the time loadInBackground reads it.
    ObbeVioApplication.getAppComponent().inject(this);
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_cards, container, false);
    ButterKnife.bind(this, view);

    return view;
  }

  @Override
  public void onViewCreated(final View view, final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Loader id 0 is shared with both restartLoader calls, so each restart replaces this same
    // load.
    getLoaderManager().initLoader(0, Bundle.EMPTY, this);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Reload the bookmarks unless a load is already running
    if (!getLoaderManager().hasRunningLoaders()) {
      getLoaderManager().restartLoader(0, Bundle.EMPTY, this);
    }
  }

  @Override
  public Loader<List<CardBookmark>> onCreateLoader(final int id, final Bundle args) {
    // Shows the loading child each time a loader is created, restarts included; rootFlipper must
    // already be bound, which holds after onCreateView.
    rootFlipper.setDisplayedChild(0);
    AsyncTaskLoader<List<CardBookmark>> loader = new AsyncTaskLoader<List<CardBookmark>>(getActivity()) {
      @Override
      public List<CardBookmark> loadInBackground() {
        return cardService.getCardBookmarks();
      }
    };
    // Started explicitly because the loader defines no onStartLoading of its own.
    loader.forceLoad();
    return loader;
  }

  @Override
  public void onLoadFinished(final Loader<List<CardBookmark>> loader, final List<CardBookmark> data) {
    // replace keeps a single child fragment in the container, whichever of the two is chosen.
    if (data == null || data.isEmpty()) {
      // User has not any bookmarks in its list, so show edition mode
      getChildFragmentManager().beginTransaction()
          .replace(R.id.cards_frag_container, UpdateCardsFragment.newInstance())
          .commit();
    } else {
      // Display the user's cards
      getChildFragmentManager().beginTransaction().replace(R.id.cards_frag_container, MyCardsFragment.newInstance())
          .commit();
    }
    // Reveals the container once the child fragment transaction has been committed.
    rootFlipper.setDisplayedChild(1);
  }

  @Override
  public void onLoaderReset(final Loader<List<CardBookmark>> loader) {
  }

  @Override
  public void onCardsUpdated() {
    // Update Loader
    getLoaderManager().restartLoader(0, Bundle.EMPTY, this);

    // Kept in a final local so the toast's click listener can still reach the activity when it is
    // tapped.
    final FragmentActivity activity = getActivity();

    // Notify subscribers that the data was refreshed
    ObbeVioApplication.bus.post(BusEvents.DataRefreshed);

    // Show feedback to the user
    ActionFeedbackToast.FeedbackAction feedbackAction = new ActionFeedbackToast.FeedbackAction.Builder()
        .buttonText(getString(R.string.see_profile))
        .iconResId(R.drawable.ic_action_home)
        .onClickListener(new View.OnClickListener() {
          @Override
          public void onClick(final View v) {
            mAnalyticsService.trackRedirectToDiscountsFromCards();
            NavigationDrawerFragment drawerFragment = (NavigationDrawerFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
            // Casts the fragment in navigation_drawer to NavigationDrawerFragment and selects its
            // item at index 1.
            drawerFragment.selectItem(1, true);
          }
        })
        .build();
    ActionFeedbackToast.getInstance(activity, R.string.feedback_success_cards, Toast.LENGTH_LONG, feedbackAction)
        .show();
  }

  @Override
  public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clears rootFlipper so no view reference outlives the fragment's view.
    ButterKnife.unbind(this);
  }
}
