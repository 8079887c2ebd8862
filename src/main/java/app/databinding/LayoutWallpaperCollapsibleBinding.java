/*
 * Declares the data-binding base for a collapsible wallpaper layout that holds a banner view and a
 * bound list of items. A concrete subclass implements setItems and stores the list in items. The
 * static inflate and bind methods create it through the data-binding runtime for
 * layout_wallpaper_collapsible, passing no binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hk.ui.widget.banner.BannerView;
import com.cyberia.gartelin.R;

import java.util.List;

public abstract class LayoutWallpaperCollapsibleBinding extends ViewDataBinding {

    public final BannerView bannerView;

    public abstract void setItems(List list);

    /**
     * Raw list last passed to setItems; its element type is not fixed here.
     */
    public List items;
    public LayoutWallpaperCollapsibleBinding(DataBindingComponent bindingComponent, View root, BannerView bannerView) {
        // Zero local field slots, so this binding registers no observed fields of its own.
        super(bindingComponent, root, 0);
        this.bannerView = bannerView;
    }

    @NonNull
    public static LayoutWallpaperCollapsibleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
        // The parent supplies layout params, and attachToParent decides whether the root is added
        // to it.
        return (LayoutWallpaperCollapsibleBinding) inflateInternal(inflater, R.layout.layout_wallpaper_collapsible, parent, attachToParent, null);
    }

    @NonNull
    public static LayoutWallpaperCollapsibleBinding inflate(@NonNull LayoutInflater inflater) {
        DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
        // Inflates with no parent and unattached, so no parent layout params are applied.
        return (LayoutWallpaperCollapsibleBinding) inflateInternal(inflater, R.layout.layout_wallpaper_collapsible, null, false, null);
    }

    public static LayoutWallpaperCollapsibleBinding bind(@NonNull View view) {
        DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
        // Binds a view already inflated with this layout.
        return (LayoutWallpaperCollapsibleBinding) bind(null, view, R.layout.layout_wallpaper_collapsible);
    }
}
