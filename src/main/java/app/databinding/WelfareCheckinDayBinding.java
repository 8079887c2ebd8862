/*
 * Binds the item_welfare_checkin_day layout by id lookup. inflate builds the tree, and bind
 * locates four required children and keeps all of them, along with the ConstraintLayout root, as
 * fields. A missing child ends bind with an exception that names its resource.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cyberia.gartelin.R;

import androidx.viewbinding.ViewBindings;

public final class WelfareCheckinDayBinding implements ViewBinding {
  /**
   * Returned by getRoot and cast from the bound root in bind.
   */
  public final ConstraintLayout rootView;

  public final ImageView ivDone;

  public final TextView tvDayLabel;

  public final TextView tvGiftBadge;

  public final TextView tvReward;

  public WelfareCheckinDayBinding(ConstraintLayout rootView, ImageView ivDone,
      TextView tvDayLabel, TextView tvGiftBadge, TextView tvReward) {
    this.rootView = rootView;
    this.ivDone = ivDone;
    this.tvDayLabel = tvDayLabel;
    this.tvGiftBadge = tvGiftBadge;
    this.tvReward = tvReward;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static WelfareCheckinDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelfareCheckinDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent for layout params only, then added to it when attachToParent is
    // true; a null parent with true throws at addView.
    View root = inflater.inflate(R.layout.item_welfare_checkin_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelfareCheckinDayBinding bind(@NonNull View rootView) {
    // Each required child is looked up in order; the first missing one is reported by its name.
    int id;
    // Every lookup that fails jumps here with id holding that child's id. For example, a missing
    // tvGiftBadge leaves id equal to R.id.tvGiftBadge.
    missingId: {
      id = R.id.ivDone;
      // The cast requires the view under ivDone to be an ImageView.
      ImageView ivDone = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivDone == null) {
        break missingId;
      }

      id = R.id.tvDayLabel;
      TextView tvDayLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDayLabel == null) {
        break missingId;
      }

      id = R.id.tvGiftBadge;
      TextView tvGiftBadge = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvGiftBadge == null) {
        break missingId;
      }

      id = R.id.tvReward;
      TextView tvReward = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvReward == null) {
        break missingId;
      }

      // Reached only when all four children are found; all four are stored.
      return new WelfareCheckinDayBinding((ConstraintLayout) rootView, ivDone, tvDayLabel,
          tvGiftBadge, tvReward);
    }
    // Builds the message from the resource name of the first child not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
