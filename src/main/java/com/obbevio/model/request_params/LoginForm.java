/*
 * An email and password pair that cannot change. The constructor is private, so it can only be
 * created through the nested Builder, and any unset value stays null.
 */
package com.obbevio.model.request_params;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST /users/login.
 */
public class LoginForm {

	@SerializedName("email")
	private final String email;
	@SerializedName("password")
	private final String password;

	private LoginForm(Builder builder) {
		email = builder.email;
		password = builder.password;
	}

	public static class Builder {
		private String email;
		private String password;

		public Builder email(String email) {
			this.email = email;
			return this;
		}

		public Builder password(String password) {
			this.password = password;
			return this;
		}

		/**
		 * build() copies the values into a new form, so the builder can be reused without changing
		 * forms already built.
		 */
		public LoginForm build() {
			return new LoginForm(this);
		}
	}
}
