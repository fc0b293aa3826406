package com.obbevio.view.widgets.search_view;

/**
 * This interface provide method to get full information about a searchable item.
 *
 * @param <T>
 *            Model class of current item
 */
public interface Searchable<T> {
	/**
	 * Unique ID of the item
	 */
	public long getId();

	/**
	 * Object of current item
	 */
	public T getObject();
}
