/*
 * Inflates and checks the item_wheel_picker row layout. Its FrameLayout root must contain the
 * tvWheelText text view. The binding exposes only the root.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyberia.gartelin.R;

/**
 * 滚轮选择器条目布局绑定类
 */
public final class ItemWheelPickerBinding implements ViewBinding {

  public final FrameLayout rootView;

  public ItemWheelPickerBinding(FrameLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWheelPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWheelPickerBinding inflate(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent,
      boolean attachToParent
  ) {
    // Inflates without attaching so bind always sees the detached root. The root is then added to
    // parent when attachToParent is true, and parent must not be null in that case.
    View root = inflater.inflate(R.layout.item_wheel_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWheelPickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // There is a single required child. If tvWheelText is absent, the break goes straight to the
      // exception, which carries its resource name.
      id = R.id.tvWheelText;
      TextView tvWheelText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWheelText == null) {
        break missingId;
      }

      return new ItemWheelPickerBinding((FrameLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
