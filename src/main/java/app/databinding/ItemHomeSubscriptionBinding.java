/*
 * Gives typed access to the views of item_home_subscription, the item layout with the creator
 * avatar, name, social button, counts and a horizontal list. inflate always inflates without
 * attaching and then optionally adds the root to the parent by hand. bind checks every required
 * child id in a fixed order, including headerBarrier, which gets no field, and fails on the first
 * one that is missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.imageview.ShapeableImageView;
import com.hk.dordarex.creator.CreatorSocialButton;
import com.hk.ui.widget.HorizontalInterceptRecyclerView;
import com.cyberia.gartelin.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemHomeSubscriptionBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final CreatorSocialButton btnCreatorSocial;

  public final TextView btnSetWallpaper;

  public final ShapeableImageView ivCreatorAvatar;

  public final HorizontalInterceptRecyclerView rv;

  public final TextView tvCount;

  public final TextView tvCreatorName;

  public final TextView tvTitle;

  /**
   * Only stores the references. It does no lookup or check, so callers normally go through bind.
   */
  public ItemHomeSubscriptionBinding(ConstraintLayout rootView,
      CreatorSocialButton btnCreatorSocial, TextView btnSetWallpaper,
      ShapeableImageView ivCreatorAvatar, HorizontalInterceptRecyclerView rv,
      TextView tvCount, TextView tvCreatorName, TextView tvTitle) {
    this.rootView = rootView;
    this.btnCreatorSocial = btnCreatorSocial;
    this.btnSetWallpaper = btnSetWallpaper;
    this.ivCreatorAvatar = ivCreatorAvatar;
    this.rv = rv;
    this.tvCount = tvCount;
    this.tvCreatorName = tvCreatorName;
    this.tvTitle = tvTitle;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params from the XML are not resolved against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. When attachToParent is true, parent must be
    // non-null, or addView throws.
    View root = inflater.inflate(R.layout.item_home_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeSubscriptionBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before it searches, so when the block is left early id still names the
    // view that was not found.
    missingId: {
      id = R.id.btnCreatorSocial;
      CreatorSocialButton btnCreatorSocial = (CreatorSocialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnCreatorSocial == null) {
        break missingId;
      }

      id = R.id.btnSetWallpaper;
      TextView btnSetWallpaper = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnSetWallpaper == null) {
        break missingId;
      }

      id = R.id.headerBarrier;
      // headerBarrier must exist for bind to succeed, even though the binding keeps no field for
      // it.
      Barrier headerBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (headerBarrier == null) {
        break missingId;
      }

      id = R.id.ivCreatorAvatar;
      ShapeableImageView ivCreatorAvatar = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCreatorAvatar == null) {
        break missingId;
      }

      id = R.id.rv;
      HorizontalInterceptRecyclerView rv = (HorizontalInterceptRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvCreatorName;
      TextView tvCreatorName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCreatorName == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemHomeSubscriptionBinding((ConstraintLayout) rootView, btnCreatorSocial,
          btnSetWallpaper, ivCreatorAvatar, rv, tvCount, tvCreatorName, tvTitle);
    }
    // Turns the numeric id of the first missing view into its resource name for the message, so a
    // missing tvCount is reported by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
