/*
 * Binds layout_album_hero, a ConstraintLayout whose upload button is the only view it keeps. bind
 * looks up the button, the hero description and the hero title in that order, and throws naming
 * the first one absent. inflate never lets the inflater attach and adds the root to the parent
 * itself when asked.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;
import com.cyberia.gartelin.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutAlbumHeroBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final MaterialButton btnHeroUpload;

  public LayoutAlbumHeroBinding(ConstraintLayout rootView, MaterialButton btnHeroUpload) {
    this.rootView = rootView;
    this.btnHeroUpload = btnHeroUpload;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAlbumHeroBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAlbumHeroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done with addView after inflating, so attachToParent set to true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_album_hero, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAlbumHeroBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnHeroUpload;
      MaterialButton btnHeroUpload = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnHeroUpload == null) {
        break missingId;
      }

      // The description and title must be present, but only btnHeroUpload is passed to the
      // constructor.
      id = R.id.tvHeroDesc;
      TextView tvHeroDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHeroDesc == null) {
        break missingId;
      }

      id = R.id.tvHeroTitle;
      TextView tvHeroTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHeroTitle == null) {
        break missingId;
      }

      return new LayoutAlbumHeroBinding((ConstraintLayout) rootView, btnHeroUpload);
    }
    // id still holds the last id looked up, which is the missing one, and it is reported by
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
