/*
 * Runs the card-selection step of a wizard: it loads grouped cards in the background, lets the
 * user filter and pick card brands, and uploads the picks when the step completes. Views are bound
 * in onCreateView and wired in onViewCreated. The loader started in onStart fills
 * mQueryableCardsAdapter and flips rootFlipper from its first child to its second. isValid and
 * onStepCompleted both read the selection from that adapter, so onViewCreated must have run first.
 * The upload reports back through stepSuccessful or stepFailed from AbstractWizardFragment.
 */
package com.obbevio.fragment.wizard;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.obbevio.ObbeVioApplication;
import com.obbevio.ObbeVioSession;
import com.obbevio.R;
import com.obbevio.activity.cards.adapter.CardsAdapter;
import com.obbevio.activity.cards.adapter.QueryableCardsAdapter;
import com.obbevio.model.CardBookmark;
import com.obbevio.model.CardBrand;
import com.obbevio.model.CardGroup;
import com.obbevio.model.request_params.SaveUserCardsRequest;
import com.obbevio.model.request_params.UserCardsResponse;
import com.obbevio.network.api.UserRetroService;
import com.obbevio.service.interfaces.AnalyticsService;
import com.obbevio.service.interfaces.CardService;
import com.obbevio.utils.RxUtils;
import com.obbevio.view.widgets.FeedbackToast;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class WizardCards extends AbstractWizardFragment implements LoaderManager.LoaderCallbacks<List<CardGroup>> {
    /**
     * Used on a worker thread by the loader and on the calling thread by onStepCompleted to turn
     * selected brands into bookmarks.
     */
    @Inject CardService cardService;

    @Bind(R.id.root_flipper) ViewFlipper rootFlipper;
    @Bind(R.id.textSearch) EditText textSearch;
    @Bind(R.id.cards_list) RecyclerView cardsListView;

    // General  Resources
    @Inject AnalyticsService mAnalyticsService;
    /**
     * mSession and mUserRetroService hide fields of the same names that the AbstractWizardFragment
     * injector fills; code in this class reads these copies, which the WizardCards injector sets.
     */
    @Inject ObbeVioSession mSession;
    @Inject @Named("user_service_v1") UserRetroService mUserRetroService;

    /**
     * setQuery, setData and getSelectedCards all go through mQueryableCardsAdapter; only the
     * adapter it hands out is attached to the RecyclerView.
     */
    private CardsAdapter mCardsAdapter;
    private QueryableCardsAdapter mQueryableCardsAdapter;
    /**
     * Initialised here so onDestroy is safe before any onResume. It holds the bookmark upload
     * until onDestroy, so a pause does not cut the step short.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    @Override
    public void onResume() {
        super.onResume();
        // Reassigning the field means later adds in onStepCompleted go to the container returned
        // here.
        mSubscriptions = RxUtils.getNewCompositeSubIfUnsubscribed(mSubscriptions);
    }

    public static WizardCards newInstance() {
        return new WizardCards ();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before the tracking call, which reads the injected
        // mAnalyticsService.
        ObbeVioApplication.getAppComponent().inject(this);
        mAnalyticsService.trackWizardCardsStarted();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wizard_cards, container, false);
        // Binding must happen before onViewCreated, which uses all three bound views.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views initialized when all view components were inflated.
        // Now we could start refer to internal layout's views
        cardsListView.setHasFixedSize(true);
        FragmentActivity activity = getActivity();
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        cardsListView.setLayoutManager(layoutManager);

        // create a new adapter pair in charge of show those cards
        mQueryableCardsAdapter = new QueryableCardsAdapter(activity);
        mCardsAdapter = mQueryableCardsAdapter.getCardsAdapter();
        cardsListView.setAdapter(mCardsAdapter);

        // textChanges emits the current text on subscribe and then each edit. This subscription is
        // not added to mSubscriptions, so onDestroy does not cancel it.
        Observable<CharSequence> cardSearchObservable = RxTextView.textChanges(textSearch);
        cardSearchObservable.subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                // Each emitted text replaces the whole query, so clearing the field sets an empty
                // query.
                mQueryableCardsAdapter.setQuery(charSequence.toString());
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors are only printed; the search stops updating after one, since an Rx stream
                // ends at its first error.
                try {
                    throwable.printStackTrace();
                } catch (Exception e) {
                    Log.d(ObbeVioApplication.TAG, "Error");
                }
            }
        });
    }

    /**
     * initLoader reuses a loader with id 0 if the LoaderManager still holds one, so onCreateLoader
     * runs only when none exists; otherwise the held result is delivered again.
     */
    @Override
    public void onStart() {
        super.onStart();

        // Once loaded will pass the whole list into the target adapters
        getLoaderManager().initLoader(0, null, this);
    }

    /**
     * Shows the first flipper child while loading; it stays until onLoadFinished switches to the
     * second.
     */
    @Override
    public Loader<List<CardGroup> > onCreateLoader(int id, Bundle args) {
        // Set the initial view flipped on the first visible child
        rootFlipper.setDisplayedChild(0);
        AsyncTaskLoader<List<CardGroup>> loader = new AsyncTaskLoader<List<CardGroup>>(getActivity()) {
            @Override
            public List<CardGroup> loadInBackground() {
                return cardService.getGroupedCards();
            }
        };
        // AsyncTaskLoader does not begin work just by being started, so forceLoad is what launches
        // loadInBackground on a worker thread.
        loader.forceLoad();
        return loader;
    }

    @Override
    public void onLoadFinished(Loader <List<CardGroup> > loader, List <CardGroup> groupedCards) {
        // The data is set before the flip, so the interactive view appears already filled.
        mQueryableCardsAdapter.setData(groupedCards);

        // flip to interactive view
        rootFlipper.setDisplayedChild(1);
    }

    /**
     * Nothing is released on reset; the adapter keeps the last delivered list.
     */
    @Override
    public void onLoaderReset(Loader <List<CardGroup> > loader) {

    }

    public List<CardBrand> getSelectedCards() {
        // Reads the adapter created in onViewCreated, so calling this earlier fails on a null
        // field.
        return mQueryableCardsAdapter.getSelectedCards();
    }

    @Override
    public boolean isSkipable() {
        return false;
    }

    @Override
    public boolean isValid() {
        List<CardBrand> cardBrands = getSelectedCards();
        // Example: with no brand selected the list is empty and the step is invalid; one selected
        // brand makes it valid.
        return !cardBrands.isEmpty();
    }

    @Override
    public void onStepCompleted() {
        // The progress state ends through stepSuccessful or stepFailed. If onDestroy unsubscribes
        // before a response arrives, neither of them runs.
        showProgress();

        final FragmentActivity activity = getActivity();

        List<CardBookmark> cardBookmarks = cardService.extractCardBookmarks(getSelectedCards());
        Observable<UserCardsResponse> observable = mUserRetroService.uploadBookmarkedCards(
                new SaveUserCardsRequest(cardBookmarks));
        // Tracking is chained before observeOn, so it runs on whatever thread the response arrives
        // on, and only when a response is emitted, not on error.
        mSubscriptions.add(observable.doOnNext(new Action1<UserCardsResponse>() {
            @Override
            public void call(UserCardsResponse userCardsResponse) {
                mAnalyticsService.trackWizardCardsEnded();
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserCardsResponse>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        // The catch keeps a failing toast from escaping onError, but stepFailed is
                        // then skipped too and only a debug line is logged.
                        try {
                            FeedbackToast.getInstance(activity, R.string.feedback_failed_api, -1).show();
                            stepFailed(new Exception(e));
                        } catch (Exception e1) {
                            Log.d(ObbeVioApplication.TAG, "Error");
                        }
                    }
                    @Override
                    public void onNext(UserCardsResponse userCardsResponse) {
                        Log.d(ObbeVioApplication.TAG, "Successfully saved cards");
                        // Only onNext passes the step; a stream that completes without an item
                        // calls neither step method.
                        stepSuccessful();
                    }
                }));
    }

    @Override
    public AlertDialog getSkipDialog() {
        // The positive button calls stepSuccessful directly, passing the step with no upload and
        // no end tracking; the negative button has no listener and only closes the dialog.
        return new AlertDialog.Builder(getContext())
                .setTitle("Tarjetas faltantes")
                .setMessage("Ingresando tus tarjetas, podras acceder a beneficios especificos para vos")
                .setPositiveButton("Continuar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        stepSuccessful();}
                }).setNegativeButton("Cancelar", null).create();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any upload still in flight, so its callbacks do not run after the fragment is
        // destroyed.
        RxUtils.unsubscribeIfNotNull(mSubscriptions);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
