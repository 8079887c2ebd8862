/*
 * Declares what callers see of the fragment_wallpaper binding. It has an app bar, a category tab
 * view, a page status view, a refresh layout, a ViewPager2, two included-layout bindings and a
 * WallpaperVm slot that a subclass fills through setViewModel. inflate and bind pass the layout ID
 * to ViewDataBinding, whose mapper chooses the concrete subclass that comes back. Callers never
 * construct the subclass directly through these methods.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBinderMapperHolder;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.hk.dordarex.subscribe.vm.WallpaperVm;
import com.hk.dordarex.view.widget.CategoryTabView;
import com.hk.ui.widget.PageStatusView;
import com.hk.ui.widget.refresh.HkRefreshLayout;
import com.cyberia.gartelin.R;

public abstract class FragmentWallpaperBinding extends ViewDataBinding {
  public final AppBarLayout appBarLayout;

  public final CategoryTabView categoryTabView;

  /**
   * Included layouts are held as their own binding objects, not as views; layoutSearch is held the
   * same way.
   */
  public final LayoutWallpaperCollapsibleBinding layoutSecondary;

  public final WallpaperPageHeaderBinding layoutSearch;

  public final PageStatusView pageStatusView;

  public final HkRefreshLayout refreshLayout;

  public final ViewPager2 viewPager;

  /**
   * Stays null until a subclass's setViewModel runs.
   */
  public WallpaperVm mViewModel;

  public FragmentWallpaperBinding(DataBindingComponent _bindingComponent, View _root,
      AppBarLayout appBarLayout, CategoryTabView categoryTabView,
      LayoutWallpaperCollapsibleBinding layoutSecondary,
      WallpaperPageHeaderBinding layoutSearch, PageStatusView pageStatusView,
      HkRefreshLayout refreshLayout, ViewPager2 viewPager) {
    // Three observable local fields are tracked for this layout.
    super(_bindingComponent, _root, 3);
    this.appBarLayout = appBarLayout;
    this.categoryTabView = categoryTabView;
    this.layoutSecondary = layoutSecondary;
    this.layoutSearch = layoutSearch;
    this.pageStatusView = pageStatusView;
    this.refreshLayout = refreshLayout;
    this.viewPager = viewPager;
  }

  public abstract void setViewModel(WallpaperVm viewModel);

  @NonNull
  public static FragmentWallpaperBinding inflate(@NonNull LayoutInflater inflater) {
    // Static read kept for its class-initialization side effect.
    DataBinderMapperImpl mapper = DataBinderMapperHolder.mapper;
    // Inflated with no parent and not attached, so the root comes back on its own.
    return (FragmentWallpaperBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_wallpaper, null,
        false, null);
  }

  @NonNull
  public static FragmentWallpaperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Static read kept for its class-initialization side effect.
    DataBinderMapperImpl mapper = DataBinderMapperHolder.mapper;
    // root becomes the parent of the inflated layout, and attachToRoot decides whether the layout
    // is added to it.
    return (FragmentWallpaperBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_wallpaper, root,
        attachToRoot, null);
  }

  public static FragmentWallpaperBinding bind(@NonNull View view) {
    // Static read kept for its class-initialization side effect.
    DataBinderMapperImpl mapper = DataBinderMapperHolder.mapper;
    // The view must belong to fragment_wallpaper, because that layout ID selects the
    // implementation.
    return (FragmentWallpaperBinding) ViewDataBinding.bind(null, view, R.layout.fragment_wallpaper);
  }
}
