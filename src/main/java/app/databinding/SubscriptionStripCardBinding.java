package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.cyberia.gartelin.R;

public final class SubscriptionStripCardBinding implements k0.b_2 {
  public final MaterialCardView rootView;

  public SubscriptionStripCardBinding(MaterialCardView rootView) {
    this.rootView = rootView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  @b.o0_2
  public static SubscriptionStripCardBinding inflate(@b.o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @b.o0_2
  public static SubscriptionStripCardBinding inflate(@b.o0_2 LayoutInflater inflater,
      @b.q0_2 ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; attaching with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_subscription_strip_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every listed child id must be present. The first absent one, in the order checked, is named in
   * the NullPointerException. Only the root is stored in the binding.
   */
  @b.o0_2
  public static SubscriptionStripCardBinding bind(@b.o0_2 View rootView) {
    // id holds the first required view that could not be found.
    int id;
    missingId: {
      id = R.id.btnSubscribe;
      TextView btnSubscribe = (TextView) k0.c_2.a(R.id.btnSubscribe, rootView);
      if (btnSubscribe == null) {
        break missingId;
      }

      id = R.id.ivCover;
      ImageView ivCover = (ImageView) k0.c_2.a(R.id.ivCover, rootView);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = (TextView) k0.c_2.a(R.id.tvSubtitle, rootView);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTag;
      TextView tvTag = (TextView) k0.c_2.a(R.id.tvTag, rootView);
      if (tvTag == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) k0.c_2.a(R.id.tvTitle, rootView);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws if the root is not a MaterialCardView.
      return new SubscriptionStripCardBinding((MaterialCardView) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
