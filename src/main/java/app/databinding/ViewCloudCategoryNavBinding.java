/*
 * Binds view_cloud_category_nav, a HorizontalScrollView root holding one LinearLayout,
 * layoutCategory. bind requires that child and throws naming it if it is absent. inflate inflates
 * without attaching and adds the root to the parent only when asked.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyberia.gartelin.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewCloudCategoryNavBinding implements ViewBinding {
  public final HorizontalScrollView rootView;

  public final LinearLayout layoutCategory;

  public ViewCloudCategoryNavBinding(HorizontalScrollView rootView,
      LinearLayout layoutCategory) {
    this.rootView = rootView;
    this.layoutCategory = layoutCategory;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCloudCategoryNavBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCloudCategoryNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, addView is called on parent, which must therefore be non-null.
    View root = inflater.inflate(R.layout.view_cloud_category_nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCloudCategoryNavBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layoutCategory;
      // layoutCategory is the only required child. A null result leaves the block and leads to the
      // exception.
      LinearLayout layoutCategory = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutCategory == null) {
        break missingId;
      }

      // The cast requires the layout root to be a HorizontalScrollView.
      return new ViewCloudCategoryNavBinding((HorizontalScrollView) rootView, layoutCategory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
