/*
 * Shows a contact form for a discount and posts what the user enters. onCreate takes the discount,
 * category and push flag from the intent or saved state, then either fetches the discount by id
 * (push launch) or uses the one passed in. Once the discount arrives, the title is filled, a view
 * event is tracked and the form template is requested; its fields are inflated into lytinnerForm
 * and kept in formFieldsList. The lead button validates every field in that list, builds a
 * LeadRequest from the logged user, the discount and a key-to-value map of the inputs, and posts
 * it, finishing the activity on success.
 */
package com.obbevio.activity.leads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obbevio.ObbeVioApplication;
import com.obbevio.R;
import com.obbevio.model.Category;
import com.obbevio.model.Discount;
import com.obbevio.model.request_params.LeadRequest;
import com.obbevio.model.request_params.SearchParameters;
import com.obbevio.model.response.DiscountsResponse;
import com.obbevio.model.response.form.FormResponseData;
import com.obbevio.model.response.form.FormResponseDataTemplatefields;
import com.obbevio.network.api.DataRetroService;
import com.obbevio.network.api.UserRetroService;
import com.obbevio.service.interfaces.AnalyticsService;
import com.obbevio.view.widgets.FeedbackToast;

import hugo.weaving.DebugLog;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import retrofit.client.Response;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

public class LeadActivity extends AppCompatActivity {
    public static final String CATEGORY = "CATEGORY";
    public static final String DISCOUNT = "DISCOUNT";

    /*Strings Bundle fields*/
    private static final String DISCOUNT_ID = "DISCOUNT_ID";
    /**
     * Set only by the id-based getIntent overload, always to true, and read in collectIntentData.
     */
    private static final String IS_PUSH = "IS_PUSH";


    /**
     * The named qualifiers choose which service binding is injected; these fields stay null until
     * the inject call in onCreate.
     */
    @Inject
    @Named("user_service_v2")
    UserRetroService userRetroService;

    @Inject
    @Named("data_service_v2")
    DataRetroService dataRetroService;

    @Inject
    AnalyticsService mAnalyticsService;

    @Bind(R.id.textTitle)
    TextView textTitle;

    @Bind(R.id.textSubtitle)
    TextView textSubtitle;

    @Bind(R.id.loading)
    View loading;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.lytInnerForm)
    ViewGroup lytinnerForm;

    @Bind(R.id.buttonCall)
    ImageButton buttonCall;

    /**
     * Initially comes from the intent or saved state, then is overwritten by onNext with the
     * fetched or passed discount.
     */
    private Discount mDiscount;
    /**
     * Defaults to 0 when neither the intent nor saved state holds DISCOUNT_ID.
     */
    private long mDiscountId;

    private boolean mIsPush;
    private Category mCategory;

    /**
     * Starts empty so validInput returns true and getDataToPost returns an empty map before any
     * form arrives; generateForm replaces it wholesale.
     */
    private List<FormResponseDataTemplatefields> formFieldsList = new LinkedList<>();

    /**
     * Passes a null category, so the analytics calls later receive a null mCategory.
     */
    public static Intent getIntent(Context context, Discount leadDisfrazado) {
        return LeadActivity.getIntent(context, leadDisfrazado, null);
    }

    /**
     * Used when only an id is known; IS_PUSH makes onCreate fetch the discount from the server
     * instead of reading a DISCOUNT extra.
     */
    public static Intent getIntent(Context context, long discountId){
        Intent intent = new Intent(context, LeadActivity.class);
        intent.putExtra(DISCOUNT_ID, discountId);
        intent.putExtra(IS_PUSH, true);
        return intent;
    }

    public static Intent getIntent(Context context, Discount leadDisfrazado, Category category) {
        Intent intent = new Intent(context, LeadActivity.class);
        intent.putExtra(DISCOUNT, leadDisfrazado);
        intent.putExtra(CATEGORY, category);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only reads extras and the bundle, so it can run before the layout is set.
        collectIntentData(savedInstanceState);
        setContentView(R.layout.activity_lead);
        // Views must be bound before setSupportActionBar uses toolbar and before subscribing,
        // since doOnSubscribe calls showLoading at subscription time.
        ButterKnife.bind(this);
        ObbeVioApplication.getAppComponent().inject(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Observable<Discount> discountObservable;
        if (mIsPush) {
            SearchParameters parameters = new SearchParameters();
            parameters.setDiscountId(mDiscountId);
            // Searches by the stored id and keeps the first discount of the response; an empty
            // list makes get(0) throw inside map, which reaches onError, shows the toast and
            // finishes.
            discountObservable = dataRetroService.searchDiscounts(parameters, false)
            .map(new Func1<DiscountsResponse, Discount>() {
                @Override
                public Discount call(DiscountsResponse discountsResponse) {
                    return discountsResponse.getDiscounts().get(0);
                }
            });
        } else {
            discountObservable = Observable.just(mDiscount);
        }
        // doOnSubscribe runs on the subscribing thread, here the main thread during onCreate, so
        // showLoading can touch the view.
        discountObservable.observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                showLoading();
            }
        })
                .subscribe(new Observer<Discount>() {
                    @Override
                    public void onCompleted() {
                        // Reads the field rather than a parameter, relying on onNext having stored
                        // the single emitted discount before completion.
                        showDiscountData(mDiscount);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any load failure, including an empty search result, shows a toast and
                        // closes the activity.
                        FeedbackToast.getInstance(LeadActivity.this, "Hubo un error al cargar el descuento", -1).show();
                        LeadActivity.this.finish();
                    }

                    @Override
                    public void onNext(Discount discount) {
                        mDiscount = discount;
                    }
                });

        /* hides the fragment for TaC on startup*/
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The fragment comes from the layout, so this must follow setContentView; hiding without a
        // back-stack entry means Back never re-shows it.
        Fragment fragment = fragmentManager.findFragmentById(R.id.toTermsAndConditionsFragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.hide(fragment);
        transaction.commit();
    }

    private void showDiscountData(Discount discount) {
        // The title is the discount name followed by a fixed suffix inviting the user to fill in
        // the form.
        textTitle.setText(discount.getName() + " o completá este formulario ");
        textSubtitle.setText(discount.getCardsDescription());
        // Tracked each time a discount is shown; mCategory is null for launches that passed no
        // category.
        mAnalyticsService.trackLeadStd(discount, mCategory);
        loadFormData(discount);
    }

    private void loadFormData(Discount discount) {
        // Shows the spinner again; it is hidden only after the form is built or in the error
        // handler.
        dataRetroService.getLeadForm(discount).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showLoading();
                    }
                }).subscribe(
                new Action1<FormResponseData>() {
                    @Override
                    public void call(FormResponseData leadForm) {
                        // The call button is set up before the fields are inflated, and the
                        // spinner is hidden only after both steps.
                        setUpButtonCall(leadForm);
                        generateForm(leadForm);
                        hideLoading();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any exception thrown while hiding the spinner, showing the toast or
                        // finishing is caught and only logged at debug level.
                        try {
                            throwable.printStackTrace();
                            hideLoading();
                            FeedbackToast.getInstance(LeadActivity.this, R.string.feedback_failed_to_retrieve_lead_form, -1).show();
                            finish();
                        }catch (Exception e){
                            Log.d(ObbeVioApplication.TAG,"Error");

                        }
                    }
                }
        );
    }

    protected void setUpButtonCall(final FormResponseData leadForm) {
        // A null or empty phone number hides the button and installs no listener; ACTION_CALL
        // dials directly, which Android permits only with the call-phone permission.
        boolean isPhoneVisible = !TextUtils.isEmpty(leadForm.getPhoneNumber());
        buttonCall.setVisibility(isPhoneVisible ? View.VISIBLE : View.GONE);
        if (isPhoneVisible) {
            buttonCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + leadForm.getPhoneNumber()));
                    startActivity(intent);
                }
            });
        }
    }

    private void generateForm(FormResponseData inputFields) {
        // Views are appended to whatever lytinnerForm already holds, while the list keeps only
        // this template's fields.
        this.formFieldsList = inputFields.getTemplateFields();
        for (FormResponseDataTemplatefields field : this.formFieldsList) {
            // Each field inflates its own view with lytinnerForm passed in, and the returned view
            // is then added explicitly.
            View view = field.getLeadField().inflateView(getLayoutInflater(), lytinnerForm);
            lytinnerForm.addView(view);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow acts like Back, so when the terms panel is showing it is hidden again by
        // popping its back-stack entry.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Each value prefers the intent extra, and the saved bundle is consulted only when the intent
     * lacks that key; for example, an intent from getIntent(context, id) has no DISCOUNT extra, so
     * a recreated activity takes mDiscount from the bundle.
     */
    private void collectIntentData(Bundle savedInstanceState) {
        Intent dataSource = getIntent();


        mDiscount = (Discount) dataSource.getSerializableExtra(DISCOUNT);
        if (!dataSource.hasExtra(DISCOUNT) && savedInstanceState != null) {
            mDiscount = (Discount) savedInstanceState.getSerializable(DISCOUNT);
        }

        mCategory = (Category) dataSource.getSerializableExtra(CATEGORY);
        if (!dataSource.hasExtra(CATEGORY) && savedInstanceState != null) {
            mCategory = (Category) savedInstanceState.getSerializable(CATEGORY);
        }

        // onSaveInstanceState never writes IS_PUSH or DISCOUNT_ID, so these fallbacks read the
        // defaults false and 0.
        mIsPush = dataSource.getBooleanExtra(IS_PUSH, false);
        if(!dataSource.hasExtra(IS_PUSH) && savedInstanceState != null) {
            mIsPush = savedInstanceState.getBoolean(IS_PUSH, false);
        }

        mDiscountId = dataSource.getLongExtra(DISCOUNT_ID, 0);
        if(!dataSource.hasExtra(DISCOUNT_ID) && savedInstanceState != null) {
            mDiscountId = savedInstanceState.getLong(DISCOUNT_ID, 0);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved values are read back only for keys the intent does not carry.
        outState.putSerializable(DISCOUNT, mDiscount);
        outState.putSerializable(CATEGORY, mCategory);
    }

    @OnClick(R.id.textTaC)
    public void onTacClicked(){
        FragmentManager fragmentManager = getSupportFragmentManager();
        // This is the same fragment hidden in onCreate; adding to the back stack lets Back reverse
        // the show.
        Fragment fragment = fragmentManager.findFragmentById(R.id.toTermsAndConditionsFragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        //aaaaaand, animations
        transaction.setCustomAnimations(R.anim.abc_slide_in_bottom, R.anim.abc_slide_out_bottom);

        transaction.addToBackStack(null);
        transaction.show(fragment);
        transaction.commit();
    }

    @OnClick(R.id.buttonLead)
    @DebugLog
    public void onLeadClick() {
        // validInput stops checking at the first failing field, while showInputErrors asks every
        // field to display its own error.
        if (!validInput()) {
            showInputErrors();
        } else {
            // The request is built at click time from the current field values; the spinner is
            // hidden only on error, since success finishes the activity.
            userRetroService.postLead(buildRequest())
                    .observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Action0() {
                @Override
                public void call() {
                    showLoading();
                }
            }).subscribe(new Action1<Response>() {
                @Override
                public void call(Response sentLead) {
                    FeedbackToast.getInstance(LeadActivity.this, R.string.feedback_success_posting_lead, Toast.LENGTH_LONG).show();
                    mAnalyticsService.trackLeadSent(mDiscount, mCategory);
                    finish();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    hideLoading();
                    FeedbackToast.getInstance(LeadActivity.this, R.string.feedback_failed_posting_lead, Toast.LENGTH_LONG).show();
                    throwable.printStackTrace();
                }
            });
        }

    }

    @DebugLog
    private void showInputErrors() {
        for (FormResponseDataTemplatefields field : this.formFieldsList) {
            field.getLeadField().showValidationError();
        }
    }

    @DebugLog
    private boolean validInput() {
        boolean valid = true;
        for (FormResponseDataTemplatefields field : this.formFieldsList) {
            // The && short-circuits, so after the first field with errors the later hasErrors
            // calls are skipped; with fields A valid, B invalid and C, C is never checked and the
            // result is false.
            valid = valid && !field.getLeadField().hasErrors();
        }
        return valid;
    }

    private LeadRequest buildRequest() {
        // Combines the logged user from the user service, the current discount and the entered
        // values.
        return new LeadRequest(userRetroService.getLoggedUser(), mDiscount, getDataToPost());
    }

    private void showLoading() {
        loading.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loading.setVisibility(View.GONE);
    }

    public HashMap<String, String> getDataToPost() {
        // Keys come from each field; if two fields share a key, put keeps the value of the later
        // field in the list.
        HashMap<String, String> insertedValues = new HashMap<>();
        for (FormResponseDataTemplatefields field : formFieldsList) {
            insertedValues.put(field.getLeadField().getKey(), field.getLeadField().getInsertedValue());
        }
        return insertedValues;
    }
}
