package com.hk.ui.widget;

import functions.ArgBiFunction;
import functions.ArgFunction;
import kotlin.Unit;

/**
 * Passes a picked value together with the picker's other current value to a two-argument callback:
 * mode 0 reports a new hour with the current minute, other modes the current hour with a new minute.
 */
public final class TimePickerCallback implements ArgFunction {
  public final int mode;
  public final ArgBiFunction callback;
  public final TimePickerView view;

  /**
   * The mode decides whether the picked value replaces the hour or the minute.
   */
  public TimePickerCallback(ArgBiFunction callback, TimePickerView view, int mode) {
    this.mode = mode;
    this.callback = callback;
    this.view = view;
  }

  @Override
  public Object invoke(Object arg) {
    // A non-Integer argument throws ClassCastException.
    Integer value = (Integer) arg;
    switch (mode) {
      case 0:
        // The value is the new hour. For example, picking 9 while the minute is 30 calls
        // callback(9, 30).
        callback.invoke(value, view.getMinute());
        return Unit.INSTANCE;
      default:
        callback.invoke(view.getHour(), value);
        return Unit.INSTANCE;
    }
  }
}
