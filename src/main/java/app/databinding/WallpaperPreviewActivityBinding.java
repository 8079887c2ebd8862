/*
 * Declares the data binding type for the wallpaper preview activity. It has fields for the back,
 * favourite, share, apply and download buttons, the info and bottom layouts, the preview
 * container, the tab layout, two panels, three text views and a ViewPager2. It also holds a
 * viewModel variable that is set through the abstract setVm. The static inflate and bind methods
 * pass the activity layout ID to the data binding runtime, which builds the generated subclass and
 * returns it cast to this type. Every view field is final and set once in the constructor; only
 * viewModel can change later.
 */
package app.databinding;

import androidx.databinding.DataBindingComponent;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.hk.dordarex.preview.vm.WallpaperPreviewViewModel;
import com.cyberia.gartelin.R;

public abstract class WallpaperPreviewActivityBinding extends ViewDataBinding {

    /**
     * The setter for this field is setVm, not a setter named after the field. It is null until
     * something assigns it.
     */
    public WallpaperPreviewViewModel viewModel;

    public final ImageButton backButton;

    public final ImageButton favoriteButton;

    public final ImageButton shareButton;

    public final AppCompatButton applyButton;

    public final MaterialButton downloadButton;

    public final LinearLayout bottomLayout;

    public final LinearLayout infoLayout;

    public final FrameLayout previewContainer;

    public final LinearLayout tabLayout;

    public final FrameLayout panelOne;

    public final FrameLayout panelTwo;

    public final TextView statusView;

    public final TextView subtitleView;

    public final TextView titleView;

    public final ViewPager2 pager;

    @NonNull
    public static WallpaperPreviewActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
        // With attachToRoot true the runtime adds the inflated root to the given parent. The
        // returned object is still this binding, not the parent.
        return (WallpaperPreviewActivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_wallpaper_preview, root, attachToRoot, null);
    }

    @NonNull
    public static WallpaperPreviewActivityBinding inflate(@NonNull LayoutInflater inflater) {
        DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
        return (WallpaperPreviewActivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_wallpaper_preview, null, false, null);
    }

    public WallpaperPreviewActivityBinding(
            DataBindingComponent bindingComponent,
            View root,
            ImageButton backButton,
            ImageButton favoriteButton,
            ImageButton shareButton,
            AppCompatButton applyButton,
            MaterialButton downloadButton,
            LinearLayout bottomLayout,
            LinearLayout infoLayout,
            FrameLayout previewContainer,
            LinearLayout tabLayout,
            FrameLayout panelOne,
            FrameLayout panelTwo,
            TextView statusView,
            TextView subtitleView,
            TextView titleView,
            ViewPager2 pager
    ) {
        // One local field slot is reserved for an observable that the generated subclass
        // registers.
        super(bindingComponent, root, 1);
        this.backButton = backButton;
        this.favoriteButton = favoriteButton;
        this.shareButton = shareButton;
        this.applyButton = applyButton;
        this.downloadButton = downloadButton;
        this.bottomLayout = bottomLayout;
        this.infoLayout = infoLayout;
        this.previewContainer = previewContainer;
        this.tabLayout = tabLayout;
        this.panelOne = panelOne;
        this.panelTwo = panelTwo;
        this.statusView = statusView;
        this.subtitleView = subtitleView;
        this.titleView = titleView;
        this.pager = pager;
    }

    public static WallpaperPreviewActivityBinding bind(@NonNull View view) {
        DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
        // Works only on a root inflated from activity_wallpaper_preview, because the runtime picks
        // the concrete subclass by layout ID. A null DataBindingComponent is passed.
        return (WallpaperPreviewActivityBinding) ViewDataBinding.bind(null, view, R.layout.activity_wallpaper_preview);
    }

    /**
     * Left to the generated subclass. It is the only variable setter this class declares.
     */
    public abstract void setVm(WallpaperPreviewViewModel viewModel);
}
