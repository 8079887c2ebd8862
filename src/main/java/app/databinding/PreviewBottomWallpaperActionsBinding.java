/*
 * Binds the wallpaper preview's bottom action bar, whose root is a LinearLayout, as a ViewBinding.
 * bind looks up eight required children in a fixed order and throws on the first one absent; of
 * those it keeps only the star-only frame, exposed as starOnlyLayout, next to the root. Both
 * inflate overloads inflate the layout and end in bind.
 */
package app.databinding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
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

public final class PreviewBottomWallpaperActionsBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final FrameLayout starOnlyLayout;

  /**
   * The frame comes first and the root second, the reverse of the field order.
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

  @NonNull
  public static PreviewBottomWallpaperActionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewBottomWallpaperActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; when attachToParent is true, parent must not be
    // null because addView is called on it.
    View root = inflater.inflate(R.layout.layout_preview_bottom_wallpaper_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewBottomWallpaperActionsBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found.
    int id;
    // Each step stores the id before the lookup, so breaking out of the block leaves id naming the
    // view that failed; passing all eight checks reaches the return.
    missingId: {
      id = R.id.btnCollect;
      ImageButton btnCollect = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.btnCollect);
      if (btnCollect == null) {
        break missingId;
      }

      id = R.id.btnCollectOnly;
      ImageButton btnCollectOnly = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.btnCollectOnly);
      if (btnCollectOnly == null) {
        break missingId;
      }

      id = R.id.btnMainAction;
      AppCompatButton btnMainAction = (AppCompatButton) ViewBindings.findChildViewById(rootView, R.id.btnMainAction);
      if (btnMainAction == null) {
        break missingId;
      }

      id = R.id.btnRemove;
      MaterialButton btnRemove = (MaterialButton) ViewBindings.findChildViewById(rootView, R.id.btnRemove);
      if (btnRemove == null) {
        break missingId;
      }

      id = R.id.layoutStarOnly;
      FrameLayout layoutStarOnly = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.layoutStarOnly);
      if (layoutStarOnly == null) {
        break missingId;
      }

      id = R.id.layoutSubscribeBar;
      LinearLayout layoutSubscribeBar = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layoutSubscribeBar);
      if (layoutSubscribeBar == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvDescription);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvFree;
      TextView tvFree = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvFree);
      if (tvFree == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new PreviewBottomWallpaperActionsBinding(layoutStarOnly, (LinearLayout) rootView);
    }
    // Example: if btnCollect is found but btnCollectOnly is not, id is R.id.btnCollectOnly and its
    // full resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
