package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.ViewDataBinding;

import app.main.MainViewModel;

import com.cyberia.gartelin.R;

/**
 * Base binding for the compact tab rail. The Impl supplies setViewModel and the rebinding, while
 * the four LinearLayout fields are fixed once at construction.
 */
public abstract class NavRailCompactTabsBinding extends ViewDataBinding {

  public final LinearLayout navContainer;

  public final LinearLayout profileTab;

  public final LinearLayout wallpaperTab;

  public final LinearLayout welfareTab;

  public MainViewModel mViewModel;

  public NavRailCompactTabsBinding(androidx.databinding.l_2 _bindingComponent, View _root,
      LinearLayout profileTab, LinearLayout wallpaperTab, LinearLayout welfareTab,
      LinearLayout navContainer) {
    super(_root, 1, _bindingComponent);
    this.navContainer = navContainer;
    this.profileTab = profileTab;
    this.wallpaperTab = wallpaperTab;
    this.welfareTab = welfareTab;
  }

  /**
   * Implementations mark the binding dirty, so the tabs re-read the selected tab from this view
   * model on the next pass.
   */
  public abstract void setViewModel(MainViewModel viewModel);

  @b.o0_2
  public static NavRailCompactTabsBinding inflate(@b.o0_2 LayoutInflater inflater,
      @b.q0_2 ViewGroup root, boolean attachToRoot) {
    // Touching the mapper makes sure it is initialized before inflating.
    DataBinderMapperImpl mapper = androidx.databinding.m_2.a;
    // The cast only holds when this layout resolves to a NavRailCompactTabsBinding.
    return (NavRailCompactTabsBinding) ViewDataBinding.r(inflater, R.layout.view_main_nav_rail_compact_tabs, root, attachToRoot, null);
  }

  @b.o0_2
  public static NavRailCompactTabsBinding inflate(@b.o0_2 LayoutInflater inflater) {
    DataBinderMapperImpl mapper = androidx.databinding.m_2.a;
    return (NavRailCompactTabsBinding) ViewDataBinding.r(inflater, R.layout.view_main_nav_rail_compact_tabs, null, false, null);
  }

  public static NavRailCompactTabsBinding bind(@b.o0_2 View view) {
    DataBinderMapperImpl mapper = androidx.databinding.m_2.a;
    // The view must be the root of view_main_nav_rail_compact_tabs, or the cast fails.
    return (NavRailCompactTabsBinding) ViewDataBinding.f(view, R.layout.view_main_nav_rail_compact_tabs, null);
  }
}
