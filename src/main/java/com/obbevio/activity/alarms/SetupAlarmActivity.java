/*
 * Screen where the user creates, edits or removes a reminder alarm for one discount. The launching
 * intent, or the saved state after recreation, must carry the discount; an alarm is optional and
 * prefills the form. The date, time and frequency dialogs, the sound toggle and the system
 * ringtone picker all write into shared fields: mCalendar, mAlarmFrequency and mToneUri.
 * buildAlarm reads those fields back both on save and when state is saved. Submitting asks
 * AlarmIntentService to set the alarm, and removing asks it to cancel. Either way the activity
 * finishes with RESULT_OK.
 */
package com.obbevio.activity.alarms;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obbevio.ObbeVioApplication;
import com.obbevio.R;
import com.obbevio.model.Alarm;
import com.obbevio.model.AlarmFrequency;
import com.obbevio.model.Discount;
import com.obbevio.service.alarm.AlarmIntentService;
import com.obbevio.service.interfaces.AnalyticsService;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.inject.Inject;

public class SetupAlarmActivity extends AppCompatActivity implements View.OnClickListener,
    DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener, DialogInterface.OnClickListener {

  public static final int REQUEST_CODE = 2020;

  public static final String EXTRA_ALARM = "com.obbevio.intent.extra.ALARM";
  /**
   * Only this class reads the discount extra, so callers have to go through one of the getIntent
   * factories.
   */
  private static final String EXTRA_DISCOUNT = "com.obbevio.intent.extra.DISCOUNT";

  @Inject AnalyticsService mAnalyticsService;

  @Bind(R.id.toolbar) Toolbar toolbar;
  @Bind(R.id.input_date) TextView mDateInput;
  @Bind(R.id.input_time) TextView mTimeInput;
  @Bind(R.id.input_tone) TextView mToneInput;
  @Bind(R.id.input_frequency) TextView mFrequencyInput;
  @Bind(R.id.enable_sound_check) CheckedTextView mSoundCheck;
  @Bind(R.id.submit_alarm) Button mSubmitButton;
  @Bind(R.id.remove_alarm) ImageButton removeAlarm;

  /**
   * Null when a new alarm is being created. After recreation it holds the alarm that
   * onSaveInstanceState built from the form.
   */
  private Alarm mAlarm;
  private AlertDialog mFrequencyDialog;
  private DatePickerDialog mDatePickerDialog;
  private TimePickerDialog mTimePickedDialog;

  private Discount mDiscount;
  /**
   * Single source of the chosen date and time. The date and time callbacks each change only their
   * own fields, so picking a date keeps the hour and minute already set.
   */
  private Calendar mCalendar;
  private SimpleDateFormat mDateFormat;
  private SimpleDateFormat mTimeFormat;

  private CharSequence[] mFrequencies;

  /**
   * Kept even while sound is switched off, so turning sound back on restores the earlier choice.
   * buildAlarm drops it when the check is off.
   */
  private Uri mToneUri;
  /**
   * Stays null on a new alarm until the user picks a frequency, and buildAlarm then falls back to
   * ONCE.
   */
  private AlarmFrequency mAlarmFrequency;

  /**
   * Intent for a new alarm. The form starts at the current date and time.
   */
  public static Intent getIntent(final Context context, final Discount discount) {
    final Intent intent = new Intent(context, SetupAlarmActivity.class);
    intent.putExtra(EXTRA_DISCOUNT, discount);
    return intent;
  }

  /**
   * Intent for editing an existing alarm. The form is prefilled from the alarm's time, frequency
   * and tone.
   */
  public static Intent getIntent(Context context, Discount discount, Alarm alarm) {
    final Intent intent = new Intent(context, SetupAlarmActivity.class);
    intent.putExtra(EXTRA_DISCOUNT, discount);
    intent.putExtra(EXTRA_ALARM, alarm);
    return intent;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_setup_alarm);
    ButterKnife.bind(this);

    Bundle extras = null;
    // A fresh start reads the launching intent. A recreated activity reads its saved bundle, which
    // uses the same keys and so also restores the in-progress alarm.
    if (savedInstanceState == null) {
      extras = getIntent().getExtras();
    } else {
      extras = savedInstanceState;
    }

    // The discount is checked before injection and toolbar setup, so a call without one fails
    // straight away.
    if (extras == null || !extras.containsKey(EXTRA_DISCOUNT)) {
      throw new IllegalArgumentException("No discount was provided to set alarm.");
    }

    ObbeVioApplication.getAppComponent().inject(this);

    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    mDiscount = (Discount) extras.getSerializable(EXTRA_DISCOUNT);
    mAlarm = (Alarm) extras.getSerializable(EXTRA_ALARM);

    mDateInput.setOnClickListener(this);
    mTimeInput.setOnClickListener(this);
    mFrequencyInput.setOnClickListener(this);
    mToneInput.setOnClickListener(this);
    mSoundCheck.setOnClickListener(this);
    mSubmitButton.setOnClickListener(this);
    removeAlarm.setOnClickListener(this);

    // Defaults to now. An existing alarm overrides it with its own time.
    mCalendar = Calendar.getInstance();
    if (mAlarm != null) {
      mCalendar.setTime(mAlarm.getWhen());
    }
    mDateFormat = new SimpleDateFormat("dd/MM/yyyy");
    mTimeFormat = new SimpleDateFormat("HH:mm");

    final Date now = mCalendar.getTime();
    mDateInput.setText(mDateFormat.format(now));
    mTimeInput.setText(mTimeFormat.format(now));

    mDatePickerDialog =
        new DatePickerDialog(this, this, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),
            mCalendar.get(Calendar.DAY_OF_MONTH));

    // Keeps the selectable date no later than the discount's end date. The time picker has no
    // matching limit.
    mDatePickerDialog.getDatePicker().setMaxDate(mDiscount.getEndDate().getTime());

    mTimePickedDialog =
        new TimePickerDialog(this, this, mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE), true);

    // The frequency dialog index doubles as the enum ordinal. For this reason the frequencies
    // string array has to list its labels in AlarmFrequency declaration order, with index 0 being
    // the default for a new alarm.
    final int selectedFrequency = (mAlarm != null) ? mAlarm.getFrequency().ordinal() : 0;
    if (mAlarm != null) {
      mAlarmFrequency = mAlarm.getFrequency();
    }
    mFrequencies = getResources().getStringArray(R.array.frequencies);

    mFrequencyDialog =
        new AlertDialog.Builder(this).setTitle(R.string.repeat).setSingleChoiceItems(mFrequencies, selectedFrequency,
            this).create();
    mFrequencyInput.setText(mFrequencies[selectedFrequency]);

    final String toneUri = (mAlarm != null) ? mAlarm.getToneUri() : null;
    // A stored tone means sound was on when the alarm was built, so both the check and the tone
    // label are restored. With no tone the sound check keeps its layout default.
    if (!TextUtils.isEmpty(toneUri)) {
      displaySoundEnabled(true);
      setRingtone(Uri.parse(toneUri));
    }
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putSerializable(EXTRA_DISCOUNT, mDiscount);
    // Saving a built alarm rather than mAlarm keeps the user's unsaved date, time, frequency and
    // tone choices across recreation.
    outState.putSerializable(EXTRA_ALARM, buildAlarm());
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.input_date:
        mDatePickerDialog.show();
        break;
      case R.id.input_time:
        mTimePickedDialog.show();
        break;
      case R.id.input_frequency:
        mFrequencyDialog.show();
        break;
      case R.id.enable_sound_check:
        // A CheckedTextView does not toggle itself on click, so the new state is the inverse of
        // the current one.
        displaySoundEnabled(!mSoundCheck.isChecked());
        break;
      case R.id.input_tone:
        final Intent pickRingtoneIntent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        pickRingtoneIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, mToneUri);
        // Request code 1 is the value that onActivityResult matches to recognise the ringtone
        // picker's reply.
        startActivityForResult(pickRingtoneIntent, 1);
        break;
      case R.id.submit_alarm:
        final Alarm alarm = buildAlarm();
        final Intent intent = new Intent(this, AlarmIntentService.class);
        intent.setAction("com.obbevio.intent.action.SET_ALARM");
        intent.putExtra(EXTRA_ALARM, alarm);
        startService(intent);

        // The analytics call needs mAnalyticsService, which is set by the injection in onCreate.
        mAnalyticsService.trackRemindDiscount(mDiscount, null);

        final Intent dataIntent = new Intent();
        dataIntent.putExtra(EXTRA_ALARM, alarm);
        setResult(RESULT_OK, dataIntent);
        finish();
        break;
      case R.id.remove_alarm:
        final Intent cancelIntent = new Intent(this, AlarmIntentService.class);
        cancelIntent.setAction("com.obbevio.intent.action.CANCEL_ALARM");
        cancelIntent.putExtra(EXTRA_ALARM, mAlarm);
        startService(cancelIntent);

        // Unlike submit, this result carries no EXTRA_ALARM, and that missing extra is the only
        // difference between the two RESULT_OK outcomes.
        Intent emptyIntent = new Intent();
        setResult(RESULT_OK, emptyIntent);
        finish();
        break;
    }
  }

  /**
   * The discount id doubles as the alarm id, so each discount has at most one alarm. Frequency
   * falls back to ONCE when none was chosen or stored, and no tone or no sound gives a null URI.
   */
  private Alarm buildAlarm() {
    return new Alarm.Builder().id(mDiscount.getId())
        .discount(mDiscount)
        .when(mCalendar.getTime())
        .frequency((mAlarmFrequency == null) ? AlarmFrequency.ONCE : mAlarmFrequency)
        .toneUri((mToneUri != null && mSoundCheck.isChecked()) ? mToneUri.toString() : null)
        .isEnabled(true)
        .build();
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled picker leaves the current tone untouched.
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case 1:
          setRingtone((Uri) data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI));
          break;
      }
    }
  }

  @Override public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
    // Calendar months are zero-based, so March arrives as 2, which the calendar stores directly.
    mCalendar.set(year, monthOfYear, dayOfMonth);
    mDateInput.setText(mDateFormat.format(mCalendar.getTime()));
  }

  @Override public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
    mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
    mCalendar.set(Calendar.MINUTE, minute);
    // Seconds are cleared so the stored time is exact to the minute, matching the HH:mm display.
    // Milliseconds are left as they were.
    mCalendar.set(Calendar.SECOND, 0);
    mTimeInput.setText(mTimeFormat.format(mCalendar.getTime()));
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    // The index is used as is for both the enum and the label array. For example, choosing the
    // second row sets values()[1] and shows mFrequencies[1].
    mAlarmFrequency = AlarmFrequency.values()[which];
    mFrequencyInput.setText(mFrequencies[which]);
    dialog.dismiss();
  }

  private void displaySoundEnabled(final boolean isEnabled) {
    mSoundCheck.setChecked(isEnabled);
    mSoundCheck.setText((isEnabled) ? R.string.with_sound : R.string.without_sound);
    mToneInput.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
  }

  private void setRingtone(Uri toneUri) {
    mToneUri = toneUri;
    // A null URI shows the "none" label. Otherwise the ringtone's own title is shown.
    mToneInput.setText((toneUri != null) ? RingtoneManager.getRingtone(this, toneUri).getTitle(this)
        : getString(R.string.none));
  }
}
