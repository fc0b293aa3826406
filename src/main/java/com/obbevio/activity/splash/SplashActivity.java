/*
 * Decides where a launch should go from the session state and the launch extras, then leaves for
 * that screen once an app-data sync ends or a fixed delay passes. onCreate reads the extras and
 * picks the target. For a logged-in non-guest user it also starts a background advertising-ID
 * update. Targets sent through syncAndRedirect wait for the sync to end, whether it succeeds or
 * fails. Targets sent through redirectToIntent wait 1.5 seconds on a timer held in mSubscriptions;
 * onPause cancels that timer and onResume restarts it from mPendingIntent.
 */
package com.obbevio.activity.splash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;

import butterknife.ButterKnife;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.obbevio.ObbeVioApplication;
import com.obbevio.ObbeVioSession;
import com.obbevio.R;
import com.obbevio.activity.home.LandingActivity;
import com.obbevio.activity.tutorial.TutorialActivity;
import com.obbevio.activity.wizard.WizardActivity;
import com.obbevio.model.response.AppData;
import com.obbevio.network.api.DataRetroService;
import com.obbevio.network.api.UserRetroService;
import com.obbevio.service.interfaces.AnalyticsService;
import com.obbevio.service.interfaces.SettingsService;
import com.obbevio.utils.RxUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Named;

import retrofit.client.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SplashActivity extends AppCompatActivity {

    /**
     * Names the extra whose value is the key of a second extra that carries the payload, so the
     * payload key can change from one launch to the next.
     */
    public static final String EXTRA_KEY = "EXTRA_KEY";
    /**
     * Read in getIntentExtras on every launch, not only push launches; only the two-argument
     * getIntent sets it.
     */
    public static final String IS_GUEST = "IS_GUEST";
    public static final String IS_PUSH = "IS_PUSH";

    @Inject
    AnalyticsService mAnalyticsService;
    @Inject
    ObbeVioSession mSession;
    @Inject
    SettingsService mSettingsService;
    @Inject
    @Named("data_service_v2")
    DataRetroService mDataRetroService;
    @Inject
    @Named("user_service_v2")
    UserRetroService mUserRetroService;
    /**
     * Filled only for push launches, so both stay null otherwise; mExtraValue also stays null when
     * the stored key is empty.
     */
    private String mExtraKey;
    private String mExtraValue;

    /**
     * Holds only the redirect timer; syncAndRedirect and updateAdvertisingId subscribe outside it,
     * so pausing does not cancel them.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();
    private boolean mIsGuest;
    private boolean mIsPush = false;
    /**
     * Last target given to redirectToIntent, kept so onResume can restart the timer that onPause
     * cancelled.
     */
    private Intent mPendingIntent;

    /**
     * Example: extraKey "id" and extraValue "7" give the extras IS_PUSH, EXTRA_KEY="id" and
     * id="7". With an empty or null key only IS_PUSH is written.
     */
    public static Intent getIntent(Context context, boolean isPush, String extraKey, String extraValue) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra(IS_PUSH, isPush);
        if (!TextUtils.isEmpty(extraKey)) {
            intent.putExtra(EXTRA_KEY, extraKey);
            intent.putExtra(extraKey, extraValue);
        }
        return intent;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read before the replacement below. An unsubscribed composite means onPause ran, and an
        // unsubscribed CompositeSubscription unsubscribes anything added to it at once. On the
        // first resume the field is still fresh, so nothing is replayed.
        boolean wasCancelled = mSubscriptions.isUnsubscribed();
        mSubscriptions = RxUtils.getNewCompositeSubIfUnsubscribed(mSubscriptions);
        // Restarts the full 1.5-second delay, not the time that was left.
        if (wasCancelled && mPendingIntent != null) {
            redirectToIntent(mPendingIntent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels a pending redirect timer so the splash does not open another screen while it is
        // in the background.
        RxUtils.unsubscribeIfNotNull(mSubscriptions);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        // Must come before getIntentExtras and before any use of mSession or the services, which
        // stay null until injection.
        ObbeVioApplication.getAppComponent().inject(this);
        getIntentExtras();
        boolean isLoggedIn = mSession.isLoggedIn();
        boolean shouldCompleteWizard = !mSession.isWizardCompleted();
        mSettingsService.setShowedUpdateDialog(false);
        // Runs alongside the redirect chosen below and does not hold it up.
        if (isLoggedIn && !mIsGuest) {
            updateAdvertisingId();
        }
        // Checked in order. Logged out goes to the tutorial, with push extras only if both key and
        // value are non-empty. Logged in with the wizard unfinished goes to the wizard, even on a
        // guest launch. A guest goes to the tutorial. Anyone else goes to the landing screen, with
        // push extras on a push launch. Only the logged-out and wizard paths wait for the app-data
        // sync.
        if (!isLoggedIn) {
            if(mIsPush && !TextUtils.isEmpty(mExtraKey) && !TextUtils.isEmpty(mExtraValue)) {
                syncAndRedirect(TutorialActivity.getIntent(SplashActivity.this, true, mExtraKey, mExtraValue));
            } else {
                syncAndRedirect(TutorialActivity.getIntent(SplashActivity.this));
            }
        } else {
            if (shouldCompleteWizard) {
                Log.d(ObbeVioApplication.TAG, "User was logged in but didn't completed wizard");
                syncAndRedirect(WizardActivity.getIntent(this));
            } else if (mIsGuest) {
                Log.d(ObbeVioApplication.TAG, "Logging guest");
                redirectToIntent(TutorialActivity.getIntent(this));
            } else {
                if(mIsPush) {
                    // mExtraKey and mExtraValue may be empty or null here, because this branch
                    // checks only mIsPush.
                    redirectToIntent(LandingActivity.getIntent(this, true, mExtraKey, mExtraValue));
                } else {
                    redirectToIntent(LandingActivity.getIntent(this));
                }
            }
        }
        // Tracked once per creation, as soon as navigation is scheduled and before it happens.
        mAnalyticsService.trackAppStarted(mSettingsService.getLastLocation());
    }

    private void getIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle intentBundle = intent.getExtras();
            if (intentBundle != null) {
                // Missing extras default to false or the empty string, so a launch without a
                // bundle keeps mIsPush false and leaves the key fields null.
                mIsPush = intentBundle.getBoolean(IS_PUSH, false);
                if(mIsPush) {
                    mExtraKey = intentBundle.getString(EXTRA_KEY, "");
                    if(!TextUtils.isEmpty(mExtraKey)) {
                        mExtraValue = intentBundle.getString(mExtraKey, "");
                    }
                }
                mIsGuest = intentBundle.getBoolean(IS_GUEST, false);
            }
        }
    }

    /**
     * Sends the device's advertising ID to the server only when it differs from the one saved last
     * time.
     */
    private void updateAdvertisingId() {
        // defer delays the blocking lookup until subscription, so it runs on the io thread chosen
        // below; AdvertisingIdClient must not be called on the main thread.
        Observable.defer(new Func0<Observable<String>>() {
            @Override
            public Observable<String> call() {
                try {
                    return Observable.just(AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext()).getId());
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                }
                // Any of the three lookup failures ends the stream in error, which the error
                // action below prints, and nothing is sent.
                return Observable.error(new NullPointerException("fpaojfpo"));
            }
        })
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        // Skips an empty ID and one equal to the saved value, so an unchanged ID
                        // makes no request.
                        return !TextUtils.isEmpty(s) && !s.equals(mUserRetroService.getAdvertisingId());
                    }
                }).flatMap(new Func1<String, Observable<Response>>() {
            @Override
            public Observable<Response> call(final String advertisingId) {
                return mUserRetroService.sendAdvertisingId(advertisingId).map(new Func1<Response, Response>() {
                    @Override
                    public Response call(Response response) {
                        // Saved only after the server responds, so a failed send keeps the old
                        // value and the next launch tries again.
                        mUserRetroService.saveAdvertisingId(advertisingId);
                        return response;
                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Response>() {
                    @Override
                    public void call(Response s) {
                        Log.d(ObbeVioApplication.TAG, "Success sending advertising id");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * mPendingIntent is set before the timer starts so that onResume can restart it if onPause
     * cancels the timer held in mSubscriptions.
     */
    private void redirectToIntent(final Intent intent) {
        mPendingIntent = intent;
        mSubscriptions.add(Observable.timer(1500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // finish takes the splash off the back stack, so pressing back from the
                        // target does not return here.
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        try {
                            throwable.printStackTrace();
                        } catch (Exception e) {
                            Log.d(ObbeVioApplication.TAG, "Error");
                        }
                    }
                }));
    }

    /**
     * Navigation happens in onCompleted. onNext ignores the data. An error is logged and the user
     * goes on all the same: login, register and home sync the app data again.
     */
    private void syncAndRedirect(final Intent intent) {
        // This subscription is not in mSubscriptions, so it survives onPause and can start the
        // target while the splash is in the background.
        mDataRetroService
                .getAndSyncAppData()
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AppData>() {
                    @Override
                    public void onCompleted() {
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                        finish();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        try {
                            throwable.printStackTrace();
                        } catch (Exception e) {
                            Log.d(ObbeVioApplication.TAG, "Error");
                        }
                        onCompleted();
                    }

                    @Override
                    public void onNext(AppData listListPair) {
                    }
                });
    }

    /**
     * Writes no IS_PUSH extra, so getIntentExtras leaves mIsPush false and the extra fields null.
     */
    public static Intent getIntent(Context context, boolean isGuest) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra(IS_GUEST, isGuest);
        return intent;
    }
}
