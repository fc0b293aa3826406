/*
 * Injects CardService in onCreate and inflates the layout in onCreateView. onViewCreated builds
 * QueryableCardsAdapter, passes each check box change to onBookmarksChanged and sends every search
 * text change to setQuery. onStart starts loader 0, which reads the grouped cards from CardService
 * on a worker thread and hands them to the adapter. getSelectedCards reads the adapter's current
 * selection, so it works only after onViewCreated.
 */
package com.obbevio.fragment.cards;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ViewFlipper;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.obbevio.ObbeVioApplication;
import com.obbevio.R;
import com.obbevio.activity.cards.adapter.QueryableCardsAdapter;
import com.obbevio.model.CardBrand;
import com.obbevio.model.CardGroup;
import com.obbevio.service.interfaces.CardService;

import java.util.List;

import javax.inject.Inject;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Card tree with check boxes and a text filter, loaded from the stored cards. Subclasses decide
 * what the save button does and hear every check box change through onBookmarksChanged.
 */
public abstract class SelectableCardsFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<CardGroup>> {

    @Inject
    CardService cardService;

    /**
     * Set in onCreateView; subclasses attach their save action to it.
     */
    protected View fabSaveCards;

    private ViewFlipper mRootFlipper;
    private EditText mTextSearch;
    private RecyclerView mCardsListView;
    private QueryableCardsAdapter mQueryableCardsAdapter;
    /**
     * Lives as long as the view: created in onViewCreated and ended in onDestroyView.
     */
    private Subscription mSearchSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loader started in onStart reads cardService.
        ObbeVioApplication.getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_selectable_cards, container, false);
        mRootFlipper = (ViewFlipper) view.findViewById(R.id.root_flipper);
        mTextSearch = (EditText) view.findViewById(R.id.textSearch);
        mCardsListView = (RecyclerView) view.findViewById(R.id.cards_list);
        fabSaveCards = view.findViewById(R.id.fabSaveCards);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list's own size does not depend on its items, so it need not measure itself again
        // when they change.
        mCardsListView.setHasFixedSize(true);
        mCardsListView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mQueryableCardsAdapter = new QueryableCardsAdapter(getActivity());
        // Changes are reported by the inner cards adapter, which is the same adapter attached to
        // the list below.
        mQueryableCardsAdapter.getCardsAdapter().setOnBookmarksChangedListener(new OnBookmarksChangedListener() {
            @Override
            public void onBookmarkChanged() {
                onBookmarksChanged();
            }
        });
        mCardsListView.setAdapter(mQueryableCardsAdapter.getCardsAdapter());

        // textChanges emits the current text as soon as it is subscribed, so the adapter receives
        // the starting query at once and a new one on every edit.
        mSearchSubscription = RxTextView.textChanges(mTextSearch).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                mQueryableCardsAdapter.setQuery(charSequence.toString());
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // initLoader reuses loader 0 if it exists, so onCreateLoader runs only the first time; on
        // later starts a finished loader delivers its result to onLoadFinished again.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the text listener so it no longer reaches the adapter once the view is gone.
        mSearchSubscription.unsubscribe();
    }

    /**
     * Called after the user checks or unchecks a card.
     */
    protected void onBookmarksChanged() {
    }

    /**
     * Reads the adapter built in onViewCreated, so calling it earlier throws a
     * NullPointerException.
     */
    public List<CardBrand> getSelectedCards() {
        return mQueryableCardsAdapter.getSelectedCards();
    }

    /**
     * Flipper child 0 shows while loading, child 1 once the cards arrive.
     */
    @Override
    public Loader<List<CardGroup>> onCreateLoader(int id, Bundle args) {
        mRootFlipper.setDisplayedChild(0);
        AsyncTaskLoader<List<CardGroup>> loader = new AsyncTaskLoader<List<CardGroup>>(getActivity()) {
            @Override
            public List<CardGroup> loadInBackground() {
                return cardService.getGroupedCards();
            }
        };
        // AsyncTaskLoader does not start loading on its own here, since onStartLoading is not
        // overridden, so forceLoad begins the work.
        loader.forceLoad();
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<List<CardGroup>> loader, List<CardGroup> groupedCards) {
        mQueryableCardsAdapter.setData(groupedCards);
        mRootFlipper.setDisplayedChild(1);
    }

    @Override
    public void onLoaderReset(Loader<List<CardGroup>> loader) {
    }
}
