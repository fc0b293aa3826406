/*
 * Contract each wizard step fragment implements for validation, completion and skipping.
 */
package com.obbevio.activity.wizard;

import android.app.AlertDialog;

public interface WizardStepListener {

    boolean isValid();

    boolean isSkipable();

    void onStepCompleted();

    AlertDialog getSkipDialog();

}
