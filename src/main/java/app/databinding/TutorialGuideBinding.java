/*
 * Binds the tutorial guide item. inflate builds the layout, and bind checks that the description,
 * title and step-index text views exist, in that order. Only the root is kept in the binding. The
 * first missing view stops binding with a NullPointerException naming its resource.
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

public final class TutorialGuideBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public TutorialGuideBinding(ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only provides layout params. attachToParent true then
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_tutorial_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialGuideBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup stores its ID and leaves the block, so later views are not checked once
    // one is missing.
    missingId: {
      TextView tvGuideDesc = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvGuideDesc);
      if (tvGuideDesc == null) {
        id = R.id.tvGuideDesc;
        break missingId;
      }

      TextView tvGuideTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvGuideTitle);
      if (tvGuideTitle == null) {
        id = R.id.tvGuideTitle;
        break missingId;
      }

      TextView tvStepIndex = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvStepIndex);
      if (tvStepIndex == null) {
        id = R.id.tvStepIndex;
        break missingId;
      }

      // The three views are verified but not stored. The root must be a ConstraintLayout or the
      // cast throws.
      return new TutorialGuideBinding((ConstraintLayout) rootView);
    }
    // Converts the numeric ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
