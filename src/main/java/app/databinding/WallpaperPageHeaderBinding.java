package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import annotations.MaybeNull;
import annotations.NeverNull;

import com.cyberia.gartelin.R;

/**
 * Data binding for layout_wallpaper_page_header: an icon, a title, a subtitle and a swipe view.
 * Setters cover the title, subtitle, click listener, badge and divider.
 */
public abstract class WallpaperPageHeaderBinding extends ViewDataBinding {

    public View.OnClickListener mClickListener;
    public String mSubtitle;
    public String mTitle;
    public final ImageView icon;
    public final TextView subtitleView;
    public final View swipeView;
    public final TextView titleView;

    /**
     * Subclasses must pass views in this parameter order (icon, title, subtitle, swipe view),
     * which differs from the field declaration order.
     */
    public WallpaperPageHeaderBinding(DataBindingComponent bindingComponent, View root
        , ImageView icon
        , TextView titleView
        , TextView subtitleView
        , View swipeView
        ) {
        // No observable fields; every input arrives through the abstract setters.
        super(root, 0, bindingComponent);
        this.icon = icon;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.swipeView = swipeView;
    }

    /**
     * Backing field for setShowBadge; false until set.
     */
    public boolean mShowBadge;

    //[Static Methods]
    @NeverNull
    public static WallpaperPageHeaderBinding inflate(@NeverNull LayoutInflater inflater) {
        DataBinderMapperImpl mapper = androidx.databinding.m_2.a;
        return (WallpaperPageHeaderBinding) ViewDataBinding.r(inflater, R.layout.layout_wallpaper_page_header, null, false, null);
    }

    @NeverNull
    public static WallpaperPageHeaderBinding inflate(@NeverNull LayoutInflater inflater, @MaybeNull ViewGroup parent, boolean attachToParent) {
        DataBinderMapperImpl mapper = androidx.databinding.m_2.a;
        return (WallpaperPageHeaderBinding) ViewDataBinding.r(inflater, R.layout.layout_wallpaper_page_header, parent, attachToParent, null);
    }

    public static WallpaperPageHeaderBinding bind(@NeverNull View view) {
        DataBinderMapperImpl mapper = androidx.databinding.m_2.a;
        return (WallpaperPageHeaderBinding) ViewDataBinding.f(view, R.layout.layout_wallpaper_page_header, null);
    }

    //[Getters and Setters]
    public abstract void setTitle(String title);

    public abstract void setClickListener(callback.ClickListener clickListener);

    public abstract void setShowBadge(boolean showBadge);

    public abstract void setSubtitle(String subtitle);

    public abstract void setShowDivider(boolean showDivider);

    /**
     * Backing field for setShowDivider; false until set.
     */
    public boolean mShowDivider;
}
