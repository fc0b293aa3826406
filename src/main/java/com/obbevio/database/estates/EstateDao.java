/*
 * Persistence contract for Estate objects, adding bulk storage and retrieval of estate lists and
 * deals-estate lists to the generic operations.
 */
package com.obbevio.database.estates;

import com.obbevio.database.interfaces.GenericDao;
import com.obbevio.model.DealsEstate;
import com.obbevio.model.Estate;

import java.util.List;

public interface EstateDao extends GenericDao<Estate> {
    void store(List<Estate> estates);

    void storeDealsEstates(List<DealsEstate> dealsEstates);

    List<Estate> retrieveAll();

    List<DealsEstate> retrieveAllDealsEstates();
}
