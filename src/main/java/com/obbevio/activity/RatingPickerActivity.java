/*
 * Takes the discount from the launch intent, shows its name and empty stars, and turns the first
 * star tap into one postRating call on the service injected under data_service_v2. The reply is
 * observed on the main thread, where a toast reports success or failure and the screen finishes in
 * either case. onDestroy drops the subscription if the screen goes away before the reply.
 */
package com.obbevio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.obbevio.ObbeVioApplication;
import com.obbevio.R;
import com.obbevio.model.Discount;
import com.obbevio.network.api.DataRetroService;
import com.obbevio.view.widgets.FeedbackToast;
import com.obbevio.view.widgets.RatingPickerView;

import javax.inject.Inject;
import javax.inject.Named;

import retrofit.client.Response;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Dialog-like screen where the user gives a discount one to five stars. The first tap on a star
 * posts the rating and closes the screen.
 */
public class RatingPickerActivity extends Activity {
    /**
     * Key under which showRatingDialogFor stores the Serializable Discount and onCreate reads it
     * back.
     */
    private static final String EXTRA_DISCOUNT = "com.obbevio.intent.extra.DISCOUNT";

    @Inject
    @Named("data_service_v2")
    DataRetroService dataRetroService;

    private Discount mDiscount;
    private RatingPickerView mRatingPickerView;
    private Subscription mSubscription;

    /**
     * Callers open the screen through this method; onCreate needs the discount, since it reads its
     * name straight away.
     */
    public static void showRatingDialogFor(Context context, Discount discount) {
        Intent intent = new Intent(context, RatingPickerActivity.class);
        intent.putExtra(EXTRA_DISCOUNT, discount);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // dataRetroService is filled here, before any tap can reach postRating.
        ObbeVioApplication.getAppComponent().inject(this);
        setContentView(R.layout.activity_rating_picker);
        // A tap outside the dialog closes the screen without posting a rating.
        setFinishOnTouchOutside(true);

        mDiscount = (Discount) getIntent().getSerializableExtra(EXTRA_DISCOUNT);

        TextView textDiscountName = (TextView) findViewById(R.id.textDiscountName);
        textDiscountName.setText(mDiscount.getName());

        mRatingPickerView = (RatingPickerView) findViewById(R.id.ratingPicker);
        // Five empty stars to choose from.
        mRatingPickerView.setRating(0);
        mRatingPickerView.setOnRatingListener(new RatingPickerView.RatingListener() {
            @Override
            public void onRated(float index) {
                // Stars report 0 to 4. The no-rating views (5 and 7) are hidden here.
                if (index < 5) {
                    // Example: the third star reports 2.0, which is cast to 2 and posted as 3
                    // stars.
                    postRating((int) index + 1);
                }
            }
        });
    }

    private void postRating(int stars) {
        // Only one rating is posted per opening.
        mRatingPickerView.setOnRatingListener(null);
        // The chosen stars stay drawn while the request is pending, since no further tap can
        // change them.
        mRatingPickerView.setRating(stars);

        // observeOn moves the callbacks to the main thread, where the toasts and finish must run.
        mSubscription = dataRetroService.postRating(mDiscount, stars)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(ObbeVioApplication.TAG, "Failed to rate discount " + mDiscount.getId(), e);
                        FeedbackToast.getInstance(RatingPickerActivity.this, R.string.feedback_failed_api, FeedbackToast.NEGATIVE).show();
                        // A failed post still closes the screen; rating again means opening it
                        // again.
                        finish();
                    }

                    @Override
                    public void onNext(Response response) {
                        FeedbackToast.getInstance(RatingPickerActivity.this, R.string.feedback_rating_success, FeedbackToast.POSITIVE).show();
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no star was tapped; unsubscribing keeps a late reply from showing a toast or
        // finishing a destroyed screen.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }
}
