/*
 * Binds the layout_wallpaper_page_header layout: an icon, title and subtitle text views and a view
 * named swipeView. It exposes five variables: title, subtitle, a click listener, a badge flag and
 * a divider flag. Each variable has an abstract setter and a public field where the implementation
 * keeps the current value. inflate and bind forward to ViewDataBinding with this layout id and
 * cast the returned binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import com.cyberia.gartelin.R;

public abstract class WallpaperPageHeaderBinding extends ViewDataBinding {

    /**
     * Stores a callback.ClickListener passed to setClickListener, so that type must be a
     * View.OnClickListener.
     */
    public View.OnClickListener mClickListener;
    /**
     * Subtitle text; null until setSubtitle is called.
     */
    public String mSubtitle;
    public String mTitle;
    public final ImageView icon;
    public final TextView subtitleView;
    public final View swipeView;
    public final TextView titleView;

    public WallpaperPageHeaderBinding(DataBindingComponent bindingComponent, View root
        , ImageView icon
        , TextView titleView
        , TextView subtitleView
        , View swipeView
        ) {
        // Zero observable fields: every variable is pushed only through its setter.
        super(bindingComponent, root, 0);
        this.icon = icon;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.swipeView = swipeView;
    }

    /**
     * Badge flag; false until setShowBadge stores a value.
     */
    public boolean mShowBadge;

    //[Static Methods]
    @NonNull
    public static WallpaperPageHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
        // Detached inflation without parent layout params.
        return (WallpaperPageHeaderBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_wallpaper_page_header, null, false, null);
    }

    @NonNull
    public static WallpaperPageHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
        // The parent supplies layout params; attachToParent decides whether the root is added to
        // it.
        return (WallpaperPageHeaderBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_wallpaper_page_header, parent, attachToParent, null);
    }

    public static WallpaperPageHeaderBinding bind(@NonNull View view) {
        DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
        // Wraps an existing header view that must come from this layout.
        return (WallpaperPageHeaderBinding) ViewDataBinding.bind(null, view, R.layout.layout_wallpaper_page_header);
    }

    //[Getters and Setters]
    public abstract void setTitle(String title);

    /**
     * Takes the same listener type that the toolbar binding uses for its back click.
     */
    public abstract void setClickListener(callback.ClickListener clickListener);

    /**
     * Badge visibility as a plain boolean; the implementation keeps it in mShowBadge.
     */
    public abstract void setShowBadge(boolean showBadge);

    public abstract void setSubtitle(String subtitle);

    /**
     * Divider visibility; the implementation keeps it in mShowDivider.
     */
    public abstract void setShowDivider(boolean showDivider);

    /**
     * Divider flag, false by default.
     */
    public boolean mShowDivider;
}
