package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import b.o0_2;
import b.q0_2;

import com.cyberia.gartelin.R;

import k0.b_2;
import k0.c_2;

/**
 * Binding for the category bar: a horizontal scroll root with the layoutCategory row beneath it.
 */
public final class ViewCloudCategoryNavBinding implements b_2 {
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

  @o0_2
  public static ViewCloudCategoryNavBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static ViewCloudCategoryNavBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // parent provides layout params only. With attachToParent true, a null parent makes addView
    // throw.
    View root = inflater.inflate(R.layout.view_cloud_category_nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static ViewCloudCategoryNavBinding bind(@o0_2 View rootView) {
    int id;
    // A missing layoutCategory is named in the NullPointerException. A root other than
    // HorizontalScrollView fails the cast.
    missingId: {
      id = R.id.layoutCategory;
      LinearLayout layoutCategory = (LinearLayout) c_2.a(id, rootView);
      if (layoutCategory == null) {
        break missingId;
      }

      return new ViewCloudCategoryNavBinding((HorizontalScrollView) rootView, layoutCategory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
