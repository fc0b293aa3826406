/*
 * Builds the settings screen: it shows which account is in use and wires four rows to their
 * actions. Password change is held back for guests by the guest dialog. Sharing and rating are
 * tracked before their screen opens. Logging out clears the session and restarts at the tutorial
 * in a fresh task. onResume sets the action bar title each time the section is shown again.
 */
package com.obbevio.fragment.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbevio.ObbeVioApplication;
import com.obbevio.ObbeVioSession;
import com.obbevio.R;
import com.obbevio.activity.change_password.ChangePasswordActivity;
import com.obbevio.activity.share.ShareActivity;
import com.obbevio.activity.tutorial.TutorialActivity;
import com.obbevio.model.User;
import com.obbevio.network.api.UserRetroService;
import com.obbevio.service.interfaces.AnalyticsService;
import com.obbevio.utils.Utils;
import com.obbevio.view.dialog.GuestAnnoyingDialog;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Settings section of the drawer: the account in use, change password, share the app, rate it,
 * and log out.
 */
public class SettingsFragment extends Fragment {

    @Inject
    AnalyticsService mAnalyticsService;

    @Inject
    ObbeVioSession mSession;

    @Inject
    @Named("user_service_v1")
    UserRetroService mUserRetroService;

    public static Fragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ObbeVioApplication.getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);

        // Read from the local database: the user the session was saved with.
        User user = mUserRetroService.getLoggedUser();
        TextView textAccount = (TextView) view.findViewById(R.id.settings_account);
        // A missing user and a guest both get the guest label; only a registered user's email is
        // filled into the account string.
        if (user == null || user.isGuest()) {
            textAccount.setText(R.string.settings_account_guest);
        } else {
            textAccount.setText(getString(R.string.settings_account, user.getEmail()));
        }

        view.findViewById(R.id.settings_change_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only when showIfGuest returns false does the change-password screen open; a true
                // result means the tap was already handled.
                if (!GuestAnnoyingDialog.showIfGuest(mSession, getActivity())) {
                    startActivity(ChangePasswordActivity.getIntent(getActivity()));
                }
            }
        });

        view.findViewById(R.id.settings_share_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAnalyticsService.trackShareApplication();
                startActivity(new Intent(getActivity(), ShareActivity.class));
            }
        });

        view.findViewById(R.id.settings_rate_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAnalyticsService.trackRateApplication();
                // Opens the store listing through the shared helper, after the rating event has
                // been tracked.
                Utils.toPlayStore(getActivity());
            }
        });

        view.findViewById(R.id.settings_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAnalyticsService.trackLoggedOut();
                // A chosen log-out: the tutorial opens without the "session expired" notice.
                mSession.logOut();
                Intent intent = TutorialActivity.getIntent(getActivity());
                // NEW_TASK together with CLEAR_TASK removes every activity of the old task, so
                // Back after logging out cannot return to screens of the previous session.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                getActivity().finish();
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // Title display is switched on before the title is set, so the text shows even if the bar
        // had titles hidden.
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(getString(R.string.menu_settings));
    }
}
