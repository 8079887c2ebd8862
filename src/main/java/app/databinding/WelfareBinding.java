/*
 * Binds the welfare screen layout (fragment_welfare) and carries a WelfareViewModel variable. It
 * exposes an included header as a nested binding, a ViewPager2 and a WelfareTabView. All factories
 * delegate to the data-binding runtime with this layout id and cast the result to this abstract
 * type. The constructor stores views the concrete subclass has located.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.hk.dordarex.welfare.vm.WelfareViewModel;
import com.hk.dordarex.welfare.widget.WelfareTabView;
import com.cyberia.gartelin.R;

public abstract class WelfareBinding extends ViewDataBinding {
  /**
   * The header comes from a separate included layout, so its views are reached through this nested
   * binding.
   */
  @NonNull
  public final WelfarePageHeaderBinding header;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final WelfareTabView tabView;

  public WelfareViewModel viewModel;

  public WelfareBinding(DataBindingComponent _bindingComponent, View _root,
      WelfarePageHeaderBinding header, ViewPager2 viewPager, WelfareTabView tabView) {
    // One observable field is declared for the base class to track.
    super(_bindingComponent, _root, 1);
    this.header = header;
    this.viewPager = viewPager;
    this.tabView = tabView;
  }

  public abstract void setViewModel(@Nullable WelfareViewModel viewModel);

  @NonNull
  public static WelfareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return (WelfareBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_welfare, root, attachToRoot, null);
  }

  @NonNull
  public static WelfareBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument form with a null root and no attaching, so no parent layout
    // parameters apply.
    return (WelfareBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_welfare, null, false, null);
  }

  public static WelfareBinding bind(@NonNull View view) {
    return (WelfareBinding)ViewDataBinding.bind(null, view, R.layout.fragment_welfare);
  }
}
