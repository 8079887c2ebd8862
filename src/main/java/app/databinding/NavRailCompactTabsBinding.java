/*
 * Declares the nav-rail binding: the container, the three tab views (profile, wallpaper, welfare)
 * and the MainViewModel slot. NavRailCompactTabsBindingImpl fills in setViewModel and the tab
 * logic, and the main layout bindings reach it through their contentBinding field. The static
 * factories ask the data binding runtime for view_main_nav_rail_compact_tabs and cast the result
 * to this type.
 */
package app.databinding;

import androidx.databinding.DataBindingComponent;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.ViewDataBinding;

import app.main.MainViewModel;

import com.cyberia.gartelin.R;

public abstract class NavRailCompactTabsBinding extends ViewDataBinding {

  public final LinearLayout navContainer;

  public final LinearLayout profileTab;

  public final LinearLayout wallpaperTab;

  public final LinearLayout welfareTab;

  public MainViewModel mViewModel;

  public NavRailCompactTabsBinding(DataBindingComponent _bindingComponent, View _root,
      LinearLayout profileTab, LinearLayout wallpaperTab, LinearLayout welfareTab,
      LinearLayout navContainer) {
    // One local observable field id is reserved; the Impl uses id 0 for the view model's ui state
    // flow.
    super(_bindingComponent, _root, 1);
    // Parameter order is profile, wallpaper, welfare, container, which differs from the field
    // order here; the Impl's constructor passes its views in that parameter order.
    this.navContainer = navContainer;
    this.profileTab = profileTab;
    this.wallpaperTab = wallpaperTab;
    this.welfareTab = welfareTab;
  }

  public abstract void setViewModel(MainViewModel viewModel);

  @NonNull
  public static NavRailCompactTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Touching the mapper makes sure it is initialized before inflating.
    DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
    return (NavRailCompactTabsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_main_nav_rail_compact_tabs, root, attachToRoot, null);
  }

  @NonNull
  public static NavRailCompactTabsBinding inflate(@NonNull LayoutInflater inflater) {
    DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
    return (NavRailCompactTabsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_main_nav_rail_compact_tabs, null, false, null);
  }

  public static NavRailCompactTabsBinding bind(@NonNull View view) {
    DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
    return (NavRailCompactTabsBinding) ViewDataBinding.bind(null, view, R.layout.view_main_nav_rail_compact_tabs);
  }
}
