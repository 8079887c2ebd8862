/*
 * Gives typed access to the dialog_date_picker layout. Its LinearLayout root holds cancel and
 * confirm text buttons and three WheelPickerView wheels for day, month and year. inflate creates
 * the layout and passes its root to bind. bind resolves the five children by id and either returns
 * a binding holding all of them or throws, naming the first id it could not find.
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
 * 公共日期选择Dialog布局绑定类
 */
public final class DialogDatePickerBinding implements ViewBinding {

  public final LinearLayout rootView;
  @NonNull
  public final TextView cancelButton;
  @NonNull
  public final TextView confirmButton;

  public final WheelPickerView dayPicker;

  public final WheelPickerView monthPicker;
  public final WheelPickerView yearPicker;

  /**
   * Only stores views that bind has already resolved. All fields are final, so the same views stay
   * bound for the binding's whole lifetime.
   */
  public DialogDatePickerBinding(
      @NonNull LinearLayout rootView,
      @NonNull TextView cancelButton,
      @NonNull TextView confirmButton,
      @NonNull WheelPickerView dayPicker,
      @NonNull WheelPickerView monthPicker,
      @NonNull WheelPickerView yearPicker
  ) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.dayPicker = dayPicker;
    this.monthPicker = monthPicker;
    this.yearPicker = yearPicker;
  }

  @NonNull
  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDatePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }


  @NonNull
  public static DialogDatePickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,  boolean attachToParent) {
    // The layout is inflated against parent for its layout params but never attached by the
    // inflater. attachToParent true with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.dialog_date_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }


  @NonNull
  public static DialogDatePickerBinding bind(@NonNull View rootView) {
    // Lookups run in the order btnCancel, btnConfirm, wheelDay, wheelMonth, wheelYear. If both
    // btnCancel and wheelDay were absent, only btnCancel is reported, because the first null
    // breaks out of the block.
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
      id = R.id.wheelDay;
      WheelPickerView dayPicker = (WheelPickerView) ViewBindings.findChildViewById(rootView, id);
      if (dayPicker == null) {
        break missingId;
      }

      id = R.id.wheelMonth;
      WheelPickerView monthPicker = (WheelPickerView) ViewBindings.findChildViewById(rootView, id);
      if (monthPicker == null) {
        break missingId;
      }
      id = R.id.wheelYear;
      WheelPickerView yearPicker = (WheelPickerView) ViewBindings.findChildViewById(rootView, id);
      if (yearPicker == null) {
        break missingId;
      }
      // The root cast throws ClassCastException when the layout root is not a LinearLayout. The
      // five children are passed in the same order in which they were checked.
      return new DialogDatePickerBinding((LinearLayout) rootView, cancelButton, confirmButton,
          dayPicker, monthPicker, yearPicker
      );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
