/*
 * Serves as the signed-out entry screen: a three-slide pager with a dot indicator, buttons that
 * open email login and registration for a result, a terms overlay, a guest skip, and Facebook and
 * Twitter sign-in. A social sign-in sends the provider token to the user service, waits for the
 * app data sync, and then opens either the landing screen or the setup wizard, depending on
 * whether the wizard is marked completed. onCreate must bind views, inject services and build both
 * SDK clients before onActivityResult runs, because that method forwards every result to those
 * clients. Optional push extras, parsed on creation, add a prompt toast and are passed on after a
 * Facebook sign-in.
 */
package com.obbevio.activity.tutorial;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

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
import com.obbevio.fragment.outer_tutorial.OuterTutorialSlideDataHolder;
import com.obbevio.fragment.register.LoginActivity;
import com.obbevio.fragment.register.RegisterActivity;
import com.obbevio.model.response.AppData;
import com.obbevio.model.response.LoginResponse;
import com.obbevio.network.api.DataRetroService;
import com.obbevio.network.api.UserRetroService;
import com.obbevio.service.interfaces.AnalyticsService;
import com.obbevio.utils.RxUtils;
import com.obbevio.view.widgets.FeedbackToast;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;

public class TutorialActivity extends AppCompatActivity {

    /**
     * Intent extra key; when its boolean is true, onCreate shows the token-expired toast.
     */
    public static final String TOKEN_EXPIRED = "token_expired";

    /**
     * Extra keys written by the four-argument getIntent and read back by getIntentExtras.
     */
    private static final String IS_PUSH = "IS_PUSH";
    private static final String EXTRA_KEY = "EXTRA_KEY";
    @Bind(R.id.regular_login_button)
    Button regularLoginButton;
    @Bind(R.id.regular_register_button)
    Button regularRegisterButton;
    @Bind(R.id.toTermsAndConditions)
    TextView tacTextView;
    @Bind(R.id.pager_indicator)
    CirclePageIndicator indicator;
    @Bind(R.id.tutorial_pager)
    ViewPager tutorialPager;
    @Bind(R.id.facebook_login_btn)
    View facebookLoginBtn;
    @Bind(R.id.twitter_login_btn)
    View twitterLoginBtn;
    /**
     * Recreated in onResume and unsubscribed in onPause, so it only lives while the screen is in
     * the foreground.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();
    /**
     * Holds the most recent social login chain. Each new sign-in replaces it, and onDestroy
     * unsubscribes it.
     */
    private Subscription mLoginSubscription;
    /**
     * Kept as fields because onActivityResult forwards every activity result to both the Twitter
     * client and the Facebook callback manager.
     */
    private TwitterAuthClient mTwitterAuthorize;
    private CallbackManager mCallbackManager;
    /**
     * Push deep-link pair: mExtraKey is the name of a second extra, and mExtraValue is that
     * extra's string. Both stay null unless the intent is flagged as a push.
     */
    private String mExtraKey;
    private String mExtraValue;
    @Bind(R.id.textSkipLogin)
    View textSkipLogin;

    /**
     * Filled, along with the other injected services, by the application component's inject call
     * in onCreate.
     */
    @Inject
    ObbeVioSession mSession;

    @Inject
    @Named("user_service_v2")
    UserRetroService mUserRetroService;

    @Inject
    @Named("data_service_v2")
    DataRetroService mDataRetroService;

    @Inject
    AnalyticsService mAnalyticsService;
    private boolean mIsPush = false;

    @Override
    public void onResume() {
        super.onResume();
        // An unsubscribed CompositeSubscription immediately unsubscribes anything added to it
        // later, so the field is reassigned through RxUtils after onPause has unsubscribed it.
        mSubscriptions = RxUtils.getNewCompositeSubIfUnsubscribed(mSubscriptions);
    }

    @Override
    public void onPause() {
        super.onPause();
        RxUtils.unsubscribeIfNotNull(mSubscriptions);
    }

    @Override
    protected void onDestroy() {
        // Stops a pending social login from dismissing its dialog or starting activities once this
        // activity is destroyed.
        if (mLoginSubscription != null) {
            mLoginSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Carries no push extras, so mIsPush stays false. CLEAR_TOP and REORDER_TO_FRONT make an
     * existing instance be reused instead of stacking a new one.
     */
    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, TutorialActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must follow setContentView so the ids exist, and injection must precede the
        // listeners that use the services.
        setContentView(R.layout.activity_tutorial);
        ButterKnife.bind(this);

        ObbeVioApplication.getAppComponent().inject(this);

        // Must run before the push toast check further down, which reads the fields it sets.
        getIntentExtras();

        regularLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TutorialActivity.this, LoginActivity.class);
                // Request code 1997 is matched in onActivityResult to route a finished login.
                startActivityForResult(intent, 1997);
            }
        });
        regularRegisterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TutorialActivity.this, RegisterActivity.class);
                // Request code 1990 is matched in onActivityResult; only a success result leads on
                // to the wizard.
                startActivityForResult(intent, 1990);
            }
        });
        setupTermsAndConditionsLink(tacTextView);

        OuterTutorialSlideDataHolder.Builder dataBuilder = new OuterTutorialSlideDataHolder.Builder();
        List<OuterTutorialSlideDataHolder> dataHolders = new LinkedList<>();
        // One builder serves all three slides; each call sets both the title and the image before
        // build.
        dataHolders.add(dataBuilder
                .title(R.string.tutorial_outer_slide_1_title)
                .image(R.drawable.tutorial_outer_1)
                .build());
        dataHolders.add(dataBuilder
                .title(R.string.tutorial_outer_slide_2_title)
                .image(R.drawable.tutorial_outer_2)
                .build());
        dataHolders.add(dataBuilder
                .title(R.string.tutorial_outer_slide_3_title)
                .image(R.drawable.tutorial_outer_3)
                .build());

        OuterTutorialPagerAdapter pagerAdapter = new OuterTutorialPagerAdapter(getSupportFragmentManager(), dataHolders);
        tutorialPager.setAdapter(pagerAdapter);
        // setViewPager expects the pager to already have its adapter, so this follows setAdapter.
        // The indicator then shows one dot per slide, here three.
        indicator.setViewPager(tutorialPager);

        setUpTwitterLoginButton();
        setUpFacebookButton();

        if (getIntent().getBooleanExtra(TOKEN_EXPIRED, false)) {
            FeedbackToast.getInstance(this, R.string.token_expired_error, -1).show();
        }

        // The prompt appears only when the intent was a push and both the key and the value are
        // non-empty.
        if (mIsPush && !TextUtils.isEmpty(mExtraKey) && !TextUtils.isEmpty(mExtraValue)) {
            FeedbackToast.getInstance(this, "Ingrese sus credenciales para acceder", -1).show();
        }

        textSkipLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guest path records the skip with the session's last location, stores a guest
                // login response through the user service, and goes straight to the wizard.
                mAnalyticsService.trackSkipLogin(mSession.getLastLocation());
                mUserRetroService.processLoginResponse(LoginResponse.createGuest(), false, false);
                redirectToWizard();
            }
        });

        // The terms fragment starts hidden. The text view's click listener shows it later on the
        // back stack, so pressing Back hides it again.
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.toTermsAndConditionsFragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.hide(fragment);
        transaction.commit();

    }

    private void setUpFacebookButton() {
        // The callback manager must exist before registerCallback, and onActivityResult feeds
        // Facebook's result into it.
        mCallbackManager = CallbackManager.Factory.create();

        final List<String> facebookPermissions = ObbeVioApplication.getFacebookPermissions();

        // The callback fires after logInWithReadPermissions returns through onActivityResult. Only
        // onSuccess contacts the backend; cancel and error are just logged.
        LoginManager.getInstance().registerCallback(mCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Log.d(ObbeVioApplication.TAG, "User logged in through Facebook!");

                        // The non-cancelable dialog blocks the screen until onNext or onError
                        // dismisses it.
                        final ProgressDialog progressDialog = new ProgressDialog(TutorialActivity.this);
                        progressDialog.setMessage(getString(R.string.com_facebook_loading));
                        progressDialog.setCancelable(false);
                        progressDialog.setIndeterminate(true);
                        progressDialog.show();

                        JsonObject jsonWithToken = new JsonObject();
                        // The backend receives a JSON body holding only the Facebook access token
                        // under "token".
                        jsonWithToken.addProperty("token", loginResult.getAccessToken().getToken());

                        // flatMap zips the app data sync with the login response, so the chain
                        // emits only after both are available, and it emits the login response
                        // unchanged while the AppData value is dropped. An error in either call
                        // reaches onError. Results are observed on the main thread because the
                        // observer touches the dialog and starts activities.
                        mLoginSubscription = mUserRetroService.loginViaFacebook(jsonWithToken)
                                .flatMap(new Func1<LoginResponse, Observable<LoginResponse>>() {
                                    @Override
                                    public Observable<LoginResponse> call(LoginResponse loginResponse) {
                                        return Observable.zip(
                                                mDataRetroService.getAndSyncAppData(),
                                                Observable.just(loginResponse),
                                                new Func2<AppData, LoginResponse, LoginResponse>() {
                                                    @Override
                                                    public LoginResponse call(AppData listListPair, LoginResponse loginResponse) {
                                                        return loginResponse;
                                                    }
                                                });
                                    }
                                })
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<LoginResponse>() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable error) {
                                        // Any exception from dismissing the dialog or showing the
                                        // toast is logged and swallowed, so a late failure does
                                        // not crash the screen.
                                        try {
                                            progressDialog.dismiss();
                                            FeedbackToast.getInstance(TutorialActivity.this, R.string.feedback_failed_fb_login, -1).show();
                                        } catch (Exception ex) {
                                            Log.d(ObbeVioApplication.TAG, "Error");
                                        }
                                    }

                                    @Override
                                    public void onNext(LoginResponse loginResponse) {
                                        progressDialog.dismiss();

                                        // When the wizard is done, the session is marked, the
                                        // landing screen opens with the push extras, and this
                                        // screen finishes; otherwise the wizard opens.
                                        if (loginResponse.getAccessUser().getUser().isWizardCompleted()) {
                                            mSession.setWizardCompleted();
                                            Intent intent = LandingActivity.getIntent(TutorialActivity.this, mIsPush, mExtraKey, mExtraValue);
                                            startActivity(intent);
                                            finish();
                                        } else {
                                            redirectToWizard();
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onCancel() {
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
                // Opens Facebook's login flow with the application's read permission list; the
                // outcome arrives through onActivityResult.
                LoginManager.getInstance().logInWithReadPermissions(TutorialActivity.this, facebookPermissions);
            }
        });
    }

    private void setUpTwitterLoginButton() {
        // Created in onCreate, before any click, so onActivityResult can always forward to it.
        mTwitterAuthorize = new TwitterAuthClient();
        twitterLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The authorize result also comes back through onActivityResult, which passes it
                // to mTwitterAuthorize.
                mTwitterAuthorize.authorize(TutorialActivity.this, new Callback<TwitterSession>() {

                    @Override
                    public void success(Result<TwitterSession> result) {
                        final ProgressDialog progressDialog = new ProgressDialog(TutorialActivity.this);
                        progressDialog.setMessage(getString(R.string.com_facebook_loading));
                        progressDialog.setCancelable(false);
                        progressDialog.setIndeterminate(true);
                        progressDialog.show();

                        JsonObject jsonWithToken = new JsonObject();
                        // Twitter sends both the OAuth token and its secret, whereas the Facebook
                        // path sends a single token.
                        jsonWithToken.addProperty("oauth_token", result.data.getAuthToken().token);
                        jsonWithToken.addProperty("oauth_token_secret", result.data.getAuthToken().secret);


                        // Same chain as the Facebook path: wait for both the login and the app
                        // data sync, then continue on the main thread with the login response.
                        mLoginSubscription = mUserRetroService.loginViaTwitter(jsonWithToken)
                                .flatMap(new Func1<LoginResponse, Observable<LoginResponse>>() {
                                    @Override
                                    public Observable<LoginResponse> call(LoginResponse loginResponse) {
                                        return Observable.zip(
                                                mDataRetroService.getAndSyncAppData(),
                                                Observable.just(loginResponse),
                                                new Func2<AppData, LoginResponse, LoginResponse>() {
                                                    @Override
                                                    public LoginResponse call(AppData listListPair, LoginResponse loginResponse) {
                                                        return loginResponse;
                                                    }
                                                });
                                    }
                                })
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<LoginResponse>() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable error) {
                                        try {
                                            progressDialog.dismiss();
                                            FeedbackToast.getInstance(TutorialActivity.this, R.string.feedback_failed_fb_login, -1).show();
                                        } catch (Exception ex) {
                                            Log.d(ObbeVioApplication.TAG, "Error");
                                        }
                                    }

                                    @Override
                                    public void onNext(LoginResponse loginResponse) {
                                        progressDialog.dismiss();
                                        if (loginResponse.getAccessUser().getUser().isWizardCompleted()) {
                                            mSession.setWizardCompleted();
                                            // Unlike the Facebook path, this landing intent is
                                            // built without the push extras.
                                            Intent intent = LandingActivity.getIntent(TutorialActivity.this);
                                            startActivity(intent);
                                            finish();
                                        } else {
                                            redirectToWizard();
                                        }
                                    }
                                });
                    }

                    @Override
                    public void failure(TwitterException exception) {
                        // Failure only prints the stack trace; no dialog has been shown yet, so
                        // nothing needs dismissing.
                        exception.printStackTrace();
                    }
                });
            }
        });
    }

    /**
     * Example: extras with IS_PUSH true, EXTRA_KEY "promo" and "promo" set to "42" give mIsPush
     * true, mExtraKey "promo" and mExtraValue "42". Without IS_PUSH both strings stay null; with
     * an empty key, mExtraValue stays null.
     */
    private void getIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                mIsPush = extras.getBoolean(IS_PUSH, false);
                if (mIsPush) {
                    mExtraKey = extras.getString(EXTRA_KEY, "");
                    if (!TextUtils.isEmpty(mExtraKey)) {
                        mExtraValue = extras.getString(mExtraKey, "");
                    }
                }
            }
        }
    }

    /**
     * Styles the linked part of the terms sentence. The substring must occur in the full text,
     * since indexOf returns -1 otherwise and setSpan rejects a negative start. Example: for
     * "Accept the Terms" and "Terms", start is 11 and end is 11 + 5 = 16.
     */
    private void setupTermsAndConditionsLink(TextView view) {
        String termsAndConditionsLink = getString(R.string.terms_and_conditions);
        String customLinkText = getString(R.string.terms_and_conditions_link_substring);
        int linkStartIndex = termsAndConditionsLink.indexOf(customLinkText);
        int linkEndIndex = linkStartIndex + customLinkText.length();
        SpannableString spannable = new SpannableString(termsAndConditionsLink);
        // Blue, underline and bold each cover the same start-to-end range, so together they make
        // that range look like a link.
        spannable.setSpan(
                new ForegroundColorSpan(Color.BLUE),
                linkStartIndex,
                linkEndIndex,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
        );
        spannable.setSpan(
                new UnderlineSpan(),
                linkStartIndex,
                linkEndIndex,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
        );
        spannable.setSpan(
                new StyleSpan(Typeface.BOLD),
                linkStartIndex,
                linkEndIndex,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
        );
        // The listener covers the whole TextView, not only the styled range. It slides the terms
        // fragment in from the bottom, and the back-stack entry lets Back undo the show.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                Fragment fragment = fragmentManager.findFragmentById(R.id.toTermsAndConditionsFragment);

                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.anim.abc_slide_in_bottom, R.anim.abc_slide_out_bottom);
                transaction.addToBackStack(null);
                transaction.show(fragment);
                transaction.commit();
            }
        });

        // The styled text is set last, after the spans are attached to the SpannableString.
        view.setText(spannable);
    }

    /**
     * Finishing after the transition removes this screen, so Back from the wizard does not return
     * here.
     */
    private void redirectToWizard() {
        Intent intent = WizardActivity.getIntent(this);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        finish();
    }

    /**
     * Both SDK clients receive every result before the request codes are checked. Register code
     * 1990 with success opens the wizard. Login code 1997 opens landing without push extras on
     * success, or the wizard when setup is incomplete. Any other result leaves this screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mTwitterAuthorize.onActivityResult(requestCode, resultCode, data);
        mCallbackManager.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1990 && resultCode == RegisterActivity.RESULT_CODE_SUCCESS) {
            redirectToWizard();
        } else if (requestCode == 1997) {
            if (resultCode == LoginActivity.RESULT_CODE_SUCCESS) {
                Intent intent = LandingActivity.getIntent(this);
                startActivity(intent);
                finish();
            } else if (resultCode == LoginActivity.RESULT_UNCOMPLETED_WIZARD) {
                redirectToWizard();
            }
        }

    }

    /**
     * The key is stored twice: as the value of EXTRA_KEY, and as the name of the extra that holds
     * the value. Example: true, "promo", "42" yields IS_PUSH true, EXTRA_KEY "promo" and promo
     * "42". With an empty key only IS_PUSH is set, and no launch flags are added.
     */
    public static Intent getIntent(Context context, boolean isPush, String extraKey, String extraValue) {
        Intent intent = new Intent(context, TutorialActivity.class);
        intent.putExtra(IS_PUSH, isPush);
        if (!TextUtils.isEmpty(extraKey)) {
            intent.putExtra(EXTRA_KEY, extraKey);
            intent.putExtra(extraKey, extraValue);
        }
        return intent;
    }
}
