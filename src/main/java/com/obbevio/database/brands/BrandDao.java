/*
 * Declares brand persistence on top of the generic DAO: storing a batch, setting and clearing a
 * bookmark flag, listing bookmarked brands, and an Observable of all brands.
 */
package com.obbevio.database.brands;

import com.obbevio.database.interfaces.GenericDao;
import com.obbevio.model.Brand;

import java.util.List;

import rx.Observable;

public interface BrandDao extends GenericDao<Brand> {
    void store(List<Brand> brands);
    void bookmarkBrand(Brand brandToBookmark);
    void unbookmarkBrand(Brand brandToUnbookmark);
    List<Brand> getBookmarkedBrands();
    boolean isBookmarked(Brand brand);
    Observable<List<Brand>> getAllAsObservable();
}
