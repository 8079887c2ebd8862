/*
 * Declares the data-binding base for the wallpaper detail layout: an included bottom-bar binding,
 * a wallpaper image, a page status view, an input view and a preview list, plus the bound
 * SubscribeDetailViewModel. A concrete subclass implements setViewModel and fills
 * wallpaperViewModel. Instances come from the static inflate and bind methods, which go through
 * the data-binding runtime for fragment_wallpaper_detail with no binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.hk.dordarex.subscribe.vm.SubscribeDetailViewModel;
import com.hk.ui.widget.BottomInputView;
import com.hk.ui.widget.PageStatusView;
import com.cyberia.gartelin.R;

public abstract class FragmentWallpaperDetailBinding extends ViewDataBinding {

    /**
     * A binding of its own for an included layout, so the bottom-bar views are reached through its
     * fields rather than directly.
     */
    public final WallpaperDetailBottomBarBinding bottomSkin;

    public final BottomInputView inputView;

    public final RecyclerView previewList;

    /**
     * The model last passed to the subclass's setViewModel.
     */
    public SubscribeDetailViewModel wallpaperViewModel;

    public final PageStatusView statusView;

    public final ImageView wallpaperImage;

    public abstract void setViewModel(SubscribeDetailViewModel subscribeDetailViewModel);

    public FragmentWallpaperDetailBinding(DataBindingComponent bindingComponent, View root, WallpaperDetailBottomBarBinding bottomSkin, ImageView wallpaperImage, PageStatusView statusView, BottomInputView inputView, RecyclerView previewList) {
        // Reserves two local field slots for values the subclass observes.
        super(bindingComponent, root, 2);
        this.bottomSkin = bottomSkin;
        this.wallpaperImage = wallpaperImage;
        this.statusView = statusView;
        this.inputView = inputView;
        this.previewList = previewList;
    }

    @NonNull
    public static FragmentWallpaperDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
        // The parent supplies layout params, and attachToParent decides whether the root is added
        // to it.
        return (FragmentWallpaperDetailBinding) inflateInternal(inflater, R.layout.fragment_wallpaper_detail, parent, attachToParent, null);
    }

    @NonNull
    public static FragmentWallpaperDetailBinding inflate(@NonNull LayoutInflater inflater) {
        DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
        // Inflates unattached, without a parent, so no parent layout params are applied.
        return (FragmentWallpaperDetailBinding) inflateInternal(inflater, R.layout.fragment_wallpaper_detail, null, false, null);
    }

    public static FragmentWallpaperDetailBinding bind(@NonNull View view) {
        DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
        // Wraps a view already inflated with this layout instead of inflating a new one.
        return (FragmentWallpaperDetailBinding) bind(null, view, R.layout.fragment_wallpaper_detail);
    }
}
