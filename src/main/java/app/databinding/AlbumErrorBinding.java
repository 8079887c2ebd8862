/*
 * Binds the album error item: inflate builds the layout and bind looks up four children in order.
 * The retry button is the first child checked and the only one stored. The icon and the two text
 * views must be present but are not kept. The first child found missing ends binding with a
 * NullPointerException carrying its resource name.
 */
package app.databinding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyberia.gartelin.R;

public final class AlbumErrorBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final Button btnRetry;

  public AlbumErrorBinding(ConstraintLayout rootView, Button btnRetry) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and then calling addView keeps the parent's layout params, but
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_album_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumErrorBinding bind(@NonNull View rootView) {
    int id;
    // If btn_retry is missing, the error names it and the other three views are never looked up.
    // Otherwise each later view is checked only after the earlier ones were found.
    missingId: {
      Button btnRetry = (Button) ViewBindings.findChildViewById(rootView, R.id.btn_retry);
      if (btnRetry == null) {
        id = R.id.btn_retry;
        break missingId;
      }

      ImageView ivErrorIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_error_icon);
      if (ivErrorIcon == null) {
        id = R.id.iv_error_icon;
        break missingId;
      }

      TextView tvErrorMsg = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_error_msg);
      if (tvErrorMsg == null) {
        id = R.id.tv_error_msg;
        break missingId;
      }

      TextView tvErrorTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_error_title);
      if (tvErrorTitle == null) {
        id = R.id.tv_error_title;
        break missingId;
      }

      // Reaching this line means all four IDs resolved. The root must be a ConstraintLayout or the
      // cast throws.
      return new AlbumErrorBinding((ConstraintLayout) rootView, btnRetry);
    }
    // The numeric ID is converted to its resource name so the message identifies which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
