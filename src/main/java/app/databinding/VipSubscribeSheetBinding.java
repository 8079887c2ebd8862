/*
 * Declares typed references to the views of the sheet_vip_subscribe layout, plus a VipSubscribeVm
 * slot, and obtains instances through the AndroidX data binding library. The static inflate and
 * bind methods return the binding subclass the library associates with that layout, cast to this
 * type. That subclass supplies the views and implements setViewModel. The views cover the title
 * block, the monthly and yearly plan cards with their labels and prices, a plan list, a page
 * status view, the subscribe button text, and the legal and footer text.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.hk.dordarex.vip.vm.VipSubscribeVm;
import com.hk.ui.widget.PageStatusView;
import com.cyberia.gartelin.R;

public abstract class VipSubscribeSheetBinding extends ViewDataBinding {
  @NonNull
  public final TextView benefitsText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final ConstraintLayout monthlyPlanLayout;

  @NonNull
  public final TextView monthlyLabel;

  @NonNull
  public final TextView monthlyPriceText;

  @NonNull
  public final FrameLayout planCardFrame;

  @NonNull
  public final RecyclerView plansList;

  @NonNull
  public final TextView subscribeButtonText;

  /**
   * Typed as PageStatusView rather than a platform view, so callers can use its own methods
   * directly.
   */
  @NonNull
  public final PageStatusView statusView;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final FrameLayout trialCardFrame;

  @NonNull
  public final ConstraintLayout yearlyPlanLayout;

  @NonNull
  public final TextView yearlyLabel;

  @NonNull
  public final TextView yearlyPriceText;

  @NonNull
  public final TextView legalText;

  /**
   * Nothing in this class assigns it, so it holds null until a view model is supplied from
   * outside, typically through setViewModel.
   */
  public VipSubscribeVm mViewModel;

  /**
   * The parameters follow a different order from the field declarations: the two FrameLayouts,
   * then the two ConstraintLayouts, the status view, the list and finally the TextViews.
   * Neighbours often share a type, so passing them out of order still compiles but binds the wrong
   * view; for example, planCardFrame swapped with trialCardFrame, or monthlyLabel with
   * monthlyPriceText.
   */
  public VipSubscribeSheetBinding(DataBindingComponent _bindingComponent, View _root,
      TextView benefitsText, TextView descriptionText, TextView footerText,
      FrameLayout planCardFrame, FrameLayout trialCardFrame,
      ConstraintLayout monthlyPlanLayout, ConstraintLayout yearlyPlanLayout,
      PageStatusView statusView, RecyclerView plansList, TextView monthlyLabel,
      TextView monthlyPriceText, TextView subscribeButtonText, TextView subtitleText,
      TextView titleText, TextView yearlyLabel, TextView yearlyPriceText, TextView legalText) {
    // Reserves one observable field slot that the subclass can use to track a view model property.
    super(_bindingComponent, _root, 1);
    this.benefitsText = benefitsText;
    this.descriptionText = descriptionText;
    this.footerText = footerText;
    this.planCardFrame = planCardFrame;
    this.trialCardFrame = trialCardFrame;
    this.monthlyPlanLayout = monthlyPlanLayout;
    this.yearlyPlanLayout = yearlyPlanLayout;
    this.statusView = statusView;
    this.plansList = plansList;
    this.monthlyLabel = monthlyLabel;
    this.monthlyPriceText = monthlyPriceText;
    this.subscribeButtonText = subscribeButtonText;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.yearlyLabel = yearlyLabel;
    this.yearlyPriceText = yearlyPriceText;
    this.legalText = legalText;
  }

  /**
   * Implemented by the subclass; this class declares only the signature and the nullable
   * parameter.
   */
  public abstract void setViewModel(@Nullable VipSubscribeVm viewModel);

  @NonNull
  public static VipSubscribeSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
    // The cast relies on the library mapping sheet_vip_subscribe to a subclass of this type; any
    // other mapping throws ClassCastException.
    return (VipSubscribeSheetBinding) ViewDataBinding.inflateInternal(inflater, R.layout.sheet_vip_subscribe, root, attachToRoot, null);
  }

  @NonNull
  public static VipSubscribeSheetBinding inflate(@NonNull LayoutInflater inflater) {
    DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
    // Same as the three-argument form with no parent and no attachment, so the caller adds the
    // root view itself.
    return (VipSubscribeSheetBinding) ViewDataBinding.inflateInternal(inflater, R.layout.sheet_vip_subscribe, null, false, null);
  }

  public static VipSubscribeSheetBinding bind(@NonNull View view) {
    DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
    // Wraps a view already inflated from sheet_vip_subscribe instead of inflating a new tree.
    return (VipSubscribeSheetBinding)ViewDataBinding.bind(null, view, R.layout.sheet_vip_subscribe);
  }
}
