/*
 * Declares the data-binding base type for layout_wallpaper_detail_sunset_wish with a container
 * LinearLayout and two TextViews. Every factory method hands the layout id to ViewDataBinding,
 * which builds the concrete binding that the casts expect. The constructor registers no observable
 * fields, so the subclass starts with none to track.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyberia.gartelin.R;

public abstract class LayoutWallpaperDetailSunsetWishBinding extends ViewDataBinding {
  public final TextView firstText;

  public final LinearLayout container;

  public final TextView secondText;

  public LayoutWallpaperDetailSunsetWishBinding(DataBindingComponent bindingComponent, View root,
      TextView firstText, LinearLayout container, TextView secondText) {
    // The 0 tells ViewDataBinding there are no local observable fields to track.
    super(bindingComponent, root, 0);
    this.firstText = firstText;
    this.container = container;
    this.secondText = secondText;
  }

  @NonNull
  public static LayoutWallpaperDetailSunsetWishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // the shared binder mapper is read here but its value is not used
    DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
    // A null DataBindingComponent means the default component is used for any binding adapters.
    return (LayoutWallpaperDetailSunsetWishBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_wallpaper_detail_sunset_wish, parent, attachToParent, null);
  }

  @NonNull
  public static LayoutWallpaperDetailSunsetWishBinding inflate(@NonNull LayoutInflater inflater) {
    DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
    // Same as the three-argument inflate, with no parent and no attachment.
    return (LayoutWallpaperDetailSunsetWishBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_wallpaper_detail_sunset_wish, null, false, null);
  }

  public static LayoutWallpaperDetailSunsetWishBinding bind(@NonNull View view) {
    DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
    // Binds an already inflated view. The cast assumes the view was inflated from this exact
    // layout.
    return (LayoutWallpaperDetailSunsetWishBinding) ViewDataBinding.bind(null, view, R.layout.layout_wallpaper_detail_sunset_wish);
  }
}
