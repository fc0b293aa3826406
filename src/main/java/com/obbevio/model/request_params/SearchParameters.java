/*
 * Holds the filters of a paged search. Query text, brand, tags and discount id carry JSON names
 * for Gson. It also holds zone, estate, days, location, radius, bookmarked cards and user. Paging
 * comes from PaginatedRequest.
 */
package com.obbevio.model.request_params;

import android.location.Location;

import com.google.gson.annotations.SerializedName;
import com.obbevio.model.CardBookmark;
import com.obbevio.model.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchParameters extends PaginatedRequest implements Serializable {

	private static final long serialVersionUID = -3649010449243014972L;

	@SerializedName("q")
	private String queryString;

	@SerializedName("brand_id")
	private Long brandId;

	@SerializedName("tags")
	private List<Long> tags;

	@SerializedName("discount_id")
	private Long discountId;

	private long zoneId;

	private List<CardBookmark> bookmarkedCards;

	private Long estateId;

	private List<Integer> days;
	private Double latitude;
	private Double longitude;
	private Integer radius;
	private User user;

	public String getQueryString() {
		return queryString;
	}

	public List<CardBookmark> getBookmarkedCards() {
		return bookmarkedCards;
	}

	public Double getLatitude() {
		return latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	/**
	 * Sets or clears both coordinates together, so they are never half set.
	 */
	public void setCurrentLocation(Location currentLocation) {
		if (currentLocation != null) {
			latitude = currentLocation.getLatitude();
			longitude = currentLocation.getLongitude();
		} else {
			latitude = null;
			longitude = null;
		}
	}

	/**
	 * An unset radius reads as 0.
	 */
	public int getRadius() {
		return radius == null ? 0 : radius;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	public void setEstateId(Long estateId) {
		this.estateId = estateId;
	}

	public Long getEstateId() {
		return estateId;
	}

	public List<Integer> getDays() {
		return days;
	}

	public void setDays(List<Integer> days) {
		this.days = days;
	}

	/**
	 * Zone, estate, days, location, radius, cards, user, discount id and paging are left
	 * untouched.
	 */
	public void clear() {
		queryString = null;
		setBrandId(null);
		setTags(null);
	}

	public void setQueryString(String queryString) {
		this.queryString = queryString;
	}

	public Long getBrandId() {
		return brandId;
	}

	/**
	 * Returns null, not an empty list, when there are no bookmarks. For example, bank 5 with card
	 * 12 gives "5|12", and a bank of null or 0 with card 12 gives "|12".
	 */
	public List<String> getParameterCards() {
		List<String> cards = null;
		if (bookmarkedCards != null && !bookmarkedCards.isEmpty()) {
			cards = new ArrayList<>();
			for (CardBookmark card : bookmarkedCards) {
				Long bankId = card.getBankId();
				// Each entry is "bankId|cardId", with an empty bank part when no bank is set
				String bankStr = bankId == null || bankId == 0 ? "" : String.valueOf(bankId);
				cards.add(bankStr + "|" + card.getCardId());
			}
		}

		return cards;
	}

	public void setBookmarkedCards(List<CardBookmark> bookmarkedCards) {
		this.bookmarkedCards = bookmarkedCards;
	}

	public List<Long> getTags() {
		return tags;
	}

	public void setTags(List<Long> tags) {
		this.tags = tags;
	}

	public void setBrandId(Long brandId) {
		this.brandId = brandId;
	}

	public Long getDiscountId() {
		return discountId;
	}

	public void setDiscountId(Long discountId) {
		this.discountId = discountId;
	}

	/**
	 * zoneId is a primitive long, so it starts at 0.
	 */
	public void setZoneId(long zoneId) {
		this.zoneId = zoneId;
	}

	/**
	 * Boxes the primitive, so the result is never null and an unset zone reads as 0.
	 */
	public Long getZoneId() {
		return zoneId;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public User getUser() {
		return user;
	}
}
