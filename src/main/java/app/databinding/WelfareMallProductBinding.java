/*
 * Binds a welfare mall product card (item_welfare_mall_product) using view binding. Its
 * MaterialCardView root holds name, description, duration, price and stock texts. inflate never
 * attaches during inflation; it adds the view to the parent afterwards when asked and then calls
 * bind. bind looks up six children in a fixed order and stops at the first one missing, reporting
 * its resource name in the exception.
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
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.cyberia.gartelin.R;

public final class WelfareMallProductBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView root;

  /**
   * The fields drop the tv prefix of the layout ids: desc comes from R.id.tvDesc, and likewise for
   * the other texts.
   */
  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView duration;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView stock;

  public WelfareMallProductBinding(@NonNull MaterialCardView rootView, @NonNull TextView desc,
      @NonNull TextView duration, @NonNull TextView name, @NonNull TextView price,
      @NonNull TextView stock) {
    this.root = rootView;
    this.desc = desc;
    this.duration = duration;
    this.name = name;
    this.price = price;
    this.stock = stock;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static WelfareMallProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelfareMallProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent passed with attachToParent false still supplies layout parameters for the card's
    // root.
    View root = inflater.inflate(R.layout.item_welfare_mall_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelfareMallProductBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cover image is required but not kept; its lookup only makes bind fail when it is
      // absent. Because it is checked first, a layout lacking every child reports R.id.ivCover.
      id = R.id.ivCover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Example: a card whose tvPrice is missing passes the first four checks, leaves id at
      // R.id.tvPrice and breaks out, so the message ends with that id's resource name.
      id = R.id.tvPrice;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.tvStock;
      TextView stock = ViewBindings.findChildViewById(rootView, id);
      if (stock == null) {
        break missingId;
      }

      return new WelfareMallProductBinding((MaterialCardView) rootView, desc, duration, name, price,
          stock);
    }
    // getResourceName returns a qualified package:type/entry name, which identifies the absent
    // view by its layout id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
