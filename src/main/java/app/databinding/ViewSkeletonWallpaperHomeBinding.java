/*
 * Wraps view_skeleton_wallpaper_home, a layout whose root is itself a SkeletonView, so no children
 * are resolved. bind only rejects null and casts.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.hk.ui.widget.SkeletonView;
import com.cyberia.gartelin.R;

public final class ViewSkeletonWallpaperHomeBinding implements ViewBinding {
  public final SkeletonView rootView;

  public ViewSkeletonWallpaperHomeBinding(SkeletonView rootView) {
    this.rootView = rootView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSkeletonWallpaperHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSkeletonWallpaperHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes layout params during inflation; adding the root to it happens only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_skeleton_wallpaper_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSkeletonWallpaperHomeBinding bind(@NonNull View rootView) {
    // Rejects a null root with a NullPointerException whose message is rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails with a ClassCastException.
    return new ViewSkeletonWallpaperHomeBinding((SkeletonView) rootView);
  }
}
