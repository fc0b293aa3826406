/*
 * Maps Estate objects onto a Couchbase Lite database through the hooks of the inherited
 * AbstractNoSQLDao. A single estate becomes a document whose id is the type, a dash and the estate
 * id, holding id, parentId and name, and parseProperties rebuilds it from such a property map.
 * Whole lists of estates and of deals-estates take a second path: they are handed to saveAsJson
 * under the fixed keys KEY_ESTATES and KEY_DEAL_ESTATES and read back as typed lists with
 * getJsonObject. The two paths use different keys, so a stored list is not one of the per-estate
 * documents.
 */
package com.obbevio.database.estates;

import com.couchbase.lite.Database;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obbevio.database.AbstractNoSQLDao;
import com.obbevio.model.DealsEstate;
import com.obbevio.model.Estate;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EstateDaoImpl extends AbstractNoSQLDao<Estate> implements EstateDao {

    public static final String TYPE = "estate";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_PARENT_ID = "parentId";
    public static final String COLUMN_NAME = "name";
    public static final String KEY_ESTATES = "estates";
    public static final String KEY_DEAL_ESTATES = "deals_estates";

    /**
     * Both collaborators go in through inherited setters rather than a base-class constructor,
     * before any storage call can use them.
     */
    public EstateDaoImpl(Database database, Gson gson) {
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
    protected String getDocumentId(final Estate object) {
        // For an estate with id 42 this gives "estate-42".
        return getDocumentIdPrefix() + object.getId();
    }

    @Override
    protected Map<String, Object> getObjectProperties(Estate object) {
        // These keys must match the ones parseProperties reads back; a null parentId or name is
        // kept as a null value, which HashMap allows.
        Map<String, Object> properties = new HashMap<>();
        properties.put(COLUMN_ID, object.getId());
        properties.put(COLUMN_PARENT_ID, object.getParentId());
        properties.put(COLUMN_NAME, object.getName());

        return properties;
    }

    @Override
    protected Estate parseProperties(final Map<String, Object> properties) {
        // A null map gives a null Estate. Stored id and parentId may come back as any Number type
        // and are converted to Long.
        return properties == null ? null : new Estate.Builder()
                .id(toLong(properties.get(COLUMN_ID)))
                .parentId(toLong(properties.get(COLUMN_PARENT_ID)))
                .name((String) properties.get(COLUMN_NAME))
                .build();
    }

    @Override
    public void store(final List<Estate> estates) {
        // The whole list is saved under the single key KEY_ESTATES rather than as one document per
        // estate, and retrieveAll reads it back from that key as a unit.
        saveAsJson(KEY_ESTATES, estates);
    }

    @Override
    public void storeDealsEstates(final List<DealsEstate> dealsEstates) {
        saveAsJson(KEY_DEAL_ESTATES, dealsEstates);
    }

    @Override
    public List<Estate> retrieveAll() {
        // The anonymous TypeToken subclass keeps the generic List<Estate> type at runtime, so Gson
        // builds Estate elements instead of generic maps.
        Type listType = new TypeToken<List<Estate>>() {
        }.getType();
        return getJsonObject(KEY_ESTATES, listType);
    }

    @Override
    public List<DealsEstate> retrieveAllDealsEstates() {
        // The same TypeToken technique as retrieveAll, here for deals-estates under their own key.
        Type listType = new TypeToken<List<DealsEstate>>() {
        }.getType();
        return getJsonObject(KEY_DEAL_ESTATES, listType);
    }
}
