/*
 * Reduces a list of brands to their ids for a save request. A null list yields an empty id list
 * rather than null.
 */
package com.obbevio.model.request_params;

import com.obbevio.model.Brand;

import java.util.LinkedList;
import java.util.List;

public class SaveUserBrandsRequest {

	private List<Long> brands;

	public SaveUserBrandsRequest(List<Brand> userBrands) {
		List<Long> brandIds = new LinkedList<>();
		if (userBrands != null) {
			for (Brand brand : userBrands) {
				brandIds.add(brand.getId());
			}
		}
		this.brands = brandIds;
	}

	public List<Long> getBrands() {
		return brands;
	}

	public void setBrands(List<Long> userBrands) {
		this.brands = userBrands;
	}
}
