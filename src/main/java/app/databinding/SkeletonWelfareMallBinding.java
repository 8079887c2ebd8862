/*
 * Wraps the welfare mall skeleton layout, whose root is itself a SkeletonView, so there are no
 * child views to look up and the binding exposes only that root.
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

public final class SkeletonWelfareMallBinding implements ViewBinding {
  public final SkeletonView rootView;

  public SkeletonWelfareMallBinding(SkeletonView rootView) {
    this.rootView = rootView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SkeletonWelfareMallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SkeletonWelfareMallBinding inflate(@NonNull LayoutInflater inflater,
     @Nullable ViewGroup parent, boolean attachToParent) {
    // Adds the view to parent only after inflating it unattached, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_skeleton_welfare_mall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SkeletonWelfareMallBinding bind(@NonNull View rootView) {
    // A null view fails here; a non-null view that is not a SkeletonView fails at the cast below
    // instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SkeletonWelfareMallBinding((SkeletonView) rootView);
  }
}
