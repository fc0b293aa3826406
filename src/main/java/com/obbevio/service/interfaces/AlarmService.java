/*
 * Single query returning the Alarm records the implementation counts as active.
 */
package com.obbevio.service.interfaces;

import com.obbevio.model.Alarm;

import java.util.List;

public interface AlarmService {

    List<Alarm> getActiveAlarms();
}
