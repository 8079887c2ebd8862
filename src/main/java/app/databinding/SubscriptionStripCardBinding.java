/*
 * Binds the subscription strip card, whose root is a MaterialCardView, as a ViewBinding. bind
 * confirms that five required children exist, in a fixed order, and keeps only the root; the
 * inflate overloads inflate the card layout and pass it to bind.
 */
package app.databinding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.cyberia.gartelin.R;

public final class SubscriptionStripCardBinding implements ViewBinding {
  public final MaterialCardView rootView;

  public SubscriptionStripCardBinding(MaterialCardView rootView) {
    this.rootView = rootView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionStripCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriptionStripCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to size the root's layout params; attaching is done by hand, so a
    // null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.item_subscription_strip_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionStripCardBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found.
    int id;
    // Lookups run in the order btnSubscribe, ivCover, tvSubtitle, tvTag, tvTitle; id is updated
    // before each one, so the first missing view is the one reported.
    missingId: {
      id = R.id.btnSubscribe;
      TextView btnSubscribe = (TextView) ViewBindings.findChildViewById(rootView, R.id.btnSubscribe);
      if (btnSubscribe == null) {
        break missingId;
      }

      id = R.id.ivCover;
      ImageView ivCover = (ImageView) ViewBindings.findChildViewById(rootView, R.id.ivCover);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvSubtitle);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTag;
      TextView tvTag = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvTag);
      if (tvTag == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvTitle);
      if (tvTitle == null) {
        break missingId;
      }

      // The root itself must be a MaterialCardView or this cast throws ClassCastException.
      return new SubscriptionStripCardBinding((MaterialCardView) rootView);
    }
    // Example: a card with every child except tvTag makes the message end with the full resource
    // name of R.id.tvTag.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
