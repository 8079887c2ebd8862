/*
 * View binding for a layout whose root is itself an ImageButton. bind therefore looks up no
 * children and only casts the root view, and the binding's single field is that button.
 */
package app.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.cyberia.gartelin.R;

public final class PreviewTopCloseBinding implements ViewBinding {
  public final ImageButton rootView;

  public PreviewTopCloseBinding(ImageButton rootView) {
    this.rootView = rootView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewTopCloseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewTopCloseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and then added by hand. A parent is required when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.layout_preview_top_close, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewTopCloseBinding bind(@NonNull View rootView) {
    // Fails fast with the message "rootView" rather than letting a null pass through the cast
    // below, which would succeed on null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not an ImageButton.
    ImageButton closeButton = (ImageButton) rootView;

    return new PreviewTopCloseBinding(closeButton);
  }
}
