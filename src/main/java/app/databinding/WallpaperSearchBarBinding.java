/*
 * Declares the abstract binding type for the wallpaper search bar layout. It holds the back,
 * search and cancel views, the text field, the divider and a WallpaperSearchVm variable, while a
 * concrete subclass supplies setViewModel and the binding logic. The static factories inflate or
 * bind layout_wallpaper_search_bar through ViewDataBinding with no DataBindingComponent and cast
 * the result to this type.
 */
package app.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hk.dordarex.subscribe.vm.WallpaperSearchVm;
import com.cyberia.gartelin.R;

public abstract class WallpaperSearchBarBinding extends ViewDataBinding {

  // views
  public final ImageView btnBack;
  public final ImageView ivSearch;
  public final EditText etSearch;
  public final TextView tvCancel;

  // variables
  public WallpaperSearchVm mViewModel;
  public final View viewDivider;

  /**
   * tvCancel comes before etSearch in this parameter list, unlike the field order, so arguments
   * must follow this order.
   */
  public WallpaperSearchBarBinding(DataBindingComponent bindingComponent, View root,
      ImageView btnBack, ImageView ivSearch, TextView tvCancel,
      EditText etSearch, View viewDivider) {
    // The 1 reserves one local observable-field slot for subclasses.
    super(bindingComponent, root, 1);
    this.btnBack = btnBack;
    this.ivSearch = ivSearch;
    this.etSearch = etSearch;
    this.tvCancel = tvCancel;
    this.viewDivider = viewDivider;
  }

  public abstract void setViewModel(WallpaperSearchVm viewModel);

  @NonNull
  public static WallpaperSearchBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
    // With attachToRoot true, the inflated view is added to root. The cast fails with
    // ClassCastException if the layout yields a binding of another type.
    return (WallpaperSearchBarBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_wallpaper_search_bar, root, attachToRoot, null);
  }

  @NonNull
  public static WallpaperSearchBarBinding inflate(@NonNull LayoutInflater inflater) {
    DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
    return (WallpaperSearchBarBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_wallpaper_search_bar, null, false, null);
  }

  public static WallpaperSearchBarBinding bind(@NonNull View view) {
    DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
    // Binds a view that was already inflated; the view must come from layout_wallpaper_search_bar
    // for the cast to hold.
    return (WallpaperSearchBarBinding)ViewDataBinding.bind(null, view, R.layout.layout_wallpaper_search_bar);
  }
}
