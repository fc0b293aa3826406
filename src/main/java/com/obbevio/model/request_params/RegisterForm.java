/*
 * A registration body that cannot change, with email, password, name, birthday and gender. The
 * constructor is private, so it can only be built through the nested Builder. Every builder setter
 * returns the builder, so calls chain and can come in any order before build().
 */
package com.obbevio.model.request_params;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Body of POST /users. The birthday is left out when none was picked; the app's Gson writes it
 * as "yyyy-MM-dd HH:mm:ss".
 */
public class RegisterForm {

	@SerializedName("email")
	private final String email;
	@SerializedName("password")
	private final String password;
	@SerializedName("name")
	private final String name;
	/**
	 * The Java field is birthdate but the JSON key is birthday. The Date reference is copied from
	 * the builder as is, so changing that Date object afterwards also changes this form.
	 */
	@SerializedName("birthday")
	private final Date birthdate;
	@SerializedName("gender")
	private final String gender;

	private RegisterForm(Builder builder) {
		email = builder.email;
		password = builder.password;
		name = builder.name;
		birthdate = builder.birthdate;
		gender = builder.gender;
	}

	public static class Builder {
		private String email;
		private String password;
		private String name;
		private Date birthdate;
		private String gender;

		public Builder email(String email) {
			this.email = email;
			return this;
		}

		public Builder password(String password) {
			this.password = password;
			return this;
		}

		public Builder name(String name) {
			this.name = name;
			return this;
		}

		public Builder birthdate(Date birthdate) {
			this.birthdate = birthdate;
			return this;
		}

		public Builder gender(String gender) {
			this.gender = gender;
			return this;
		}

		public RegisterForm build() {
			return new RegisterForm(this);
		}
	}
}
