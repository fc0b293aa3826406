/*
 * Looks up each view that SetupAlarmActivity needs by its resource id in the given source and
 * stores it in the matching field of the target activity. The bind method fills eight fields, and
 * unbind clears the same eight. Both method bodies must stay in step with the @Bind fields
 * declared on the activity, because a field that bind leaves out stays null, and one that unbind
 * leaves out keeps its view.
 */
package com.obbevio.activity.alarms;

import android.view.View;

import butterknife.ButterKnife;

import com.obbevio.R;

public class SetupAlarmActivity$$ViewBinder<T extends com.obbevio.activity.alarms.SetupAlarmActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted field name goes
    // into that error message. castView then converts the found view to the field's declared type,
    // such as TextView or Button.
    view = finder.findRequiredView(source, R.id.input_date, "field 'mDateInput'");
    target.mDateInput = finder.castView(view, R.id.input_date, "field 'mDateInput'");
    view = finder.findRequiredView(source, R.id.input_time, "field 'mTimeInput'");
    target.mTimeInput = finder.castView(view, R.id.input_time, "field 'mTimeInput'");
    view = finder.findRequiredView(source, R.id.input_tone, "field 'mToneInput'");
    target.mToneInput = finder.castView(view, R.id.input_tone, "field 'mToneInput'");
    view = finder.findRequiredView(source, R.id.input_frequency, "field 'mFrequencyInput'");
    target.mFrequencyInput = finder.castView(view, R.id.input_frequency, "field 'mFrequencyInput'");
    view = finder.findRequiredView(source, R.id.enable_sound_check, "field 'mSoundCheck'");
    target.mSoundCheck = finder.castView(view, R.id.enable_sound_check, "field 'mSoundCheck'");
    view = finder.findRequiredView(source, R.id.submit_alarm, "field 'mSubmitButton'");
    target.mSubmitButton = finder.castView(view, R.id.submit_alarm, "field 'mSubmitButton'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.remove_alarm, "field 'removeAlarm'");
    target.removeAlarm = finder.castView(view, R.id.remove_alarm, "field 'removeAlarm'");
  }

  /**
   * Nulling every bound field drops the activity's references to its views once the binding ends.
   */
  @Override public void unbind(T target) {
    target.mDateInput = null;
    target.mTimeInput = null;
    target.mToneInput = null;
    target.mFrequencyInput = null;
    target.mSoundCheck = null;
    target.mSubmitButton = null;
    target.toolbar = null;
    target.removeAlarm = null;
  }
}
