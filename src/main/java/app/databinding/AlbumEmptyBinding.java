/*
 * Binds the empty-album item layout to typed fields. Both inflate overloads build the view tree
 * and pass its root to bind. bind checks that four child views exist, but keeps references only to
 * the root and the upload text view. If a child is missing, binding stops with a
 * NullPointerException that names that child's resource ID.
 */
package app.databinding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyberia.gartelin.R;

public final class AlbumEmptyBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final TextView btnEmptyUpload;

  public AlbumEmptyBinding(ConstraintLayout rootView,
      TextView btnEmptyUpload) {
    this.rootView = rootView;
    this.btnEmptyUpload = btnEmptyUpload;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attach set to false even when a parent is given, so the parent
    // supplies layout params only. It is then added by hand, which means attachToParent true with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_album_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumEmptyBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that finds nothing stores its ID and breaks out of this labelled block. The
    // checks run in a fixed order, so only the first missing view is reported. The icon, hint and
    // title views are checked here but not stored in the binding.
    missingId: {
      TextView btnEmptyUpload = (TextView) ViewBindings.findChildViewById(rootView, R.id.btnEmptyUpload);
      if (btnEmptyUpload == null) {
        id = R.id.btnEmptyUpload;
        break missingId;
      }

      ImageView ivEmptyIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.ivEmptyIcon);
      if (ivEmptyIcon == null) {
        id = R.id.ivEmptyIcon;
        break missingId;
      }

      TextView tvEmptyHint = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvEmptyHint);
      if (tvEmptyHint == null) {
        id = R.id.tvEmptyHint;
        break missingId;
      }

      TextView tvEmptyTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvEmptyTitle);
      if (tvEmptyTitle == null) {
        id = R.id.tvEmptyTitle;
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new AlbumEmptyBinding((ConstraintLayout) rootView, btnEmptyUpload);
    }
    // getResourceName turns the numeric ID into its readable package:type/name form for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
