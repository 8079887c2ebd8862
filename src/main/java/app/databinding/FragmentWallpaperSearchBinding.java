/*
 * Declares the data-binding base for the wallpaper search screen. It holds references to the
 * screen's views, the bindings of two included layouts, and the WallpaperSearchVm that an
 * implementation applies through setViewModel. Each static inflate and bind method goes through
 * ViewDataBinding with the fragment_wallpaper_search layout and casts the returned concrete
 * binding to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBinderMapperHolder;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.hk.dordarex.subscribe.vm.WallpaperSearchVm;
import com.cyberia.gartelin.R;

public abstract class FragmentWallpaperSearchBinding extends ViewDataBinding {

  public abstract void setViewModel(WallpaperSearchVm mainVM);

  public WallpaperSearchVm viewModel;

  public final Group groupContent;

  /**
   * A binding for an included layout rather than a view, so its own views are reached through it.
   */
  public final WallpaperSearchIdleBinding layoutSearchEmpty;

  public final LinearLayout layoutHistory;

  /**
   * Also the binding of an included layout, typed as WallpaperSearchBarBinding.
   */
  public final WallpaperSearchBarBinding layoutLoading;

  public final LottieAnimationView animLoading;

  public final RecyclerView rvSearchResults;

  public final TextView tvEmpty;

  public final TextView tvSearchHint;

  @NonNull
  public static FragmentWallpaperSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Reading the shared mapper initialises its holder before inflating.
    DataBinderMapperImpl mapper = DataBinderMapperHolder.mapper;
    // Passes attachToRoot through, so with true the inflated tree is added to root.
    return (FragmentWallpaperSearchBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_wallpaper_search, root, attachToRoot, null);
  }

  @NonNull
  public static FragmentWallpaperSearchBinding inflate(@NonNull LayoutInflater inflater) {
    DataBinderMapperImpl mapper = DataBinderMapperHolder.mapper;
    // Inflates with no parent and no attaching; the caller must add the returned root to a
    // container.
    return (FragmentWallpaperSearchBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_wallpaper_search, null, false, null);
  }

  public static FragmentWallpaperSearchBinding bind(@NonNull View view) {
    DataBinderMapperImpl mapper = DataBinderMapperHolder.mapper;
    // Binds a view that has already been inflated, with a null binding component, expecting it to
    // come from fragment_wallpaper_search.
    return (FragmentWallpaperSearchBinding)ViewDataBinding.bind(null, view, R.layout.fragment_wallpaper_search);
  }

  public FragmentWallpaperSearchBinding(DataBindingComponent bindingComponent, View root,
      Group groupContent, WallpaperSearchIdleBinding layoutSearchEmpty,
      LinearLayout layoutHistory, WallpaperSearchBarBinding layoutLoading,
      LottieAnimationView animLoading, RecyclerView rvSearchResults, TextView tvEmpty,
      TextView tvSearchHint) {
    // The 3 is the number of local observable fields the library sets aside, indexed 0 to 2, for
    // an implementation to register.
    super(bindingComponent, root, 3);
    this.groupContent = groupContent;
    this.layoutSearchEmpty = layoutSearchEmpty;
    this.layoutHistory = layoutHistory;
    this.layoutLoading = layoutLoading;
    this.animLoading = animLoading;
    this.rvSearchResults = rvSearchResults;
    this.tvEmpty = tvEmpty;
    this.tvSearchHint = tvSearchHint;
  }
}
