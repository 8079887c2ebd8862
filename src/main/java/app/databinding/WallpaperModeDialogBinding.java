/*
 * Binds the wallpaper-mode dialog layout: three MaterialButtons, named for adding a rotation,
 * cancelling and setting a single wallpaper, under a LinearLayout root. Both inflate overloads
 * route to bind, which looks the buttons up in order and throws on the first one missing. No click
 * handling lives here; callers attach listeners through the exposed button fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.cyberia.gartelin.R;

import androidx.viewbinding.ViewBindings;

public final class WallpaperModeDialogBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final MaterialButton btnAddRotation;

  public final MaterialButton btnCancel;

  public final MaterialButton btnSetSingle;

  public WallpaperModeDialogBinding(LinearLayout rootView,
      MaterialButton btnAddRotation, MaterialButton btnCancel,
      MaterialButton btnSetSingle) {
    this.rootView = rootView;
    this.btnAddRotation = btnAddRotation;
    this.btnCancel = btnCancel;
    this.btnSetSingle = btnSetSingle;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static WallpaperModeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller decides where the returned root goes, such as a
    // dialog's content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WallpaperModeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is separate, and a true flag with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_wallpaper_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WallpaperModeDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Each failed lookup breaks out of this block with id set to that button, skipping the return
    // so control reaches the throw.
    missingId: {
      id = R.id.btnAddRotation;
      // Each button must be a MaterialButton; a plain Button under the same ID throws
      // ClassCastException instead of the missing-view error.
      MaterialButton btnAddRotation = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnAddRotation == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      MaterialButton btnCancel = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnSetSingle;
      MaterialButton btnSetSingle = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnSetSingle == null) {
        break missingId;
      }

      // Reached only when all three buttons were found. The root must be a LinearLayout for this
      // cast.
      return new WallpaperModeDialogBinding((LinearLayout) rootView, btnAddRotation, btnCancel,
          btnSetSingle);
    }
    // For example, if btnCancel is missing, id is R.id.btnCancel, because btnSetSingle was never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
