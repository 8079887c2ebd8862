/*
 * Binds a welfare task row (item_welfare_task) using view binding. Its ConstraintLayout root holds
 * an action control plus title, description and reward texts. inflate adds the view to the parent
 * after inflating, only when asked, and then calls bind. bind checks five children in order and
 * either constructs the binding or throws naming the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyberia.gartelin.R;

public final class WelfareTaskBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * Holds the view found under R.id.btnAction.
   */
  @NonNull
  public final TextView actionButton;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView reward;

  @NonNull
  public final TextView title;

  public WelfareTaskBinding(@NonNull ConstraintLayout rootView, @NonNull TextView actionButton,
      @NonNull TextView desc, @NonNull TextView reward, @NonNull TextView title) {
    this.root = rootView;
    this.actionButton = actionButton;
    this.desc = desc;
    this.reward = reward;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static WelfareTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelfareTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_welfare_task, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelfareTaskBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnAction;
      TextView btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      // The side container must exist but is not stored; its check only makes bind fail when it is
      // missing.
      id = R.id.layoutSide;
      LinearLayout layoutSide = ViewBindings.findChildViewById(rootView, id);
      if (layoutSide == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvReward;
      TextView tvReward = ViewBindings.findChildViewById(rootView, id);
      if (tvReward == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The constructor takes the root, then the found views in lookup order, leaving out the side
      // container.
      return new WelfareTaskBinding((ConstraintLayout) rootView, btnAction, tvDesc, tvReward,
          tvTitle);
    }
    // Reached only through a break, so id still holds the failed lookup's id; a row missing
    // tvReward reports that name even if tvTitle is missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
