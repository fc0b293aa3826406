/*
 * Collects the filters for a paged discount query: a category or category list, zone, estate,
 * days, sort order, bookmarked cards, user, and an optional location with a radius. Page state
 * comes from PaginatedRequest. reset() clears the page along with the location and estate but
 * keeps the other filters. copyWithCategory clones the object to derive a query for another
 * category.
 */
package com.obbevio.model.request_params;

import android.location.Location;

import com.obbevio.model.CardBookmark;
import com.obbevio.model.Category;
import com.obbevio.model.User;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class DiscountParameters extends PaginatedRequest implements Serializable, Cloneable {

	private static final long serialVersionUID = 6079870749148059293L;
	private Long estateId;
	private Long zoneId;
	private List<Integer> days;
	private Category category;
	private List<Category> categories;
	private SortBy sortBy;
	private List<CardBookmark> bookmarkedCards;
	private User user;
	private Double latitude;
	private Double longitude;
	private Integer radius;

	/**
	 * Pairs each sort choice with a request key and a display label. NONE and DISTANCE both have
	 * an empty key, so the key alone cannot tell them apart.
	 */
	public enum SortBy {
		NONE("", "Aleatorio"),
		DISTANCE("", "Menor distancia"),
		QUOTA("quota", "Mas cuotas"),
		PERCENT("percent", "Mayor descuento"),
		BENEFIT("benefit", "Mayor beneficio"),
		MODIFIED("modified:desc", "Mas reciente");

		private final String key;
		private final CharSequence displayName;

		SortBy(final String key, final CharSequence displayName) {
			this.key = key;
			this.displayName = displayName;
		}

		public String getKey() {
			return key;
		}

		public CharSequence getDisplayName() {
			return displayName;
		}
	}

	/**
	 * Delegates to setCategory, so a null argument leaves both category and categories null.
	 */
	public DiscountParameters(Category category) {
		setCategory(category);
	}

	public void setBookmarkedCards(List<CardBookmark> bookmarkedCards) {
		this.bookmarkedCards = bookmarkedCards;
	}

	public Category getCategory() {
		return category;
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
	 * Sets or clears both coordinates together, so they are either both set or both null.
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
		return radius != null ? radius : 0;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	public void setEstateId(Long estateId) {
		this.estateId = estateId;
	}

	public void setZoneId(Long zoneId) {
		this.zoneId = zoneId;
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

	public SortBy getSortBy() {
		return sortBy;
	}

	public void setSortBy(SortBy sortBy) {
		this.sortBy = sortBy;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	/**
	 * The page goes back to 1 via super. Category, zone, days, sort, cards, user and radius are
	 * kept.
	 */
	@Override
	public void reset() {
		super.reset();
		setCurrentLocation(null);
		setEstateId(null);
	}


	/**
	 * A null argument is ignored and the previous category stays. A non-null category also
	 * replaces categories with an immutable one-element list, discarding any list set through
	 * setCategories.
	 */
	public void setCategory(Category category) {
		if (category != null) {
			this.category = category;
			categories = Collections.singletonList(category);
		}
	}

	public void setCategories(List<Category> categories) {
		this.categories = categories;
	}

	/**
	 * Object.clone is shallow, so the copy shares the AtomicInteger page counter, the lists and
	 * the user with this object; advancing the page on one advances the other. A null category
	 * leaves the cloned category in place. Any exception is printed and yields null.
	 */
	public DiscountParameters copyWithCategory(Category category) {
		DiscountParameters copy = null;
		try {
			copy = (DiscountParameters) clone();
			copy.setCategory(category);

		} catch (Exception e) {
			e.printStackTrace();
			copy = null;
		}

		return copy;
	}

	public List<Category> getCategories() {
		return categories;
	}

	public Long getZoneId() {
		return zoneId;
	}
}
