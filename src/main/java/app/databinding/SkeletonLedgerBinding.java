/*
 * Wraps the points-ledger skeleton layout, whose root is itself a SkeletonView and which has no
 * child views to bind. Both inflate overloads end in bind, which only checks for null and casts
 * the root.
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

/**
 * Binding for the points ledger skeleton.
 */
public final class SkeletonLedgerBinding implements ViewBinding {
  public final SkeletonView rootView;

  public SkeletonLedgerBinding(SkeletonView rootView) {
    this.rootView = rootView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static SkeletonLedgerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SkeletonLedgerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is separate, and a true flag with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.view_skeleton_points_ledger, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SkeletonLedgerBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a null root would be stored silently
    // and fail only later, wherever getRoot is used.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a SkeletonView throws ClassCastException here.
    return new SkeletonLedgerBinding((SkeletonView) rootView);
  }
}
