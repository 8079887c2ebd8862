/*
 * Binds the confirm-delete bottom sheet for a review (sheet_wallpaper_review_delete) using view
 * binding. Its LinearLayout root holds a cancel text and a confirm button. inflate inflates
 * without attaching, adds the view to the parent only when asked, and then hands it to bind. bind
 * finds both controls and either builds the binding or throws naming the missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyberia.gartelin.R;

public final class WallpaperReviewDeleteSheetBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  /**
   * Found under R.id.btnCancel; the field names here do not match the layout ids.
   */
  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final AppCompatButton confirmButton;

  public WallpaperReviewDeleteSheetBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancelButton, @NonNull AppCompatButton confirmButton) {
    this.root = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static WallpaperReviewDeleteSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WallpaperReviewDeleteSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sheet_wallpaper_review_delete, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView, despite
    // parent being marked nullable.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WallpaperReviewDeleteSheetBinding bind(@NonNull View rootView) {
    int id;
    // Cancel is looked up before confirm, so a layout missing both reports R.id.btnCancel.
    missingId: {
      id = R.id.btnCancel;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      AppCompatButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root; any other root class throws ClassCastException after
      // both children were found.
      return new WallpaperReviewDeleteSheetBinding((LinearLayout) rootView, cancelButton,
          confirmButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
