/*
 * Persistence contract for the user entity, adding access to the logged-in user, its id, its
 * bookmarked categories, cards and brands, and a no-argument delete.
 */
package com.obbevio.database.user;

import com.obbevio.database.interfaces.GenericDao;
import com.obbevio.model.Brand;
import com.obbevio.model.CardBookmark;
import com.obbevio.model.User;

import java.util.List;

public interface UserDao extends GenericDao<User> {

    User getLoggedUser();

    Long getLoggedUserId();

    List<Long> getPreferredCategories();

    List<CardBookmark> getPreferredCards();

    List<Brand> getPreferredBrands();

    void delete();
}
