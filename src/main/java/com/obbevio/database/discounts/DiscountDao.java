/*
 * Declares the storage operations for discounts on top of the generic DAO: marking one as
 * favourite or not, and, for each of the suggested, bookmarked and today's lists, saving a batch,
 * reading the list back as an Observable and clearing it.
 */
package com.obbevio.database.discounts;

import com.obbevio.database.interfaces.GenericDao;
import com.obbevio.model.Discount;

import java.util.List;

import rx.Observable;

public interface DiscountDao extends GenericDao<Discount> {

    void unfavouriteDiscount(Discount discount);

    void favouriteDiscount(Discount discount);

    void saveSuggestedDiscounts(List<Discount> allDiscounts, int offset);

    Observable<Discount> getSuggestedDiscounts();

    Observable<Discount> cleanSuggestedDiscounts();

    void saveBookmarkedDiscounts(List<Discount> bookmarkedDiscounts, int offset);

    Observable<Discount> getBookmarkedDiscounts();

    Observable<Discount> cleanBookmarkedDiscounts();

    Observable<Discount> getAllAsObservable();

    Observable<Discount> getTodayDiscounts();

    void saveTodayDiscounts(List<Discount> discounts);

    Observable<Discount> cleanTodayDiscounts();

}
