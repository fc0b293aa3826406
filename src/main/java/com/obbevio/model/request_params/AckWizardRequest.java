/*
 * Carries a single wizard_completed flag for Gson to serialize; it stays false until the setter is
 * called.
 */
package com.obbevio.model.request_params;

import com.google.gson.annotations.SerializedName;

public class AckWizardRequest {

	@SerializedName("wizard_completed")
	private boolean wizardCompleted;

	public boolean isWizardCompleted() {
		return wizardCompleted;
	}

	public void setWizardCompleted(boolean wizardCompleted) {
		this.wizardCompleted = wizardCompleted;
	}
}
