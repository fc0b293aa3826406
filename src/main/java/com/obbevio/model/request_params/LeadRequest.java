/*
 * Builds a lead submission body from the user, the discount and a map of posted form data, which
 * is stored by reference.
 */
package com.obbevio.model.request_params;

import com.google.gson.annotations.SerializedName;
import com.obbevio.model.Discount;
import com.obbevio.model.User;

import java.util.HashMap;

public class LeadRequest {

	@SerializedName("is_guest")
	public boolean isGuest;

	@SerializedName("user_id")
	public long userId;

	@SerializedName("discount_id")
	public long discountId;

	@SerializedName("brand_id")
	public long brandId;

	public HashMap<String, String> data;

	public LeadRequest(User user, Discount discount, HashMap<String, String> dataToPost) {
		// A guest keeps user_id at 0 while is_guest is true. The user must be non-null, and the
		// discount must have a non-null brand.
		isGuest = user.isGuest();
		if (!isGuest) {
			userId = user.getId();
		}
		discountId = discount.getId();
		brandId = discount.getBrand().getId();
		data = dataToPost;
	}
}
