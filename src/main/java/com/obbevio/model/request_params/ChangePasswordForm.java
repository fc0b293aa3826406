/*
 * A request body that cannot change, holding the email and the current and new passwords under the
 * JSON keys shown. The constructor is private, so the body can only be built through the nested
 * Builder. Any field left unset on the builder stays null.
 */
package com.obbevio.model.request_params;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST /users/{userId}/change_password.
 */
public class ChangePasswordForm {

	@SerializedName("email")
	private final String email;
	@SerializedName("current_password")
	private final String currentPassword;
	@SerializedName("new_password")
	private final String newPassword;

	private ChangePasswordForm(Builder builder) {
		email = builder.email;
		currentPassword = builder.currentPassword;
		newPassword = builder.newPassword;
	}

	public static class Builder {
		private String email;
		private String currentPassword;
		private String newPassword;

		public Builder email(String email) {
			this.email = email;
			return this;
		}

		public Builder currentPassword(String currentPassword) {
			this.currentPassword = currentPassword;
			return this;
		}

		public Builder newPassword(String newPassword) {
			this.newPassword = newPassword;
			return this;
		}

		/**
		 * Each build() creates a new form from the builder's values at that moment.
		 */
		public ChangePasswordForm build() {
			return new ChangePasswordForm(this);
		}
	}
}
