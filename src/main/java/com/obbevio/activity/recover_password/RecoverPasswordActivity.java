/*
 * Shows a screen where the user confirms an email address and asks the server to recover the
 * password. The email arrives as an intent extra built by getIntent and prefills the input. When
 * submit is tapped, the input is re-read and validated, and the flipper switches to its second
 * child while the request runs. The result is handled on the main thread: a response closes the
 * screen with a success toast, and an error returns to the form with a failure toast. Requests are
 * gathered in one CompositeSubscription that onResume renews and onDestroy unsubscribes.
 */
package com.obbevio.activity.recover_password;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.obbevio.ObbeVioApplication;
import com.obbevio.R;
import com.obbevio.model.response.RegisterResponse;
import com.obbevio.network.api.UserRetroService;
import com.obbevio.utils.RxUtils;
import com.obbevio.view.widgets.FeedbackToast;

import javax.inject.Inject;
import javax.inject.Named;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class RecoverPasswordActivity extends AppCompatActivity {

    /**
     * Key under which getIntent stores the email and onCreate reads it back.
     */
    public static final String EXTRA_EMAIL = "com.obbevio.intent.extra.EMAIL";

    /**
     * Stays unset until the app component injects this activity in onCreate; the qualifier picks
     * the binding named user_service_v1.
     */
    @Inject @Named("user_service_v1") UserRetroService mUserRetroService;

    @Bind(R.id.root_flipper) ViewFlipper rootFlipper;

    @Bind(R.id.input_email) EditText inputEmail;

    @Bind(R.id.submit) View submitForget;

    private String mEmail;

    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    /**
     * The email only prefills the form; a null email is stored as is and shows up as an empty
     * field.
     */
    public static Intent getIntent(Context context, String email) {

        return new Intent(context, RecoverPasswordActivity.class)
                .putExtra(EXTRA_EMAIL, email);
    }
    @Override protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Injection must come before the submit listener can run, because the click handler uses
        // mUserRetroService.
        ObbeVioApplication.getAppComponent().inject(this);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The window width is 85% of the screen width, truncated to whole pixels, e.g. 1080 px
        // gives 918 px.
        int mWidth = (int) (dm.widthPixels * 0.85);

        setContentView(R.layout.activity_recover_password);
        ButterKnife.bind(this);

        // Applied after setContentView: the width is fixed at the computed value and the height
        // wraps the form.
        getWindow().setLayout(mWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        // This value is only for the prefill; formIsValid overwrites mEmail with the trimmed input
        // before any request is sent.
        mEmail = getIntent().getStringExtra(EXTRA_EMAIL);

        inputEmail.setText(mEmail);

        submitForget.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (formIsValid()) {

                    // Child 1 is shown while the request is in flight; the error path switches
                    // back to child 0, the form.
                    rootFlipper.setDisplayedChild(1);

                    JsonObject postParams = new JsonObject();
                    // mEmail holds the trimmed text that formIsValid has just accepted, not the
                    // extra the screen was opened with.
                    postParams.addProperty("email", mEmail);

                    // The subscription is kept in mSubscriptions so that onDestroy unsubscribes it.
                    // A request still running when the screen is destroyed delivers neither success
                    // nor error here.
                    mSubscriptions.add(mUserRetroService.recoverPassword(postParams)
                                                 .observeOn(AndroidSchedulers.mainThread())
                                                 .subscribe(new Observer<RegisterResponse>() {

                                                     @Override
                                                     public void onCompleted() {

                                                     }

                                                     @Override
                                                     public void onError(Throwable error) {

                                                         try {

                                                             // Returning to child 0 lets the user edit the
                                                             // address and submit again.
                                                             rootFlipper.setDisplayedChild(0);

                                                             FeedbackToast.getInstance(RecoverPasswordActivity.this,
                                                                                       R.string.feedback_failed_recover_password,
                                                                                       -1).show();
                                                         } catch (Exception e) {

                                                             // Any exception raised while restoring the form or
                                                             // showing the toast is caught here and only logged.
                                                             Log.d(ObbeVioApplication.TAG, "Error");
                                                         }
                                                     }

                                                     @Override
                                                     public void onNext(RegisterResponse registerResponse) {

                                                         // The screen is finished first, and the success
                                                         // toast is then created with this activity as its
                                                         // context.
                                                         finish();

                                                         FeedbackToast.getInstance(RecoverPasswordActivity.this,
                                                                                   R.string.feedback_success_recover_password,
                                                                                   1).show();
                                                     }
                                                 }));
                }
            }
        });
    }

    @Override
    public void onResume() {

        super.onResume();
        // An unsubscribed CompositeSubscription immediately unsubscribes anything added later. For
        // that reason, a fresh one is used whenever the current one has been unsubscribed.
        mSubscriptions = RxUtils.getNewCompositeSubIfUnsubscribed(mSubscriptions);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing runs before the superclass teardown.
        RxUtils.unsubscribeIfNotNull(mSubscriptions);
        super.onDestroy();
    }

    private boolean formIsValid() {

        boolean isValid = true;

        mEmail = inputEmail.getText().toString().trim();

        if (TextUtils.isEmpty(mEmail) || !Patterns.EMAIL_ADDRESS.matcher(mEmail).matches()) {

            FeedbackToast.getInstance(RecoverPasswordActivity.this,
                                      R.string.validation_valid_email,
                                      -1).show();
            isValid = false;
        }

        return isValid;
    }
}
