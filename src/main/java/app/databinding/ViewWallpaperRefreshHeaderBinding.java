/*
 * Binds view_wallpaper_refresh_header and exposes only its root ConstraintLayout. bind looks up
 * six children in order: the capsule container, the icon slot, two images, the circular progress
 * ring and the status text. It succeeds only if all six exist, and throws a NullPointerException
 * naming the first one missing. None of the six is kept after the check. inflate never lets the
 * inflater attach and calls addView itself.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.cyberia.gartelin.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewWallpaperRefreshHeaderBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  /**
   * Stores only the root, so callers reach the inner views through the root view.
   */
  public ViewWallpaperRefreshHeaderBinding(ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWallpaperRefreshHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWallpaperRefreshHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_wallpaper_refresh_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWallpaperRefreshHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each id is recorded before it is searched, so the error path knows which one failed.
      id = R.id.capsuleContainer;
      ConstraintLayout capsuleContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (capsuleContainer == null) {
        break missingId;
      }

      id = R.id.iconSlot;
      ConstraintLayout iconSlot = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (iconSlot == null) {
        break missingId;
      }

      id = R.id.ivComplete;
      ImageView ivComplete = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivComplete == null) {
        break missingId;
      }

      id = R.id.ivIris;
      ImageView ivIris = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivIris == null) {
        break missingId;
      }

      id = R.id.progressRing;
      // The progress ring is looked up as a Material CircularProgressIndicator, so the layout must
      // use that type for the cast.
      CircularProgressIndicator progressRing = (CircularProgressIndicator) ViewBindings.findChildViewById(rootView, id);
      if (progressRing == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // Reached only when all six lookups found a view.
      return new ViewWallpaperRefreshHeaderBinding((ConstraintLayout) rootView);
    }
    // Reports the first missing child by resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
