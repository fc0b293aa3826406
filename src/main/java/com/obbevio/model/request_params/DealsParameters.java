/*
 * Holds optional category and zone ids under their JSON names. The getters turn an unset (null) id
 * into 0, so callers always get a primitive.
 */
package com.obbevio.model.request_params;

import com.google.gson.annotations.SerializedName;

public class DealsParameters  {

	@SerializedName("category_id")
	private Long categories;
	@SerializedName("zone_id")
	private Long zoneId;

	public long getZoneId() {
		return zoneId == null ? 0L : zoneId;
	}

	public void setZoneId(long zoneId) {
		this.zoneId = zoneId;
	}

	public long getCategories() {
		return categories == null ? 0L : categories;
	}

	public void setCategories(long categories) {
		this.categories = categories;
	}
}
