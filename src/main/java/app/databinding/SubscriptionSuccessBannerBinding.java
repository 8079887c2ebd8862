/*
 * Binds the view_subscription_success_banner layout by id lookup. inflate builds the tree, and
 * bind checks that three children exist before keeping the close icon and the message as fields.
 * If a child is missing, bind throws with that child's resource name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.cyberia.gartelin.R;

import androidx.viewbinding.ViewBindings;

public final class SubscriptionSuccessBannerBinding implements ViewBinding {
  /**
   * The root returned by getRoot; bind casts the root to MaterialCardView.
   */
  public final MaterialCardView rootView;

  public final ImageView ivClose;

  public final TextView tvMessage;

  public SubscriptionSuccessBannerBinding(MaterialCardView rootView, ImageView ivClose,
      TextView tvMessage) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.tvMessage = tvMessage;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionSuccessBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriptionSuccessBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation; the root is added afterwards if
    // attachToParent is true, and that call needs a non-null parent.
    View root = inflater.inflate(R.layout.view_subscription_success_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionSuccessBannerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in order; the first missing one is reported by its name.
    int id;
    // Lookups run in order: iv_close, tv_message, tv_title. The first one that returns null exits
    // the block with id still set to its id.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // tv_title must be present for bind to succeed, but no field keeps it.
      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a MaterialCardView.
      return new SubscriptionSuccessBannerBinding((MaterialCardView) rootView, ivClose, tvMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
