package com.obbevio.view.widgets;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import com.obbevio.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Field holding a date. It can't be typed into: a tap opens a date picker, and the picked date is
 * shown with the pattern_settings_birthday pattern.
 */
public class DateEditText extends EditText {

    /**
     * Dates come from the API as "yyyy-MM-dd", possibly followed by a time, which is ignored.
     */
    private static final String API_DATE_PATTERN = "yyyy-MM-dd";

    private Date mDate;

    public DateEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setFocusable(false);
        setCursorVisible(false);
        setLongClickable(false);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicker();
            }
        });
    }

    /**
     * Sets the date from an API date string; a null, empty or unreadable string clears it.
     */
    public void setDate(String date) {
        Date parsed = null;
        if (!TextUtils.isEmpty(date)) {
            try {
                parsed = new SimpleDateFormat(API_DATE_PATTERN, Locale.US).parse(date);
            } catch (ParseException e) {
                parsed = null;
            }
        }
        setDate(parsed);
    }

    private void setDate(Date date) {
        mDate = date;
        if (date == null) {
            setText("");
        } else {
            String pattern = getContext().getString(R.string.pattern_settings_birthday);
            setText(new SimpleDateFormat(pattern, Locale.getDefault()).format(date));
        }
    }

    /**
     * The date set or picked, or null when there is none.
     */
    public Date getDate() {
        return mDate;
    }

    private void showPicker() {
        // The picker opens on the current date, or on today when there is none.
        final Calendar calendar = Calendar.getInstance();
        if (mDate != null) {
            calendar.setTime(mDate);
        }
        DatePickerDialog dialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                picked.clear();
                picked.set(year, monthOfYear, dayOfMonth);
                setDate(picked.getTime());
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }
}
