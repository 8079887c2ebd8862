/*
 * Binds the VIP product item to four text views: pay button, price, subtitle and title. inflate
 * builds the layout and passes the root to bind. bind looks each view up in that order and stops
 * at the first one missing, throwing a NullPointerException with its resource name. All four views
 * plus the root are stored.
 */
package app.databinding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyberia.gartelin.R;

public final class VipProductBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final TextView btnPay;

  public final TextView price;

  public final TextView subtitle;

  public final TextView title;

  /**
   * Arguments are stored by position as pay button, price, subtitle, title; bind passes them in
   * that same order.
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

  @NonNull
  public static VipProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VipProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the root manually, so attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_vip_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VipProductBinding bind(@NonNull View rootView) {
    int id;
    // A missing view records its ID and breaks out, skipping the remaining lookups.
    missingId: {
      TextView btnPay = (TextView) ViewBindings.findChildViewById(rootView, R.id.btnPay);
      if (btnPay == null) {
        id = R.id.btnPay;
        break missingId;
      }

      // The price field is filled from R.id.tvPrice, not an ID named price.
      TextView price = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvPrice);
      if (price == null) {
        id = R.id.tvPrice;
        break missingId;
      }

      // The subtitle field is filled from R.id.tvSubtitle.
      TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvSubtitle);
      if (subtitle == null) {
        id = R.id.tvSubtitle;
        break missingId;
      }

      // The title field is filled from R.id.tvTitle.
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvTitle);
      if (title == null) {
        id = R.id.tvTitle;
        break missingId;
      }

      // The root cast requires a ConstraintLayout, else ClassCastException.
      return new VipProductBinding((ConstraintLayout) rootView, btnPay, price, subtitle, title);
    }
    // The resource name makes the exception message identify the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
