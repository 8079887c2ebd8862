package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyberia.gartelin.R;

/**
 * View binding for item_vip_product. Field names differ from the ids: price is tvPrice, subtitle
 * is tvSubtitle, title is tvTitle.
 */
public final class VipProductBinding implements k0.b_2 {
  public final ConstraintLayout rootView;

  public final TextView btnPay;

  public final TextView price;

  public final TextView subtitle;

  public final TextView title;

  /**
   * The parameters are all TextViews. Swapping two arguments still compiles but wires the wrong
   * views to the fields.
   */
  public VipProductBinding(ConstraintLayout rootView, TextView btnPay,
      TextView price, TextView subtitle, TextView title) {
    this.rootView = rootView;
    this.btnPay = btnPay;
    this.price = price;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  @b.o0_2
  public static VipProductBinding inflate(@b.o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @b.o0_2
  public static VipProductBinding inflate(@b.o0_2 LayoutInflater inflater,
      @b.q0_2 ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached, then added by hand when attachToParent is true. That case
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_vip_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @b.o0_2
  public static VipProductBinding bind(@b.o0_2 View rootView) {
    int id;
    // Every view is required, and the first missing one is the id named in the exception.
    missingId: {
      TextView btnPay = (TextView) k0.c_2.a(R.id.btnPay, rootView);
      if (btnPay == null) {
        id = R.id.btnPay;
        break missingId;
      }

      TextView price = (TextView) k0.c_2.a(R.id.tvPrice, rootView);
      if (price == null) {
        id = R.id.tvPrice;
        break missingId;
      }

      TextView subtitle = (TextView) k0.c_2.a(R.id.tvSubtitle, rootView);
      if (subtitle == null) {
        id = R.id.tvSubtitle;
        break missingId;
      }

      TextView title = (TextView) k0.c_2.a(R.id.tvTitle, rootView);
      if (title == null) {
        id = R.id.tvTitle;
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise the cast throws.
      return new VipProductBinding((ConstraintLayout) rootView, btnPay, price, subtitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
