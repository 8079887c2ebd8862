/*
 * Declares the typed view references and the view model slot for the layout_profile_vip_card
 * layout, and obtains instances through the AndroidX data binding library.
 * ProfileVipCardBindingImpl fills these views from its binding array and implements setViewModel,
 * which stores a MineVm in mViewModel and schedules a rebind. The static factories return
 * whichever subclass the library maps to this layout, cast to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hk.dordarex.mine.vm.MineVm;
import com.cyberia.gartelin.R;

public abstract class ProfileVipCardBinding extends ViewDataBinding {
  @NonNull
  public final TextView ctaButton;

  @NonNull
  public final View dividerBenefits;

  @NonNull
  public final View dividerVert1;

  @NonNull
  public final View dividerVert2;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  /**
   * Holds null until setViewModel is called; the implementation reads it when binding and on each
   * click.
   */
  public MineVm mViewModel;

  public ProfileVipCardBinding(DataBindingComponent _bindingComponent, View _root,
      TextView ctaButton, View dividerBenefits, View dividerVert1, View dividerVert2,
      TextView subtitleText, TextView titleText) {
    // Reserves one observable slot; the implementation registers the view model's UI state flow at
    // index 0.
    super(_bindingComponent, _root, 1);
    this.ctaButton = ctaButton;
    this.dividerBenefits = dividerBenefits;
    this.dividerVert1 = dividerVert1;
    this.dividerVert2 = dividerVert2;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  /**
   * Passing null here leaves no UI state to read, so the next binding pass hides the whole card.
   */
  public abstract void setViewModel(@Nullable MineVm viewModel);

  @NonNull
  public static ProfileVipCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
    // The cast relies on the library mapping layout_profile_vip_card to a subclass of this type;
    // any other mapping throws ClassCastException.
    return (ProfileVipCardBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_profile_vip_card, root, attachToRoot, null);
  }

  @NonNull
  public static ProfileVipCardBinding inflate(@NonNull LayoutInflater inflater) {
    DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
    return (ProfileVipCardBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_profile_vip_card, null, false, null);
  }

  public static ProfileVipCardBinding bind(@NonNull View view) {
    DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
    // Wraps a view already inflated from layout_profile_vip_card instead of inflating a new tree.
    return (ProfileVipCardBinding)ViewDataBinding.bind(null, view, R.layout.layout_profile_vip_card);
  }
}
