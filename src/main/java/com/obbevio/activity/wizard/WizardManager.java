/*
 * Lets a wizard step ask its host to advance and report progress.
 */
package com.obbevio.activity.wizard;

public interface WizardManager {
    boolean moveToNextStep();
    boolean isLastStep();
}
