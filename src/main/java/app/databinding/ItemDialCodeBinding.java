/*
 * Wraps a view inflated from item_dial_code whose root is a LinearLayout. bind checks that the
 * tvCountryName and tvDialCode children exist, but only the root is kept.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyberia.gartelin.R;

import androidx.viewbinding.ViewBindings;

public final class ItemDialCodeBinding implements ViewBinding {
  public final LinearLayout rootView;

  public ItemDialCodeBinding(LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDialCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDialCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching lets the parent shape the root's layout
    // params, while adding the root stays under this method's control. attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_dial_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDialCodeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before its check, so a break leaves id at the first missing child.
    // Example: if tvCountryName is found and tvDialCode is not, the exception names tvDialCode.
    missingId: {
      id = R.id.tvCountryName;
      TextView tvCountryName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCountryName == null) {
        break missingId;
      }

      id = R.id.tvDialCode;
      TextView tvDialCode = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDialCode == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with a ClassCastException.
      return new ItemDialCodeBinding((LinearLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
