package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import b.o0_2;
import b.q0_2;

import com.google.android.material.imageview.ShapeableImageView;
import com.hk.dordarex.creator.CreatorSocialButton;
import com.hk.ui.widget.HorizontalInterceptRecyclerView;
import com.cyberia.gartelin.R;

import k0.b_2;
import k0.c_2;

/**
 * Binding for a home subscription item. bind() requires eight ids and keeps seven of them; the
 * header barrier is checked but not stored.
 */
public final class ItemHomeSubscriptionBinding implements b_2 {
  public final ConstraintLayout rootView;

  public final CreatorSocialButton btnCreatorSocial;

  public final TextView btnSetWallpaper;

  public final ShapeableImageView ivCreatorAvatar;

  public final HorizontalInterceptRecyclerView rv;

  public final TextView tvCount;

  public final TextView tvCreatorName;

  public final TextView tvTitle;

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

  @o0_2
  public static ItemHomeSubscriptionBinding inflate(@o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @o0_2
  public static ItemHomeSubscriptionBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // parent is passed for layout params only, and the root is attached below if requested. If
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.item_home_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static ItemHomeSubscriptionBinding bind(@o0_2 View rootView) {
    int id;
    // Lookups run in field order. The first null result leaves id on that view, and its resource
    // name goes into the NullPointerException below. The root must be a ConstraintLayout, or the
    // final cast throws ClassCastException.
    missingId: {
      id = R.id.btnCreatorSocial;
      CreatorSocialButton btnCreatorSocial = (CreatorSocialButton) c_2.a(id, rootView);
      if (btnCreatorSocial == null) {
        break missingId;
      }

      id = R.id.btnSetWallpaper;
      TextView btnSetWallpaper = (TextView) c_2.a(id, rootView);
      if (btnSetWallpaper == null) {
        break missingId;
      }

      id = R.id.headerBarrier;
      // The barrier is never stored, but its absence still fails the bind.
      Barrier headerBarrier = (Barrier) c_2.a(id, rootView);
      if (headerBarrier == null) {
        break missingId;
      }

      id = R.id.ivCreatorAvatar;
      ShapeableImageView ivCreatorAvatar = (ShapeableImageView) c_2.a(id, rootView);
      if (ivCreatorAvatar == null) {
        break missingId;
      }

      id = R.id.rv;
      HorizontalInterceptRecyclerView rv = (HorizontalInterceptRecyclerView) c_2.a(id, rootView);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = (TextView) c_2.a(id, rootView);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvCreatorName;
      TextView tvCreatorName = (TextView) c_2.a(id, rootView);
      if (tvCreatorName == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) c_2.a(id, rootView);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemHomeSubscriptionBinding((ConstraintLayout) rootView, btnCreatorSocial,
          btnSetWallpaper, ivCreatorAvatar, rv, tvCount, tvCreatorName, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
