package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import b.o0_2;
import b.q0_2;

import com.google.android.material.button.MaterialButton;
import com.cyberia.gartelin.R;

import k0.b_2;
import k0.c_2;

/**
 * Keeps only the upload button. The hero title and description are required by bind() but not
 * stored.
 */
public final class LayoutAlbumHeroBinding implements b_2 {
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

  @o0_2
  public static LayoutAlbumHeroBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static LayoutAlbumHeroBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // parent gives layout params only, and attaching happens below. If attachToParent is true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.layout_album_hero, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static LayoutAlbumHeroBinding bind(@o0_2 View rootView) {
    int id;
    // The first missing id stops the checks and names the exception. The root must be a
    // ConstraintLayout for the final cast.
    missingId: {
      id = R.id.btnHeroUpload;
      MaterialButton btnHeroUpload = (MaterialButton) c_2.a(id, rootView);
      if (btnHeroUpload == null) {
        break missingId;
      }

      id = R.id.tvHeroDesc;
      TextView tvHeroDesc = (TextView) c_2.a(id, rootView);
      if (tvHeroDesc == null) {
        break missingId;
      }

      id = R.id.tvHeroTitle;
      TextView tvHeroTitle = (TextView) c_2.a(id, rootView);
      if (tvHeroTitle == null) {
        break missingId;
      }

      return new LayoutAlbumHeroBinding((ConstraintLayout) rootView, btnHeroUpload);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
