/*
 * Binds ui_layout_bottom_sheet, a LinearLayout root holding a FrameLayout content container. bind
 * must find ui_sheet_content_container. It returns a binding holding both the root and that
 * container, through which callers can place content into the sheet.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyberia.gartelin.R;

public final class UiLayoutBottomSheetBinding implements ViewBinding {

  public final LinearLayout rootView;

  public final FrameLayout contentContainer;

  /**
   * Parameters come container first and root second, the reverse of the field order. bind passes
   * them in exactly that order.
   */
  public UiLayoutBottomSheetBinding(FrameLayout contentContainer, LinearLayout rootView) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
  }

  @NonNull
  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static UiLayoutBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiLayoutBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent,
      boolean attachToParent
  ) {
    // Inflates detached so that bind sees the same root whether or not it is attached. When
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.ui_layout_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiLayoutBottomSheetBinding bind(@NonNull View rootView) {

    int id;
    FrameLayout contentContainer;
    missingId: {
      // This is the only required child. If it is absent, the break leaves id on
      // ui_sheet_content_container, and the exception reports that name.
      id = R.id.ui_sheet_content_container;
      contentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the inflated root is not a LinearLayout.
      return new UiLayoutBottomSheetBinding((FrameLayout)contentContainer, (LinearLayout)rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
