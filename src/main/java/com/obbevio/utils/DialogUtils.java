package com.obbevio.utils;

import android.app.DatePickerDialog;
import android.content.Context;

import java.util.Calendar;

public class DialogUtils {

    private DialogUtils() {
    }

    /**
     * Opens a date picker set on the calendar's date. The calendar itself is not changed here; the
     * listener gets the picked year, month (0-based) and day.
     */
    public static void showDatePicker(Context context, Calendar calendar,
                                      DatePickerDialog.OnDateSetListener listener) {
        new DatePickerDialog(context, listener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
