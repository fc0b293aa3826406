/*
 * Persistence contract for zone response objects, adding bulk store and retrieve of zone lists to
 * the generic operations.
 */
package com.obbevio.database.zones;

import com.obbevio.database.interfaces.GenericDao;
import com.obbevio.model.response.ZonesResponseData;

import java.util.List;

public interface ZoneDao extends GenericDao<ZonesResponseData> {
    void store(List<ZonesResponseData> zones);

    List<ZonesResponseData> retrieveAll();
}
