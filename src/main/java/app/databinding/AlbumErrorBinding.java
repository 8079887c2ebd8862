package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyberia.gartelin.R;

/**
 * View binding for item_album_error. Only the retry button is stored. The icon and the two text
 * views are checked to exist but are not kept.
 */
public final class AlbumErrorBinding implements k0.b_2 {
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

  @b.o0_2
  public static AlbumErrorBinding inflate(@b.o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @b.o0_2
  public static AlbumErrorBinding inflate(@b.o0_2 LayoutInflater inflater,
      @b.q0_2 ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so parent layout parameters apply, then added by hand.
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_album_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @b.o0_2
  public static AlbumErrorBinding bind(@b.o0_2 View rootView) {
    int id;
    // Exits on the first missing view. Its id is resolved to a resource name for the exception.
    missingId: {
      Button btnRetry = (Button) k0.c_2.a(R.id.btn_retry, rootView);
      if (btnRetry == null) {
        id = R.id.btn_retry;
        break missingId;
      }

      ImageView ivErrorIcon = (ImageView) k0.c_2.a(R.id.iv_error_icon, rootView);
      if (ivErrorIcon == null) {
        id = R.id.iv_error_icon;
        break missingId;
      }

      TextView tvErrorMsg = (TextView) k0.c_2.a(R.id.tv_error_msg, rootView);
      if (tvErrorMsg == null) {
        id = R.id.tv_error_msg;
        break missingId;
      }

      TextView tvErrorTitle = (TextView) k0.c_2.a(R.id.tv_error_title, rootView);
      if (tvErrorTitle == null) {
        id = R.id.tv_error_title;
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise the cast throws.
      return new AlbumErrorBinding((ConstraintLayout) rootView, btnRetry);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
