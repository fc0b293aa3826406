/*
 * Loads the disclaimer from the v2 data service each time the view is created and shows it as
 * HTML. A loading indicator stays up until the first result or an error arrives. The subscription
 * made in onViewCreated is held in a field and ended in onDestroyView, so results stop reaching
 * views that are being torn down.
 */
package com.obbevio.fragment.register;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbevio.ObbeVioApplication;
import com.obbevio.R;
import com.obbevio.model.response.TermsAndConditionsResponse;
import com.obbevio.network.api.DataRetroService;

import javax.inject.Inject;
import javax.inject.Named;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Terms and conditions panel, fetched from the backend. The host screens declare it in their
 * layout, hide it at start and show it on a back stack entry, so closing it pops that entry.
 */
public class TermsAndConditionsFragment extends Fragment {

    @Inject
    @Named("data_service_v2")
    DataRetroService dataRetroService;

    private View mLoading;
    private TextView mTextTerms;
    /**
     * Set by loadTerms; onDestroyView unsubscribes it, which relies on onViewCreated having run
     * first.
     */
    private Subscription mSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ObbeVioApplication.getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_terms_and_conditions, container, false);
        mLoading = view.findViewById(R.id.tac_loading);
        mTextTerms = (TextView) view.findViewById(R.id.tac_text);
        view.findViewById(R.id.tac_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadTerms();
    }

    private void loadTerms() {
        mLoading.setVisibility(View.VISIBLE);
        mSubscription = dataRetroService.getTermsAndConditions()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TermsAndConditionsResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(ObbeVioApplication.TAG, "Failed to load the terms and conditions", e);
                        // On failure the spinner is hidden and a generic API error message takes
                        // the place of the terms.
                        mLoading.setVisibility(View.GONE);
                        mTextTerms.setText(R.string.feedback_failed_api);
                    }

                    @Override
                    public void onNext(TermsAndConditionsResponse response) {
                        mLoading.setVisibility(View.GONE);
                        String disclaimer = response.getDisclaimer();
                        // A null disclaimer shows empty text rather than being passed to
                        // Html.fromHtml.
                        mTextTerms.setText(disclaimer == null ? "" : Html.fromHtml(disclaimer));
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the request so a late response or error does not touch views from a destroyed
        // layout.
        mSubscription.unsubscribe();
    }
}
