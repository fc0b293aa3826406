/*
 * Stores zones in Couchbase Lite as one document per zone, with the id "zone-" plus the zone id
 * and properties id and name. Bulk store and retrieve delegate to the inherited saveOrUpdateAll
 * and getAll instead of saving a JSON list under one key, and the hooks below convert between
 * zones and property maps.
 */
package com.obbevio.database.zones;

import com.couchbase.lite.Database;
import com.google.gson.Gson;
import com.obbevio.database.AbstractNoSQLDao;
import com.obbevio.model.response.ZonesResponseData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZoneDaoImpl extends AbstractNoSQLDao<ZonesResponseData> implements ZoneDao {

    public static final String TYPE = "zone";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_NAME = "name";
    public static final String KEY_ZONES = "zones";

    public ZoneDaoImpl(Database database, Gson gson) {
        this.setDatabase(database);
        this.setGson(gson);
    }

    @Override
    protected String getType() {
        return TYPE;
    }

    @Override
    protected String getDocumentIdPrefix() {
        return getType() + "-";
    }

    @Override
    protected String getDocumentId(final ZonesResponseData object) {
        // Zone 7 gets the document id "zone-7".
        return getDocumentIdPrefix() + object.getId();
    }

    @Override
    protected Map<String, Object> getObjectProperties(ZonesResponseData object) {
        Map<String, Object> properties = new HashMap<>();
        properties.put(COLUMN_ID, object.getId());
        properties.put(COLUMN_NAME, object.getName());

        return properties;
    }

    @Override
    protected ZonesResponseData parseProperties(final Map<String, Object> properties) {
        // The stored id may come back as any Number type and is converted with longValue; the name
        // is cast straight to String.
        return new ZonesResponseData(((Number) properties.get(COLUMN_ID)).longValue(), (String) properties.get(COLUMN_NAME));
    }

    @Override
    public void store(final List<ZonesResponseData> zones) {
        // Each zone goes in as its own document rather than as a single JSON list.
        saveOrUpdateAll(zones);
    }

    @Override
    public List<ZonesResponseData> retrieveAll() {
        return getAll();
    }
}
