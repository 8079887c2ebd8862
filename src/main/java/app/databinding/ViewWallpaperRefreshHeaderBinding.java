package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import b.o0_2;
import b.q0_2;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.cyberia.gartelin.R;

import k0.b_2;
import k0.c_2;

/**
 * Holds only the root. All six views are looked up solely to prove the layout contains them, and
 * none of them is kept.
 */
public final class ViewWallpaperRefreshHeaderBinding implements b_2 {
  public final ConstraintLayout rootView;

  public ViewWallpaperRefreshHeaderBinding(ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  @o0_2
  public static ViewWallpaperRefreshHeaderBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static ViewWallpaperRefreshHeaderBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only, and attaching happens below. With attachToParent true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.view_wallpaper_refresh_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static ViewWallpaperRefreshHeaderBinding bind(@o0_2 View rootView) {
    int id;
    // The first lookup that returns null stops the checks and leaves id on that view. Its resource
    // name then goes into the NullPointerException. The root must be a ConstraintLayout for the
    // final cast.
    missingId: {
      id = R.id.capsuleContainer;
      ConstraintLayout capsuleContainer = (ConstraintLayout) c_2.a(id, rootView);
      if (capsuleContainer == null) {
        break missingId;
      }

      id = R.id.iconSlot;
      ConstraintLayout iconSlot = (ConstraintLayout) c_2.a(id, rootView);
      if (iconSlot == null) {
        break missingId;
      }

      id = R.id.ivComplete;
      ImageView ivComplete = (ImageView) c_2.a(id, rootView);
      if (ivComplete == null) {
        break missingId;
      }

      id = R.id.ivIris;
      ImageView ivIris = (ImageView) c_2.a(id, rootView);
      if (ivIris == null) {
        break missingId;
      }

      id = R.id.progressRing;
      CircularProgressIndicator progressRing = (CircularProgressIndicator) c_2.a(id, rootView);
      if (progressRing == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = (TextView) c_2.a(id, rootView);
      if (tvStatus == null) {
        break missingId;
      }

      return new ViewWallpaperRefreshHeaderBinding((ConstraintLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
