/*
 * Stores Alarm objects as documents with id "alarm-" plus the alarm id, type "alarm", an isEnabled
 * property and the full JSON, and reads them back from the JSON alone. Both lookups load every
 * alarm through getAll and filter in memory, so their cost grows with the number of stored alarms.
 */
package com.obbevio.database.alarm;

import com.couchbase.lite.Database;
import com.google.gson.Gson;
import com.obbevio.database.AbstractNoSQLDao;
import com.obbevio.model.Alarm;
import com.obbevio.model.Discount;
import com.obbevio.utils.AlarmDateComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlarmDaoImpl extends AbstractNoSQLDao<Alarm> implements AlarmDao {

    public static final String TYPE = "alarm";

    public AlarmDaoImpl(Database database, Gson gson) {
        setDatabase(database);
        setGson(gson);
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
    protected String getDocumentId(Alarm object) {
        // An alarm with id 12 is stored under "alarm-12".
        return getDocumentIdPrefix() + object.getId();
    }

    @Override
    protected Map<String, Object> getObjectProperties(Alarm object) {
        Map<String, Object> properties = new HashMap<>();
        // isEnabled is stored as its own property beside the JSON; parseProperties does not read
        // it.
        properties.put("isEnabled", object.isEnabled());
        return properties;
    }

    @Override
    protected Alarm parseProperties(Map<String, Object> properties) {
        // The alarm is rebuilt entirely from the JSON copy written by saveOrUpdate.
        String json = (String) properties.get(PROPERTY_JSON);
        Alarm alarm = getGson().fromJson(json, Alarm.class);

        return alarm;
    }

    @Override
    public Alarm getAlarmForDiscount(Discount discount) {
        Alarm result = null;
        if (discount != null) {
            List<Alarm> allAlarms = getAll();
            for(Alarm alarm : allAlarms) {
                // Returns the first enabled alarm in getAll order whose discount equals the
                // argument; disabled alarms are skipped, and a null discount gives null.
                if (alarm.isEnabled() && discount.equals(alarm.getDiscount())) {
                    result = alarm;
                    break;
                }
            }
        }

        return result;
    }

    @Override
    public List<Alarm> getCurrentActiveAlarms() {
        List<Alarm> activeAlarms = new ArrayList<>();
        List<Alarm> allAlarms = getAll();
        for(Alarm alarm : allAlarms) {
            if (alarm.isEnabled()) {
                activeAlarms.add(alarm);
            }
        }

        // The enabled alarms are returned in the order given by the shared AlarmDateComparator
        // instance, not in storage order.
        Collections.sort(activeAlarms, AlarmDateComparator.getInstance());

        return activeAlarms;
    }
}
