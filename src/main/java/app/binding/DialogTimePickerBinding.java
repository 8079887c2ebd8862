/*
 * Gives typed access to the dialog_time_picker layout. Its LinearLayout root holds cancel and
 * confirm text buttons and two WheelPickerView wheels for hour and minute. inflate creates the
 * view tree and bind resolves the four children by id. bind returns a binding holding them, or
 * throws with the name of the first missing id.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.hk.ui.widget.WheelPickerView;
import com.cyberia.gartelin.R;

/**
 * 公共时间选择Dialog布局绑定类
 */
public final class DialogTimePickerBinding implements ViewBinding {

  public final LinearLayout rootView;
  @NonNull
  public final TextView cancelButton;
  @NonNull
  public final TextView confirmButton;

  public final WheelPickerView hourPicker;

  public final WheelPickerView minutePicker;

  /**
   * Stores views that bind already found. The fields are final, so a binding always refers to the
   * same wheels and buttons.
   */
  public DialogTimePickerBinding(
      @NonNull LinearLayout rootView,
      @NonNull TextView cancelButton,
      @NonNull TextView confirmButton,
      @NonNull WheelPickerView hourPicker,
      @NonNull WheelPickerView minutePicker
  ) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.hourPicker = hourPicker;
    this.minutePicker = minutePicker;
  }

  @NonNull
  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }


  @NonNull
  public static DialogTimePickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,  boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done by addView afterwards, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_time_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }


  @NonNull
  public static DialogTimePickerBinding bind(@NonNull View rootView) {
    // Lookups run in the order btnCancel, btnConfirm, wheelHour, wheelMinute. id always holds the
    // id of the lookup in progress, so the exception after the block names the first child that
    // returned null.
    int id;
    missingId: {
      id = R.id.btnCancel;
      TextView cancelButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }
      id = R.id.btnConfirm;
      TextView confirmButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }
      id = R.id.wheelHour;
      WheelPickerView hourPicker = (WheelPickerView) ViewBindings.findChildViewById(rootView, id);
      if (hourPicker == null) {
        break missingId;
      }

      id = R.id.wheelMinute;
      WheelPickerView minutePicker = (WheelPickerView) ViewBindings.findChildViewById(rootView, id);
      if (minutePicker == null) {
        break missingId;
      }
      // Reached only after all four lookups succeed. The root cast throws ClassCastException if
      // the layout root is not a LinearLayout.
      return new DialogTimePickerBinding((LinearLayout) rootView, cancelButton, confirmButton,
          hourPicker, minutePicker
      );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
