/*
 * Persists MDError records through AbstractNoSQLDao, writing the date as epoch milliseconds, the
 * user id, error code and description as separate properties beside the JSON copy. parseProperties
 * rebuilds an MDError from those separate properties only. The document id is the error's
 * timestamp in milliseconds.
 */
package com.obbevio.database;

import com.couchbase.lite.Database;
import com.google.gson.Gson;
import com.obbevio.model.MDError;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ErrorDao extends AbstractNoSQLDao<MDError> {

    private static final String COLUMN_USER_ID = "user_id";
    private static final String COLUMN_ERROR_DESCRIPTION = "error_description";
    private static final String COLUMN_ERROR_CODE = "error_code";
    private static final String COLUMN_DATE = "error_date";

    public ErrorDao(Gson gson, Database database) {
        setGson(gson);
        setDatabase(database);
    }

    @Override
    protected String getType() {
        return "error";
    }

    @Override
    protected String getDocumentIdPrefix() {
        return "error";
    }

    @Override
    protected String getDocumentId(MDError object) {
        // The id is the time in milliseconds, as stored, so errors a moment apart keep their own
        // documents.
        return String.valueOf(object.getDate().getTime());
    }

    @Override
    protected Map<String, Object> getObjectProperties(MDError object) {
        final Map<String, Object> properties = new HashMap<>();
        // Stored as a long number of milliseconds, which parseProperties turns back into a Date.
        properties.put(COLUMN_DATE, object.getDate().getTime());
        properties.put(COLUMN_USER_ID, object.getUserId());
        properties.put(COLUMN_ERROR_CODE, object.getErrorCode());
        properties.put(COLUMN_ERROR_DESCRIPTION, object.getErrorDescription());
        return properties;
    }

    @Override
    protected MDError parseProperties(Map<String, Object> properties) {
        // Null properties give a null result.
        MDError error = null;
        if (properties != null) {
            // A missing or differently typed value makes a cast or unboxing throw, and the catch
            // returns null instead of a partly filled error.
            try {
                error = new MDError();
                error.setDate(new Date((long) properties.get(COLUMN_DATE)));
                error.setErrorCode((String) properties.get(COLUMN_ERROR_CODE));
                error.setErrorDescription((String) properties.get(COLUMN_ERROR_DESCRIPTION));
                error.setUserId((int) properties.get(COLUMN_USER_ID));
            } catch (Exception e) {
                e.printStackTrace();
                error = null;
            }
        }

        return error;
    }
}
