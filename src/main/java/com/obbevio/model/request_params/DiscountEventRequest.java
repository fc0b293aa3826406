/*
 * Builds the body of a discount event report. Each static factory passes its own fixed event tag
 * to one private constructor, which copies ids from the discount, user and category. Optional ids
 * stay null when their source is absent, and Gson omits null fields by default.
 */
package com.obbevio.model.request_params;

import com.google.gson.annotations.SerializedName;
import com.obbevio.model.Category;
import com.obbevio.model.Discount;
import com.obbevio.model.User;

public class DiscountEventRequest {
	@SerializedName("event")
	private String event;
	@SerializedName("user_id")
	private Long userId;
	@SerializedName("discount_id")
	private long discountId;
	@SerializedName("category_id")
	private Long categoryId;
	@SerializedName("brand_id")
	private Long brandId;

	private DiscountEventRequest(Discount discount, User user, String event, Category category) {
		this.event = event;
		// A null user or a guest leaves user_id null.
		if (user != null && !user.isGuest()) {
			userId = user.getId();
		}
		// The discount must be non-null, because it is dereferenced without a check.
		discountId = discount.getId();
		if (category != null) {
			categoryId = category.getId();
		}

		// Only non-generic discounts get a brand_id, and for those getBrand() must return
		// non-null.
		if (!discount.isGeneric()) {
			brandId = discount.getBrand().getId();
		}
	}

	/**
	 * Replaces the id taken from the constructor's category, or sets one when no category was
	 * given.
	 */
	public void setCategoryId(long categoryId) {
		this.categoryId = categoryId;
	}

	/**
	 * All five factories differ only in the event tag they pass.
	 */
	public static DiscountEventRequest createLeadHitRequest(Discount discount, User user, Category category) {
		return new DiscountEventRequest(discount, user, "LEAD_HIT", category);
	}

	public static DiscountEventRequest createLeadSentRequest(Discount discount, User user, Category category) {
		return new DiscountEventRequest(discount, user, "LEAD_SENT", category);
	}

	public static DiscountEventRequest createHitRequest(Discount discount, User user, Category category) {
		return new DiscountEventRequest(discount, user, "DISCOUNT_HIT", category);
	}

	public static DiscountEventRequest createRemindRequest(Discount discount, User user, Category category) {
		return new DiscountEventRequest(discount, user, "DISCOUNT_REMIND", category);
	}

	public static DiscountEventRequest createFavRequest(Discount discount, User user, Category category) {
		return new DiscountEventRequest(discount, user, "DISCOUNT_FAV", category);
	}
}
