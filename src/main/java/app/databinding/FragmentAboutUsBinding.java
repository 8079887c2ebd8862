/*
 * Declares what callers see of the fragment_about_us binding: an included toolbar binding, three
 * text views and an AboutVm slot. A concrete subclass fills the slot through setViewModel. The
 * static inflate and bind methods do not build the subclass themselves. They pass the layout ID to
 * ViewDataBinding, whose mapper picks the matching implementation, which is returned typed as this
 * abstract class.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBinderMapperHolder;

import com.hk.dordarex.mine.vm.AboutVm;
import com.cyberia.gartelin.R;

public abstract class FragmentAboutUsBinding extends ViewDataBinding {
  /**
   * Holds the binding object of the included toolbar layout, not a plain view, so its own bindings
   * run alongside this one.
   */
  public final SecondaryToolbarBinding toolbar;

  public final TextView tvFirstItem;

  public final TextView tvSecondItem;

  public final TextView tvThirdItem;

  /**
   * Stays null until setViewModel runs; the subclass reads it when it sets the texts and handles
   * clicks.
   */
  public AboutVm mViewModel;

  public FragmentAboutUsBinding(DataBindingComponent _bindingComponent, View _root,
      SecondaryToolbarBinding toolbar, TextView tvFirstItem, TextView tvSecondItem,
      TextView tvThirdItem) {
    // The 1 tells ViewDataBinding to track one observable local field, which the subclass uses for
    // the toolbar.
    super(_bindingComponent, _root, 1);
    this.toolbar = toolbar;
    this.tvFirstItem = tvFirstItem;
    this.tvSecondItem = tvSecondItem;
    this.tvThirdItem = tvThirdItem;
  }

  public abstract void setViewModel(AboutVm viewModel);

  @NonNull
  public static FragmentAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    // Static read kept for its class-initialization side effect.
    DataBinderMapperImpl mapper = DataBinderMapperHolder.mapper;
    // Inflated with no parent and not attached, so the returned root is detached.
    return (FragmentAboutUsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_about_us, null,
        false, null);
  }

  @NonNull
  public static FragmentAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Static read kept for its class-initialization side effect.
    DataBinderMapperImpl mapper = DataBinderMapperHolder.mapper;
    // When attachToRoot is true, the inflated layout is added to root before the binding is
    // returned.
    return (FragmentAboutUsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_about_us, root,
        attachToRoot, null);
  }

  public static FragmentAboutUsBinding bind(@NonNull View view) {
    // Static read kept for its class-initialization side effect.
    DataBinderMapperImpl mapper = DataBinderMapperHolder.mapper;
    // Binds a view that was already inflated; it must come from fragment_about_us, because that
    // layout ID selects the implementation.
    return (FragmentAboutUsBinding) ViewDataBinding.bind(null, view, R.layout.fragment_about_us);
  }
}
