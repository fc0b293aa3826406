/*
 * Lets a guest join through Facebook, Twitter, or the in-app register and login screens. The
 * social logins send the provider's token to the backend through mUserRetroService, while the
 * register and login screens report back through onActivityResult with request codes. Each
 * successful path calls trackConversion and then opens either the landing screen or the wizard,
 * depending on whether the wizard is completed. A terms-and-conditions fragment is hidden at start
 * and slid in when the terms text is tapped.
 */
package com.obbevio.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.JsonObject;
import com.obbevio.ObbeVioApplication;
import com.obbevio.ObbeVioSession;
import com.obbevio.R;
import com.obbevio.activity.home.LandingActivity;
import com.obbevio.activity.wizard.WizardActivity;
import com.obbevio.fragment.register.LoginActivity;
import com.obbevio.fragment.register.RegisterActivity;
import com.obbevio.model.response.LoginResponse;
import com.obbevio.network.api.UserRetroService;
import com.obbevio.service.interfaces.AnalyticsService;
import com.obbevio.view.widgets.FeedbackToast;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class GuestRegisterActivity extends AppCompatActivity {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.twitter_login_btn)
    View twitterLoginButton;
    @Bind(R.id.facebook_login_btn)
    View facebookLoginBtn;
    @Inject
    @Named("user_service_v2")
    UserRetroService mUserRetroService;
    @Inject
    ObbeVioSession mSession;
    @Inject
    AnalyticsService mAnalyticsService;
    /**
     * Created in setUpFacebookButton; the Facebook callback fires only because onActivityResult
     * forwards results to it.
     */
    private CallbackManager mCallbackManager;
    private TwitterAuthClient mTwitterAuthorize;
    /**
     * The guest's id, read from the session at creation, before any login changes the logged user.
     */
    private long mGuestId;
    /**
     * Holds only the latest backend login request, so onDestroy can cancel it.
     */
    private Subscription mLoginSubscription;

    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, GuestRegisterActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guest_register);
        // View setup runs before injection; it touches only views and SDK clients, and the
        // callbacks read the injected service only later, when they fire.
        setUpViews();
        ObbeVioApplication.getAppComponent().inject(this);
        // Must be read before any login changes the session; otherwise trackConversion would
        // report the new id on both sides.
        mGuestId = mSession.getLoggedUserId();
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The terms fragment comes from the layout. It is hidden here so the screen opens without
        // it, and onTacClicked shows it again.
        Fragment fragment = fragmentManager.findFragmentById(R.id.toTermsAndConditionsFragment);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.hide(fragment);
        fragmentTransaction.commit();
    }

    /**
     * Reports the conversion from the guest id to the currently logged user id.
     */
    public void trackConversion() {
        // Called only after a login or registration has succeeded, pairing the stored guest id
        // with the id the session reports at that moment.
        mAnalyticsService.trackConversion(mGuestId, mSession.getLoggedUserId());
    }

    private void setUpViews() {
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        setTitle("Unite a la comunidad");
        // The up arrow arrives in onOptionsItemSelected as android.R.id.home and acts as back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setUpTwitterLoginButton();
        setUpFacebookButton();
    }

    /**
     * Set up action for the click on facebook button
     */
    private void setUpFacebookButton() {
        // The manager must receive results from onActivityResult; otherwise the callback below
        // never runs.
        mCallbackManager = CallbackManager.Factory.create();
        // Read once and reused by every click on the Facebook button.
        final List<String> facebookPermissions = ObbeVioApplication.getFacebookPermissions();
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.d(ObbeVioApplication.TAG, "User logged in through Facebook!");
                // A non-cancelable spinner blocks the screen until the backend answers; both
                // onNext and onError dismiss it.
                final ProgressDialog progressDialog = new ProgressDialog(GuestRegisterActivity.this);
                progressDialog.setMessage(getString(R.string.com_facebook_loading));
                progressDialog.setCancelable(false);
                progressDialog.setIndeterminate(true);
                progressDialog.show();
                JsonObject jsonWithToken = new JsonObject();
                // The Facebook access token is sent in a JSON body under the key "token".
                jsonWithToken.addProperty("token", loginResult.getAccessToken().getToken());
                // observeOn moves the result to the main thread, where the dialog and navigation
                // must run.
                mLoginSubscription = mUserRetroService.loginViaFacebook(jsonWithToken).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<LoginResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any exception from dismissing the dialog or showing the toast is caught
                        // and only logged.
                        try {
                            progressDialog.dismiss();
                            FeedbackToast.getInstance(GuestRegisterActivity.this, R.string.feedback_failed_fb_login, -1).show();
                        } catch (Exception e2) {
                            Log.d(ObbeVioApplication.TAG, "Error");
                        }
                    }

                    @Override
                    public void onNext(LoginResponse loginResponse) {
                        progressDialog.dismiss();
                        handleExternalSuccess(loginResponse);
                    }
                });
            }

            @Override
            public void onCancel() {
                // A cancelled Facebook login is only logged; the guest stays on this screen
                // without feedback.
                Log.d(ObbeVioApplication.TAG, "Uh oh. The user cancelled the Facebook login.");
            }

            @Override
            public void onError(FacebookException e) {
                Log.e(ObbeVioApplication.TAG, "Facebook exception occurred on signin", e);
            }
        });
        facebookLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the Facebook login; its result comes back through onActivityResult and
                // mCallbackManager to the callback registered above.
                LoginManager.getInstance().logInWithReadPermissions(GuestRegisterActivity.this, facebookPermissions);
            }
        });
    }

    /**
     * After loging the user through twitter or facebook, decides where to redirect based on the
     * backend response. The user can be redirected to the wizard or to the landing.
     *
     * @param loginResponse Response from the backend to a login request
     */
    private void handleExternalSuccess(LoginResponse loginResponse) {
        // Conversion is tracked before navigating, for both the Facebook and the Twitter path.
        trackConversion();
        // The wizard flag from the response is copied into the session. The landing path leaves
        // this activity open, while redirectToWizard finishes it.
        if (loginResponse.getAccessUser().getUser().isWizardCompleted()) {
            mSession.setWizardCompleted();
            startActivity(LandingActivity.getIntent(this));
        } else {
            mSession.setWizardNotCompleted();
            redirectToWizard();
        }
    }

    @OnClick(R.id.textTaC)
    public void onTacClicked() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.toTermsAndConditionsFragment);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Slides the terms in from the bottom and back out the same way when popped.
        fragmentTransaction.setCustomAnimations(R.anim.abc_slide_in_bottom, R.anim.abc_slide_out_bottom);
        // Being on the back stack makes the back button pop this transaction and hide the terms
        // again, instead of leaving the activity.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.show(fragment);
        fragmentTransaction.commit();
    }

    /**
     * Setup action for the twitter login button
     */
    public void setUpTwitterLoginButton() {
        // Kept in a field because onActivityResult must forward results to this client.
        mTwitterAuthorize = new TwitterAuthClient();
        twitterLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTwitterAuthorize.authorize(GuestRegisterActivity.this, new com.twitter.sdk.android.core.Callback<TwitterSession>() {
                    @Override
                    public void success(Result<TwitterSession> result) {
                        final ProgressDialog progressDialog = new ProgressDialog(GuestRegisterActivity.this);
                        progressDialog.setMessage(getString(R.string.com_facebook_loading));
                        progressDialog.setCancelable(false);
                        progressDialog.setIndeterminate(true);
                        progressDialog.show();
                        JsonObject jsonWithToken = new JsonObject();
                        // The Twitter token and secret go to the backend under the keys
                        // "oauth_token" and "oauth_token_secret".
                        jsonWithToken.addProperty("oauth_token", result.data.getAuthToken().token);
                        jsonWithToken.addProperty("oauth_token_secret", result.data.getAuthToken().secret);
                        mLoginSubscription = mUserRetroService.loginViaTwitter(jsonWithToken).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<LoginResponse>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                try {
                                    progressDialog.dismiss();
                                    FeedbackToast.getInstance(GuestRegisterActivity.this, R.string.feedback_failed_fb_login, -1).show();
                                } catch (Exception e2) {
                                    Log.d(ObbeVioApplication.TAG, "Error");
                                }
                            }

                            @Override
                            public void onNext(LoginResponse loginResponse) {
                                progressDialog.dismiss();
                                handleExternalSuccess(loginResponse);
                            }
                        });
                    }

                    @Override
                    public void failure(TwitterException exception) {
                        // A Twitter failure is only printed; no dialog was shown yet, so nothing
                        // needs dismissing.
                        exception.printStackTrace();
                    }
                });
            }
        });
    }

    @OnClick(R.id.regular_register_button)
    public void onRegisterClick() {
        Intent intent = new Intent(this, RegisterActivity.class);
        // The request code 1990 is matched in onActivityResult to spot a finished registration.
        startActivityForResult(intent, 1990);
    }

    @OnClick(R.id.regular_login_button)
    public void onLoginClick() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResult(intent, 1997);
    }

    /**
     * Redirects to the wizard activity
     */
    private void redirectToWizard() {
        Intent intent = WizardActivity.getIntent(this);
        startActivity(intent);
        // The slide-up animation replaces the default transition, and finish removes this screen
        // so back from the wizard does not return here.
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to both SDK clients, which is how the Twitter and Facebook
        // callbacks are reached; the app's own request codes are checked afterwards.
        mTwitterAuthorize.onActivityResult(requestCode, resultCode, data);
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
        // 1990: register request, 1997: login request; 1998: logged in but wizard not completed
        if (requestCode == 1990 && resultCode == RegisterActivity.RESULT_CODE_SUCCESS) {
            // A successful registration always leads to the wizard, with conversion tracked first.
            trackConversion();
            redirectToWizard();
        } else if (requestCode == 1997) {
            // The conversion is tracked only when the login screen reports a login.
            if (resultCode == LoginActivity.RESULT_CODE_SUCCESS || resultCode == LoginActivity.RESULT_UNCOMPLETED_WIZARD) {
                trackConversion();
            }
            // A full login opens the landing screen without finishing this one, and an uncompleted
            // wizard leads to the wizard. Any other result code, such as a cancel, leaves the
            // guest here.
            if (resultCode == LoginActivity.RESULT_CODE_SUCCESS) {
                Intent intent = LandingActivity.getIntent(this);
                startActivity(intent);
            } else if (resultCode == LoginActivity.RESULT_UNCOMPLETED_WIZARD) {
                redirectToWizard();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // android.R.id.home is the toolbar's up arrow, enabled in setUpViews.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // The subscription is null when no social login was started. Unsubscribing keeps onNext
        // and onError from running against a destroyed activity and its dialog.
        if (mLoginSubscription != null) {
            mLoginSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
