/*
 * Binds the item_wallpaper_topic layout by id lookup. bind checks, in a fixed order, that nine
 * children exist with the expected types, then keeps only viewBottomScrim and the ConstraintLayout
 * root. The first lookup that fails ends bind with an exception naming that child's resource.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.hk.velsarix.playerview.HkPlayerView;
import com.cyberia.gartelin.R;

import androidx.viewbinding.ViewBindings;

public final class WallpaperTopicBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  /**
   * The only child kept; every other required child is checked and then dropped.
   */
  public final View viewBottomScrim;

  public WallpaperTopicBinding(ConstraintLayout rootView, View viewBottomScrim) {
    this.rootView = rootView;
    this.viewBottomScrim = viewBottomScrim;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static WallpaperTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WallpaperTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params; attaching happens only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_wallpaper_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WallpaperTopicBinding bind(@NonNull View rootView) {
    // Each required child is looked up in order; the first missing one is reported by its name.
    int id;
    // The order of the lookups decides which missing child is reported when several are absent.
    // For example, if both tvSubs and tvTitle are missing, tvSubs is named.
    missingId: {
      id = R.id.btnSubscribe;
      TextView btnSubscribe = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnSubscribe == null) {
        break missingId;
      }

      id = R.id.guidelineTopicScrimTop;
      // The Guideline must exist and have the right type for bind to pass.
      Guideline guidelineTopicScrimTop = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guidelineTopicScrimTop == null) {
        break missingId;
      }

      id = R.id.layoutPreview;
      RecyclerView layoutPreview = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (layoutPreview == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      TextView tvSubTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvSubs;
      TextView tvSubs = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSubs == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUpdate;
      TextView tvUpdate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvUpdate == null) {
        break missingId;
      }

      id = R.id.videoPlayerView;
      // A missing HkPlayerView, or a view of another type under this id, stops the bind before the
      // scrim is checked.
      HkPlayerView videoPlayerView = (HkPlayerView) ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerView == null) {
        break missingId;
      }

      id = R.id.viewBottomScrim;
      // No cast here, so any View type with this id passes.
      View viewBottomScrim = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomScrim == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout.
      return new WallpaperTopicBinding((ConstraintLayout) rootView, viewBottomScrim);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
