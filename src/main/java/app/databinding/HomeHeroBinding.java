/*
 * Wraps the home hero layout (item_home_hero), whose FrameLayout root exposes no child views, in a
 * view-binding object; inflate attaches by hand after inflating, then calls bind, which only
 * null-checks and casts.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyberia.gartelin.R;

public final class HomeHeroBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  public HomeHeroBinding(@NonNull FrameLayout rootView) {
    this.root = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static HomeHeroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeHeroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_home_hero, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeHeroBinding bind(@NonNull View rootView) {
    // The explicit check gives a named exception; with no required children there is nothing else
    // to verify before the cast, which fails for a root that is not a FrameLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new HomeHeroBinding((FrameLayout) rootView);
  }
}
