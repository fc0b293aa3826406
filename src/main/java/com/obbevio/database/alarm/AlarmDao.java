/*
 * Adds alarm lookups to the generic DAO: the alarm for a given discount and the currently active
 * alarms.
 */
package com.obbevio.database.alarm;

import com.obbevio.database.interfaces.GenericDao;
import com.obbevio.model.Alarm;
import com.obbevio.model.Discount;

import java.util.List;

public interface AlarmDao extends GenericDao<Alarm> {
    Alarm getAlarmForDiscount(Discount discount);

    List<Alarm> getCurrentActiveAlarms();
}
