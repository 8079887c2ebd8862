/*
 * Abstract binding for the idle state of wallpaper search, carrying one boolean property, visible.
 * A subclass must implement setVisible. The constructor passes the local field count through
 * unchanged. The static factories delegate to ViewDataBinding with layout_wallpaper_search_idle
 * and cast the result.
 */
package app.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cyberia.gartelin.R;

public abstract class WallpaperSearchIdleBinding extends ViewDataBinding {

    // Property
    public boolean visible;

    // Constructor
    public WallpaperSearchIdleBinding(DataBindingComponent bindingComponent, View view, int localFieldCount) {
        // The count comes from the subclass, which decides how many observable fields it tracks.
        super(bindingComponent, view, localFieldCount);
    }

    /**
     * Abstract, so callers holding this base type can change visibility; the concrete subclass
     * provides the body.
     */
    public abstract void setVisible(boolean visible);

    @NonNull
    public static WallpaperSearchIdleBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attach) {
        DataBinderMapperImpl dataBinderMapperImpl = androidx.databinding.DataBinderMapperHolder.mapper;
        // The parent, when given, supplies layout params, and attach decides whether the root is
        // added.
        return (WallpaperSearchIdleBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.layout_wallpaper_search_idle, viewGroup, attach, null);
    }

    @NonNull
    public static WallpaperSearchIdleBinding inflate(@NonNull LayoutInflater layoutInflater) {
        DataBinderMapperImpl dataBinderMapperImpl = androidx.databinding.DataBinderMapperHolder.mapper;
        // Inflates with no parent and no attachment.
        return (WallpaperSearchIdleBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.layout_wallpaper_search_idle, null, false, null);
    }

    public static WallpaperSearchIdleBinding bind(@NonNull View view) {
        DataBinderMapperImpl dataBinderMapperImpl = androidx.databinding.DataBinderMapperHolder.mapper;
        // Binds an existing view tree of this layout; the cast assumes the mapper returns this
        // type.
        return (WallpaperSearchIdleBinding) ViewDataBinding.bind(null, view, R.layout.layout_wallpaper_search_idle);
    }
}
