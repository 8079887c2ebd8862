package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.button.MaterialButton;
import com.cyberia.gartelin.R;

/**
 * Binding for the preview action bar. Of its children, only layoutStarOnly is kept as a field.
 */
public final class PreviewBottomWallpaperActionsBinding implements k0.b_2 {
  public final LinearLayout rootView;

  public final FrameLayout starOnlyLayout;

  /**
   * Argument order is starOnlyLayout, then rootView, the reverse of the field order.
   */
  public PreviewBottomWallpaperActionsBinding(FrameLayout starOnlyLayout,
      LinearLayout rootView) {
    this.rootView = rootView;
    this.starOnlyLayout = starOnlyLayout;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  @b.o0_2
  public static PreviewBottomWallpaperActionsBinding inflate(@b.o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @b.o0_2
  public static PreviewBottomWallpaperActionsBinding inflate(@b.o0_2 LayoutInflater inflater,
      @b.q0_2 ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; attaching with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_preview_bottom_wallpaper_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Eight child ids are checked in this order, and the first missing one is named in the
   * NullPointerException. A view of the wrong type fails with ClassCastException instead.
   */
  @b.o0_2
  public static PreviewBottomWallpaperActionsBinding bind(@b.o0_2 View rootView) {
    // id holds the first required view that could not be found.
    int id;
    missingId: {
      id = R.id.btnCollect;
      ImageButton btnCollect = (ImageButton) k0.c_2.a(R.id.btnCollect, rootView);
      if (btnCollect == null) {
        break missingId;
      }

      id = R.id.btnCollectOnly;
      ImageButton btnCollectOnly = (ImageButton) k0.c_2.a(R.id.btnCollectOnly, rootView);
      if (btnCollectOnly == null) {
        break missingId;
      }

      id = R.id.btnMainAction;
      AppCompatButton btnMainAction = (AppCompatButton) k0.c_2.a(R.id.btnMainAction, rootView);
      if (btnMainAction == null) {
        break missingId;
      }

      id = R.id.btnRemove;
      MaterialButton btnRemove = (MaterialButton) k0.c_2.a(R.id.btnRemove, rootView);
      if (btnRemove == null) {
        break missingId;
      }

      id = R.id.layoutStarOnly;
      FrameLayout layoutStarOnly = (FrameLayout) k0.c_2.a(R.id.layoutStarOnly, rootView);
      if (layoutStarOnly == null) {
        break missingId;
      }

      id = R.id.layoutSubscribeBar;
      LinearLayout layoutSubscribeBar = (LinearLayout) k0.c_2.a(R.id.layoutSubscribeBar, rootView);
      if (layoutSubscribeBar == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = (TextView) k0.c_2.a(R.id.tvDescription, rootView);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvFree;
      TextView tvFree = (TextView) k0.c_2.a(R.id.tvFree, rootView);
      if (tvFree == null) {
        break missingId;
      }

      // layoutStarOnly is the view found for R.id.layoutStarOnly. The root must be a LinearLayout.
      return new PreviewBottomWallpaperActionsBinding(layoutStarOnly, (LinearLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
