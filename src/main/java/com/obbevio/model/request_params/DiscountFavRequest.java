/*
 * Pairs a discount id with the acting user for Gson serialization. The user has no getter, and
 * discount_id is 0 until it is set.
 */
package com.obbevio.model.request_params;

import com.google.gson.annotations.SerializedName;
import com.obbevio.model.User;

public class DiscountFavRequest {

	@SerializedName("discount_id")
	private long discountId;

	@SerializedName("user")
	private User user;

	public long getDiscountId() {
		return discountId;
	}

	public void setDiscountId(long discountId) {
		this.discountId = discountId;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
