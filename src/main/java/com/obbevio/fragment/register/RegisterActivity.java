/*
 * Shows a registration form in a window 85% of the screen width and validates it on submit. It
 * then registers the user, logs in with the same credentials and waits for app data to sync before
 * returning a success result. The submit handler reads the email and password that formIsValid
 * stores in fields, so validation must run first. The birth date lives in one lazily created
 * Calendar shared by the date picker, the field text and the request. The request's subscription
 * is kept in a CompositeSubscription that is renewed in onResume and cancelled in onDestroy.
 */
package com.obbevio.fragment.register;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obbevio.ObbeVioApplication;
import com.obbevio.R;
import com.obbevio.model.request_params.LoginForm;
import com.obbevio.model.request_params.RegisterForm;
import com.obbevio.model.response.AppData;
import com.obbevio.model.response.LoginResponse;
import com.obbevio.model.response.RegisterResponse;
import com.obbevio.network.api.DataRetroService;
import com.obbevio.network.api.UserRetroService;
import com.obbevio.service.interfaces.AnalyticsService;
import com.obbevio.utils.DialogUtils;
import com.obbevio.utils.RxUtils;
import com.obbevio.view.widgets.FeedbackToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.inject.Inject;
import javax.inject.Named;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;

public class RegisterActivity extends Activity {

    public static final int REQUEST_CODE_REGISTER = 1990;

    /**
     * Passed to setResult when the whole chain succeeds. Its value 1 differs from
     * Activity.RESULT_OK (-1), so a caller checking for success has to compare against this
     * constant.
     */
    public static final int RESULT_CODE_SUCCESS = 1;

    @Bind(R.id.input_email)
    EditText inputEmail;
    @Bind(R.id.input_password)
    EditText inputPassword;
    @Bind(R.id.input_confirm_password)
    EditText inputConfirmPassword;
    @Bind(R.id.input_birth)
    EditText inputBirthDate;
    @Bind(R.id.root_flipper)
    ViewFlipper rootFlipper;
    @Bind(R.id.input_gender)
    Spinner inputGender;
    @Bind(R.id.submit)
    View submitRegister;

    @Inject
    @Named("user_service_v2")
    UserRetroService mUserRetroService;

    @Inject
    @Named("data_service_v2")
    DataRetroService mDataRetroService;

    @Inject
    AnalyticsService mAnalyticsService;


    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    /**
     * Set by formIsValid from trimmed input, then read by the submit handler and again by the
     * login step of the request chain.
     */
    private String emailStr;

    private String password;

    /**
     * Stays false until the user picks a date. While false, no birth date is shown or sent, even
     * though getCalendar would return today's date.
     */
    private boolean mBirthdaySetted = false;

    private SimpleDateFormat mBirthdayFormatter;

    private Calendar mBirthCalendar;

    @Override
    public void onResume() {
        super.onResume();
        // A CompositeSubscription that has been unsubscribed also unsubscribes anything added to
        // it later, so a fresh one is needed if it was unsubscribed.
        mSubscriptions = RxUtils.getNewCompositeSubIfUnsubscribed(mSubscriptions);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This cancels a registration chain still in flight when the activity is destroyed, so
        // neither onNext nor onError runs for it.
        RxUtils.unsubscribeIfNotNull(mSubscriptions);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection runs before mAnalyticsService is used a few lines below; without it that call
        // would hit a null field.
        ObbeVioApplication.getAppComponent().inject(this);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // For example, a 1080-pixel-wide screen gives a window width of 918 pixels; the cast drops
        // any fraction.
        int width = (int) (dm.widthPixels * 0.85);

        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);

        mAnalyticsService.trackRegisterStarted();

        getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);

        submitRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!formIsValid()) {
                    return;
                }

                // Switches the flipper to its second child while the requests run; onError
                // switches back to the first child so the form can be edited again.
                rootFlipper.setDisplayedChild(1);

                RegisterForm.Builder registerFormBuilder = new RegisterForm.Builder()
                        .email(emailStr)
                        .password(password)
                        .name(emailStr.substring(0, emailStr.indexOf("@")));

                if (mBirthdaySetted) {
                    registerFormBuilder.birthdate(getCalendar().getTime());
                }

                RegisterForm registerForm = registerFormBuilder
                        .gender((String) inputGender.getSelectedItem())
                        .build();

                // Registration runs first, then a login with the same stored email and password,
                // then the data sync. An error in any step skips the later steps and goes straight
                // to onError.
                mSubscriptions.add(
                        mUserRetroService.registerUser(registerForm)
                                .flatMap(new Func1<RegisterResponse, Observable<LoginResponse>>() {
                                    @Override
                                    public Observable<LoginResponse> call(RegisterResponse registerResponse) {
                                        LoginForm loginForm = new LoginForm.Builder()
                                                .email(emailStr)
                                                .password(password)
                                                .build();

                                        return mUserRetroService.loginUser(loginForm);
                                    }
                                })
                                .flatMap(new Func1<LoginResponse, Observable<LoginResponse>>() {
                                    @Override
                                    public Observable<LoginResponse> call(LoginResponse loginResponse) {
                                        // zip emits once both sources have emitted, and the
                                        // combining function discards the AppData. The value
                                        // passed on is therefore the login response, released only
                                        // after getAndSyncAppData has produced its value.
                                        return Observable.zip(
                                                mDataRetroService.getAndSyncAppData(),
                                                Observable.just(loginResponse),
                                                new Func2<AppData, LoginResponse, LoginResponse>() {
                                                    @Override
                                                    public LoginResponse call(AppData listListPair, LoginResponse loginResponse) {
                                                        return loginResponse;
                                                    }
                                                }
                                        );
                                    }
                                })
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<LoginResponse>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // A failure while resetting the view or showing the toast
                                        // is logged rather than thrown out of the error callback.
                                        try {
                                            rootFlipper.setDisplayedChild(0);
                                            FeedbackToast.getInstance(RegisterActivity.this, R.string.feedback_failed_email_register, -1).show();
                                        } catch (Exception e2) {
                                            Log.d(ObbeVioApplication.TAG, "Error");
                                        }
                                    }

                                    @Override
                                    public void onNext(LoginResponse loginResponse) {
                                        // Success is reported only after registration, login and
                                        // the data sync have all emitted.
                                        RegisterActivity.this.setResult(RESULT_CODE_SUCCESS);
                                        RegisterActivity.this.finish();
                                    }
                                })
                );
            }
        });

        // The formatter pattern comes from a string resource. Calling updateBirthText right after
        // creation shows nothing, because no date has been picked yet.
        mBirthdayFormatter = new SimpleDateFormat(getString(R.string.pattern_settings_birthday));
        updateBirthText();
    }

    /**
     * Also reached through the debounced click listener that binding attaches to the birth-date
     * field.
     */
    @OnClick(R.id.input_birth)
    public void onBirthClicked() {
        final Calendar calendar = getCalendar();
        DialogUtils.showDatePicker(this, calendar, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                mBirthdaySetted = true;
                // The picker edits the same Calendar that getCalendar hands out, so the submit
                // handler later sends this date; monthOfYear is zero-based, as Calendar expects.
                calendar.set(year, monthOfYear, dayOfMonth);
                updateBirthText();
            }
        });

    }

    private void updateBirthText() {
        if (mBirthdaySetted) {
            inputBirthDate.setText(mBirthdayFormatter.format(getCalendar().getTime()));
        }
    }

    /**
     * Creates the Calendar on first use, set to the current time, and returns that same instance
     * afterwards, so the date picker, the text and the request share one date.
     */
    private Calendar getCalendar() {
        if (mBirthCalendar == null) {
            mBirthCalendar = Calendar.getInstance();
        }
        return mBirthCalendar;
    }

    private boolean formIsValid() {
        // All three inputs are trimmed, so leading or trailing spaces in a password are not part
        // of what gets sent.
        emailStr = inputEmail.getText().toString().trim();
        password = inputPassword.getText().toString().trim();
        String confirmPassword = inputConfirmPassword.getText().toString().trim();

        if (TextUtils.isEmpty(emailStr) || !Patterns.EMAIL_ADDRESS.matcher(emailStr).matches()) {
            FeedbackToast.getInstance(RegisterActivity.this, R.string.validation_valid_email, -1).show();
            return false;
        }

        if (TextUtils.isEmpty(password)) {
            FeedbackToast.getInstance(RegisterActivity.this, R.string.validation_empty_password, -1).show();
            return false;
        }

        // The mismatch check runs only when both passwords are non-empty, so an empty confirmation
        // passes validation.
        if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(confirmPassword)
                && !password.equals(confirmPassword)) {
            FeedbackToast.getInstance(RegisterActivity.this, R.string.validation_match_passwords, -1).show();
            return false;
        }

        return true;
    }

}
