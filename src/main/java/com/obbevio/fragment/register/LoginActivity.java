/*
 * Login screen shown at dialog width. onCreate injects services, binds views, sets the window to
 * 85 percent of screen width and wires two buttons. Submit validates the email and password,
 * switches the flipper to its second child, logs in, then waits for cards and categories before
 * setting a result code and finishing; on failure it switches back and shows a toast.
 * Forgot-password opens password recovery with the typed email. Requests are held in
 * mSubscriptions, renewed in onResume and unsubscribed in onDestroy.
 */
package com.obbevio.fragment.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.Pair;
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

import com.obbevio.ObbeVioApplication;
import com.obbevio.ObbeVioSession;
import com.obbevio.R;
import com.obbevio.activity.recover_password.RecoverPasswordActivity;
import com.obbevio.model.CardGroup;
import com.obbevio.model.Category;
import com.obbevio.model.request_params.LoginForm;
import com.obbevio.model.response.LoginResponse;
import com.obbevio.network.api.DataRetroService;
import com.obbevio.network.api.UserRetroService;
import com.obbevio.utils.RxUtils;
import com.obbevio.view.widgets.FeedbackToast;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;

public class LoginActivity extends Activity {

    public static final int REQUEST_CODE_LOGIN = 1997;
    /**
     * RESULT_CODE_SUCCESS is set when the user's wizard is completed and RESULT_UNCOMPLETED_WIZARD
     * otherwise; both are set only after a login and data fetch that succeed.
     */
    public static final int RESULT_CODE_SUCCESS = 1;
    public static final int RESULT_UNCOMPLETED_WIZARD = 1998;


    @Inject
    @Named("user_service_v2")
    UserRetroService mUserRetroService;

    @Inject
    @Named("data_service_v2")
    DataRetroService mDataRetroService;

    @Inject
    ObbeVioSession mSession;

    @Bind(R.id.input_email)
    EditText inputEmail;
    @Bind(R.id.input_password)
    EditText inputPassword;
    @Bind(R.id.root_flipper)
    ViewFlipper rootFlipper;
    @Bind(R.id.submit)
    View submitRegister;
    @Bind(R.id.forgot_pass)
    View submitForget;
    /**
     * formIsValid fills these with the trimmed inputs, and the submit handler reads them right
     * after, so validation must run before the LoginForm is built.
     */
    private String emailStr;
    private String password;

    /**
     * Created at declaration so submit clicks and onDestroy have a composite even before onResume
     * runs.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    @Override
    public void onResume() {
        super.onResume();
        // An RxJava CompositeSubscription that has been unsubscribed immediately unsubscribes
        // anything added to it later, so the field is refreshed here before new requests are
        // added.
        this.mSubscriptions = RxUtils.getNewCompositeSubIfUnsubscribed(mSubscriptions);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing drops pending login callbacks, so they no longer touch this activity's
        // views or result once it is destroyed.
        RxUtils.unsubscribeIfNotNull(mSubscriptions);
        super.onDestroy();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ObbeVioApplication.getAppComponent().inject(this);

        final DisplayMetrics dm = this.getResources().getDisplayMetrics();
        // The width is 85 percent of the screen, cut down to whole pixels; for example, 1080 px
        // gives 918 px. It is applied after setContentView, with the height wrapping the content.
        final int width = (int) (dm.widthPixels * 0.85);

        this.setContentView(R.layout.activity_login);

        // Must follow setContentView, because binding looks views up in the inflated layout; the
        // listeners below use these fields.
        ButterKnife.bind(this);

        this.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

        this.submitRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (formIsValid()) {
                    // Child 1 of the flipper stays shown while the request runs; onError switches
                    // back to child 0.
                    rootFlipper.setDisplayedChild(1);

                    //LOGIN VALID
                    LoginForm loginForm = new LoginForm.Builder()
                            .email(emailStr)
                            .password(password)
                            .build();

                    mSubscriptions.add(mUserRetroService.loginUser(loginForm)
                            .flatMap(new Func1<LoginResponse, Observable<LoginResponse>>() {
                                @Override
                                public Observable<LoginResponse> call(final LoginResponse loginResponse) {
                                    // zip emits only once both sources have emitted, so onNext
                                    // waits for the cards-and-categories request. The pair is then
                                    // dropped and only the login response passes on. An error from
                                    // either request goes to onError.
                                    return Observable.zip(mDataRetroService.getCardsAndCategories(),
                                            Observable.just(loginResponse),
                                            new Func2<Pair<List<Category>, List<CardGroup>>, LoginResponse, LoginResponse>() {
                                                @Override
                                                public LoginResponse call(final Pair<List<Category>, List<CardGroup>> listListPair, final LoginResponse loginResponse) {
                                                    return loginResponse;
                                                }
                                            });
                                }
                            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<LoginResponse>() {
                                @Override
                                public void onCompleted() {


                                }

                                @Override
                                public void onError(final Throwable e) {
                                    // Any exception while switching the flipper or showing the
                                    // toast is caught and logged, so the error callback does not
                                    // throw.
                                    try {
                                        rootFlipper.setDisplayedChild(0);
                                        e.printStackTrace();
                                        FeedbackToast.getInstance(LoginActivity.this, R.string.feedback_failed_mail_login, -1).show();
                                    } catch (final Exception e1) {
                                        Log.d(ObbeVioApplication.TAG, "Error");
                                    }

                                }


                                @Override
                                public void onNext(final LoginResponse loginResponse) {
                                    //LOGIN RESPONSE
                                    if (loginResponse.getAccessUser().getUser().isWizardCompleted()) {
                                        // Only the completed case records the completion in the
                                        // session before setting the result.
                                        mSession.setWizardCompleted();
                                        setResult(RESULT_CODE_SUCCESS);
                                    } else {
                                        setResult(RESULT_UNCOMPLETED_WIZARD);
                                    }
                                    finish();
                                }
                            }));
                }
            }
        });

        this.submitForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed email, which may be empty or invalid, is passed to recovery without
                // validation.
                String email = inputEmail.getText().toString().trim();
                Intent intent = RecoverPasswordActivity.getIntent(LoginActivity.this, email);
                startActivity(intent);
                LoginActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                // This activity finishes after starting recovery, so going back from recovery does
                // not return to it.
                LoginActivity.this.finish();

            }
        });
    }

    /**
     * Returns true only for a non-empty email that matches Patterns.EMAIL_ADDRESS together with a
     * non-empty password. Otherwise it shows one toast for the first check that fails, with the
     * email checked before the password. It also stores the trimmed inputs in emailStr and
     * password.
     */
    private boolean formIsValid() {
        boolean validForm = false;
        emailStr = inputEmail.getText().toString().trim();
        // Trimming means a password made only of spaces counts as empty, and leading or trailing
        // spaces are never sent.
        password = inputPassword.getText().toString().trim();

        if (!TextUtils.isEmpty(emailStr) && Patterns.EMAIL_ADDRESS.matcher(emailStr).matches()) {
            if (TextUtils.isEmpty(password)) {
                FeedbackToast.getInstance(this, R.string.validation_empty_password, -1).show();
            } else {
                validForm = true;
            }

        } else {
            FeedbackToast.getInstance(this, R.string.validation_valid_email, -1).show();
        }

        return validForm;

    }
}
