/*
 * Discount helper contract covering bookmark checks, readable availability text, image URLs, cache
 * cleanup and loading. Three loaders return rx Observables that emit Discount values, while
 * loadDiscounts returns a List directly.
 */
package com.obbevio.service.interfaces;

import com.obbevio.model.Category;
import com.obbevio.model.Discount;

import java.util.Collection;
import java.util.List;

import rx.Observable;

public interface DiscountService {

    boolean isDiscountBookmarked(Discount discount);
    void favoriteDiscount(Discount discount);
    CharSequence getDaysAvailability(Discount discount);
    /**
     * This overload builds availability text from explicit day numbers and a caller-supplied
     * bullet string.
     */
    CharSequence getDaysAvailability(Collection<Integer> daysOfWeek, String bulletStr);
    CharSequence getRangeAvailability(Discount discount);
    String getDiscountImageUrl(Discount discount, Category category);

    void cleanSuggestedDiscounts();
    void cleanTodayDiscounts();

    void populateMissingFields(List<Discount> discountList);
    void populateMissingFields(Discount... discounts);

    Observable<Discount> loadTodayDiscounts();

    Observable<Discount> loadSuggestedDiscounts();

    Observable<Discount> loadBookmarkedDiscounts();

    List<Discount> loadDiscounts();
}
