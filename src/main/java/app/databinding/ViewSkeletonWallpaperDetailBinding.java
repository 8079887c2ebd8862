/*
 * Wraps view_skeleton_wallpaper_detail, whose root is a SkeletonView with no child views looked
 * up. Binding reduces to a null check and a cast. inflate inflates detached and attaches to the
 * parent only when asked.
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

public final class ViewSkeletonWallpaperDetailBinding implements ViewBinding {
  public final SkeletonView rootView;

  public ViewSkeletonWallpaperDetailBinding(SkeletonView rootView) {
    this.rootView = rootView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSkeletonWallpaperDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSkeletonWallpaperDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets it supply layout params; attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.view_skeleton_wallpaper_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSkeletonWallpaperDetailBinding bind(@NonNull View rootView) {
    // A null root fails here with a NullPointerException naming rootView, instead of producing a
    // binding with no root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a SkeletonView throws a ClassCastException.
    return new ViewSkeletonWallpaperDetailBinding((SkeletonView) rootView);
  }
}
