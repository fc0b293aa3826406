/*
 * Shows a dialog-sized form with the current password and a new password typed twice. It checks
 * the form locally, then sends a change-password request for the logged-in user's email through
 * the user service. A ViewFlipper shows the form as child 0 and switches to child 1 while the
 * request is pending. The request's subscription goes into a CompositeSubscription that onPause
 * unsubscribes and onResume renews. On success a toast is shown and the activity finishes; on
 * error the form comes back with a failure toast.
 */
package com.obbevio.activity.change_password;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obbevio.ObbeVioApplication;
import com.obbevio.R;
import com.obbevio.model.User;
import com.obbevio.model.request_params.ChangePasswordForm;
import com.obbevio.model.response.ChangePasswordResponse;
import com.obbevio.network.api.UserRetroService;
import com.obbevio.utils.RxUtils;
import com.obbevio.view.widgets.FeedbackToast;

import javax.inject.Inject;
import javax.inject.Named;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class ChangePasswordActivity extends AppCompatActivity {
    @Bind(R.id.root_flipper)
    ViewFlipper rootFlipper;
    @Bind(R.id.submit)
    View submitBtn;
    @Bind(R.id.current_password)
    EditText currentPasswordInput;
    @Bind(R.id.new_password)
    EditText newPasswordInput;
    @Bind(R.id.confirm_password)
    EditText confirmPasswordInput;

    /**
     * isFormValid fills these from the trimmed inputs, and the submit handler reads them right
     * after that call to build the request.
     */
    private String currentPassword;
    private String newPassword;

    /**
     * An unsubscribed CompositeSubscription in RxJava unsubscribes anything added to it at once,
     * which is why onResume swaps in the instance returned by getNewCompositeSubIfUnsubscribed
     * before a new request is added.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();
    @Inject
    @Named("user_service_v1")
    UserRetroService mUserRetroService;

    @Override
    public void onResume() {
        super.onResume();
        mSubscriptions = RxUtils.getNewCompositeSubIfUnsubscribed(mSubscriptions);
        // A request cancelled by onPause never calls back, so the form is shown again here.
        rootFlipper.setDisplayedChild(0);
    }

    @Override
    public void onPause() {
        super.onPause();
        RxUtils.unsubscribeIfNotNull(mSubscriptions);
    }

    public static Intent getIntent(Context context) {
        return new Intent(context, ChangePasswordActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to happen before the click handler uses mUserRetroService.
        ObbeVioApplication.getAppComponent().inject(this);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The window width is 85% of the screen width, truncated. For example, a 1080 px screen
        // gives 918 px, and the height wraps the content.
        int alarmDialogWidth = (int) (displayMetrics.widthPixels * 0.85);

        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);
        // A touch outside the narrowed window finishes the activity.
        this.setFinishOnTouchOutside(true);

        getWindow().setLayout(alarmDialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent when validation fails, because isFormValid has already shown the
                // toast for the first problem it found.
                if (isFormValid()) {
                    User user = mUserRetroService.getLoggedUser();
                    ChangePasswordForm form = (new ChangePasswordForm.Builder())
                            .email(user.getEmail())
                            .currentPassword(currentPassword)
                            .newPassword(newPassword)
                            .build();

                    // The flipper switches before subscribing, so the form is hidden for the whole
                    // time the request is pending.
                    rootFlipper.setDisplayedChild(1);
                    mSubscriptions.add(mUserRetroService
                            .changePassword(form)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<ChangePasswordResponse>() {
                                @Override
                                public void onCompleted() { }

                                @Override
                                public void onError(Throwable e) {
                                    // Any exception thrown while restoring the form or showing the
                                    // failure toast is only logged, so an error callback cannot
                                    // crash the screen.
                                    try {
                                        rootFlipper.setDisplayedChild(0);
                                        FeedbackToast.getInstance(ChangePasswordActivity.this,
                                                R.string.feedback_failed_changepass, -1).show();
                                    } catch (Exception ex) {
                                        Log.d(ObbeVioApplication.TAG, "Error");
                                    }
                                }

                                @Override
                                public void onNext(ChangePasswordResponse response) {
                                    rootFlipper.setDisplayedChild(0);
                                    FeedbackToast.getInstance(ChangePasswordActivity.this,
                                            R.string.feedback_success_changepass, 1).show();
                                    // Finishing only after a response means a failed request
                                    // leaves the user on the form to retry.
                                    ChangePasswordActivity.this.finish();
                                }
                            })
                    );
                }
            }
        });
    }

    /**
     * Reads and trims all three inputs and stores the current and new passwords in fields. It then
     * checks, in order, for an empty current password, an empty new password and a mismatch
     * between the new and confirm values. The first failing check shows its toast and returns
     * false. Example: new " abc" and confirm "abc " both trim to "abc", so with a non-empty
     * current password the form is valid.
     */
    private boolean isFormValid() {
        boolean isValid = false;
        currentPassword = currentPasswordInput.getText().toString().trim();
        newPassword = newPasswordInput.getText().toString().trim();
        String confirmPassword = confirmPasswordInput.getText().toString().trim();

        if (TextUtils.isEmpty(currentPassword)) {
            FeedbackToast.getInstance(this, R.string.validation_empty_current_pass, -1).show();
        } else if (TextUtils.isEmpty(newPassword)) {
            FeedbackToast.getInstance(this, R.string.validation_empty_password, -1).show();
        } else if (!TextUtils.isEmpty(newPassword)
                && !newPassword.equals(confirmPassword)) {
            FeedbackToast.getInstance(this, R.string.validation_match_passwords, -1).show();
        } else {
            isValid = true;
        }

        return isValid;
    }
}
