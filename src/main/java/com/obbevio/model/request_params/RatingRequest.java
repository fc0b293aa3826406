/*
 * Holds one integer rating that only the constructor sets.
 */
package com.obbevio.model.request_params;

public class RatingRequest {

	private final int rating;

	public RatingRequest(int rating) {
		this.rating = rating;
	}
}
