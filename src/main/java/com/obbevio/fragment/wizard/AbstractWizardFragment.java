package com.obbevio.fragment.wizard;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.obbevio.ObbeVioApplication;
import com.obbevio.ObbeVioSession;
import com.obbevio.R;
import com.obbevio.activity.home.LandingActivity;
import com.obbevio.activity.wizard.WizardManager;
import com.obbevio.activity.wizard.WizardStepListener;
import com.obbevio.network.api.UserRetroService;

import javax.inject.Inject;
import javax.inject.Named;

import retrofit.client.Response;
import rx.functions.Action1;

/**
 * Base of the wizard steps. The host activity must be a WizardManager: a successful step moves it
 * to the next one, and the last step marks the wizard completed and opens the home screen.
 */
public abstract class AbstractWizardFragment extends Fragment implements WizardStepListener {

    @Inject
    ObbeVioSession mSession;

    @Inject
    @Named("user_service_v2")
    UserRetroService mUserRetroService;

    private ProgressDialog mProgressDialog;

    /**
     * Blocks the step with a non-cancelable dialog until stepSuccessful or stepFailed.
     */
    protected void showProgress() {
        hideProgress();
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setCancelable(false);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(getString(R.string.updating_prefferences));
        mProgressDialog.show();
    }

    private void hideProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    protected void stepSuccessful() {
        hideProgress();
        WizardManager wizardManager = (WizardManager) getActivity();
        if (wizardManager.isLastStep()) {
            finishWizard();
        } else {
            wizardManager.moveToNextStep();
        }
    }

    /**
     * The step stays on screen so the user can try again.
     */
    protected void stepFailed(Exception e) {
        hideProgress();
        Log.e(ObbeVioApplication.TAG, "Wizard step failed", e);
    }

    /**
     * The server is told only for a registered user; for a guest ackWizardCompleted fails at once
     * and the failure is only logged.
     */
    private void finishWizard() {
        mSession.setWizardCompleted();
        mUserRetroService.ackWizardCompleted().subscribe(new Action1<Response>() {
            @Override
            public void call(Response response) {
                Log.d(ObbeVioApplication.TAG, "Wizard completion acknowledged");
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Log.d(ObbeVioApplication.TAG, "Wizard completion not acknowledged: " + throwable.getMessage());
            }
        });

        FragmentActivity activity = getActivity();
        startActivity(LandingActivity.getIntent(activity));
        activity.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideProgress();
    }
}
