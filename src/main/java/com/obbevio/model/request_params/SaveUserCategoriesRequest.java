package com.obbevio.model.request_params;

import java.util.List;

/**
 * Body of POST /users/{userId}/preferences/categories: the bookmarked category ids.
 */
public class SaveUserCategoriesRequest {

	private List<Long> categories;

	public SaveUserCategoriesRequest(List<Long> categories) {
		this.categories = categories;
	}

	public List<Long> getCategories() {
		return categories;
	}
}
