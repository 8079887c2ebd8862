/*
 * Binds the wallpaper detail benefits section: a LinearLayout root with a grid of four benefit
 * items, each holding a title and a description text. The inflate overloads inflate
 * item_wallpaper_detail_benefits, whose name differs from this class's, detached, and pass the
 * root to bind. bind checks thirteen children in order: the four item containers, then the grid,
 * then the eight texts. It stops at the first one missing, and only the eight texts become fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyberia.gartelin.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WallpaperDetailBenefitsBinding implements ViewBinding {

  /**
   * The root view of this binding.
   */
  public final LinearLayout rootView;

  /**
   * Fields are grouped by kind: all four descriptions, then all four titles. The constructor's
   * parameters use the same order.
   */
  public final TextView benefitDesc1;

  public final TextView benefitDesc2;

  public final TextView benefitDesc3;

  public final TextView benefitDesc4;

  public final TextView benefitTitle1;

  public final TextView benefitTitle2;

  public final TextView benefitTitle3;

  public final TextView benefitTitle4;

  /**
   * Positional parameters share one type, so swapping two arguments compiles silently; the call in
   * bind fixes their order.
   */
  public WallpaperDetailBenefitsBinding(LinearLayout rootView,
      TextView benefitDesc1, TextView benefitDesc2,
      TextView benefitDesc3, TextView benefitDesc4,
      TextView benefitTitle1, TextView benefitTitle2,
      TextView benefitTitle3, TextView benefitTitle4) {
    this.rootView = rootView;
    this.benefitDesc1 = benefitDesc1;
    this.benefitDesc2 = benefitDesc2;
    this.benefitDesc3 = benefitDesc3;
    this.benefitDesc4 = benefitDesc4;
    this.benefitTitle1 = benefitTitle1;
    this.benefitTitle2 = benefitTitle2;
    this.benefitTitle3 = benefitTitle3;
    this.benefitTitle4 = benefitTitle4;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static WallpaperDetailBenefitsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and no container layout params are resolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WallpaperDetailBenefitsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout name differs from the class name. Inflated detached so bind receives the
    // section's own root.
    View root = inflater.inflate(R.layout.item_wallpaper_detail_benefits, parent, false);
    // A null parent with attachToParent true makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WallpaperDetailBenefitsBinding bind(@NonNull View rootView) {
    // Every required child view must be present; otherwise the missing ID is reported.
    int id;
    // Example: with all four item containers present but layoutBenefitGrid missing, the break
    // leaves id at R.id.layoutBenefitGrid and no text lookup runs.
    missingId: {
      // The item containers and the grid are looked up only to require that they exist; none of
      // them is passed to the constructor.
      id = R.id.itemBenefit1;
      LinearLayout itemBenefit1 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (itemBenefit1 == null) {
        break missingId;
      }

      id = R.id.itemBenefit2;
      LinearLayout itemBenefit2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (itemBenefit2 == null) {
        break missingId;
      }

      id = R.id.itemBenefit3;
      LinearLayout itemBenefit3 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (itemBenefit3 == null) {
        break missingId;
      }

      id = R.id.itemBenefit4;
      LinearLayout itemBenefit4 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (itemBenefit4 == null) {
        break missingId;
      }

      id = R.id.layoutBenefitGrid;
      GridLayout layoutBenefitGrid = (GridLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutBenefitGrid == null) {
        break missingId;
      }

      // Texts are looked up descriptions first, then titles, which matches the constructor's
      // parameter order.
      id = R.id.tvBenefitDesc1;
      TextView benefitDesc1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (benefitDesc1 == null) {
        break missingId;
      }

      id = R.id.tvBenefitDesc2;
      TextView benefitDesc2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (benefitDesc2 == null) {
        break missingId;
      }

      id = R.id.tvBenefitDesc3;
      TextView benefitDesc3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (benefitDesc3 == null) {
        break missingId;
      }

      id = R.id.tvBenefitDesc4;
      TextView benefitDesc4 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (benefitDesc4 == null) {
        break missingId;
      }

      id = R.id.tvBenefitTitle1;
      TextView benefitTitle1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (benefitTitle1 == null) {
        break missingId;
      }

      id = R.id.tvBenefitTitle2;
      TextView benefitTitle2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (benefitTitle2 == null) {
        break missingId;
      }

      id = R.id.tvBenefitTitle3;
      TextView benefitTitle3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (benefitTitle3 == null) {
        break missingId;
      }

      id = R.id.tvBenefitTitle4;
      TextView benefitTitle4 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (benefitTitle4 == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new WallpaperDetailBenefitsBinding((LinearLayout) rootView, benefitDesc1, benefitDesc2,
          benefitDesc3, benefitDesc4, benefitTitle1, benefitTitle2, benefitTitle3, benefitTitle4);
    }
    // Converts the ID of the first missing view into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
