/*
 * Inflates and checks the ui_include_bottom_sheet_header view. Its ConstraintLayout root must
 * contain a close image and description and title texts. bind confirms the three children by id
 * and throws, naming the first missing one. The binding it returns exposes only the root.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cyberia.gartelin.R;

public final class UiIncludeBottomSheetHeaderBinding implements ViewBinding {

  public final ConstraintLayout rootView;

  public UiIncludeBottomSheetHeaderBinding(ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static UiIncludeBottomSheetHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiIncludeBottomSheetHeaderBinding inflate(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent,
      boolean attachToParent
  ) {
    // The parent is used only for layout params during inflation. With attachToParent true the
    // root is added by hand, which requires a non-null parent.
    View root = inflater.inflate(R.layout.ui_include_bottom_sheet_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiIncludeBottomSheetHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The checks run in the order ui_btn_sheet_close, ui_tv_sheet_desc, ui_tv_sheet_title.
      // Because id is updated before each lookup, the exception always names the child whose
      // lookup returned null.
      id = R.id.ui_btn_sheet_close;
      ImageView uiBtnSheetClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (uiBtnSheetClose == null) {
        break missingId;
      }

      id = R.id.ui_tv_sheet_desc;
      TextView uiTvSheetDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (uiTvSheetDesc == null) {
        break missingId;
      }

      id = R.id.ui_tv_sheet_title;
      TextView uiTvSheetTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (uiTvSheetTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the header's root is not a ConstraintLayout.
      return new UiIncludeBottomSheetHeaderBinding((ConstraintLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
