package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyberia.gartelin.R;

/**
 * View binding for item_tutorial_guide. Only the root is stored. The three text views are required
 * to exist but are not exposed as fields.
 */
public final class TutorialGuideBinding implements k0.b_2 {
  public final ConstraintLayout rootView;

  public TutorialGuideBinding(ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  @b.o0_2
  public static TutorialGuideBinding inflate(@b.o0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @b.o0_2
  public static TutorialGuideBinding inflate(@b.o0_2 LayoutInflater inflater,
      @b.q0_2 ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added by hand. A null parent with attachToParent true
    // fails at addView.
    View root = inflater.inflate(R.layout.item_tutorial_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @b.o0_2
  public static TutorialGuideBinding bind(@b.o0_2 View rootView) {
    int id;
    // Lookups stop at the first absent view, and that id goes into the exception message.
    missingId: {
      TextView tvGuideDesc = (TextView) k0.c_2.a(R.id.tvGuideDesc, rootView);
      if (tvGuideDesc == null) {
        id = R.id.tvGuideDesc;
        break missingId;
      }

      TextView tvGuideTitle = (TextView) k0.c_2.a(R.id.tvGuideTitle, rootView);
      if (tvGuideTitle == null) {
        id = R.id.tvGuideTitle;
        break missingId;
      }

      TextView tvStepIndex = (TextView) k0.c_2.a(R.id.tvStepIndex, rootView);
      if (tvStepIndex == null) {
        id = R.id.tvStepIndex;
        break missingId;
      }

      return new TutorialGuideBinding((ConstraintLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
