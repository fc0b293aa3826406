package com.obbevio.service;

import com.obbevio.database.alarm.AlarmDao;
import com.obbevio.model.Alarm;
import com.obbevio.service.interfaces.AlarmService;

import java.util.List;

/**
 * Active alarms are the enabled ones, in the order AlarmDao gives them (AlarmDateComparator).
 */
public class AlarmServiceImpl implements AlarmService {

    private final AlarmDao mAlarmDao;

    public AlarmServiceImpl(AlarmDao alarmDao) {
        mAlarmDao = alarmDao;
    }

    @Override
    public List<Alarm> getActiveAlarms() {
        return mAlarmDao.getCurrentActiveAlarms();
    }
}
