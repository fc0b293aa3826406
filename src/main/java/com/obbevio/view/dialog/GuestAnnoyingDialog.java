/*
 * Shows a registration prompt only for a guest user. A true result means the prompt is up and the
 * caller should stop its action; false means nothing was shown.
 */
package com.obbevio.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.obbevio.ObbeVioSession;
import com.obbevio.activity.GuestRegisterActivity;

public class GuestAnnoyingDialog {

    public static boolean showIfGuest(final ObbeVioSession session, final Context context) {
        if (!session.getLoggedUser().isGuest()) {
            return false;
        }

        new AlertDialog.Builder(context)
                .setTitle("Usuario Invitado")
                .setMessage("Registrate para realizar esta acción... Sumate a la comunidad!")
                .setPositiveButton("Registrarme", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the guest registration screen. The negative button has no
                        // listener, so it only closes the prompt.
                        context.startActivity(GuestRegisterActivity.getIntent(context));
                    }
                })
                .setNegativeButton(android.R.string.no, null)
                .show();

        return true;
    }
}
