/*
 * Declares the data binding for the wallpaper album list fragment. It exposes a page status view
 * and a recycler view from the layout, plus a view model that the concrete subclass assigns
 * through setViewModel. The static bind and inflate methods hand the layout id to ViewDataBinding,
 * which builds the generated implementation for that layout; the result is cast to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBinderMapperHolder;
import androidx.databinding.ViewDataBinding;

import com.hk.dordarex.subscribe.vm.WallpaperAlbumListVm;
import com.hk.ui.widget.PageStatusView;
import com.hk.ui.widget.SafeRecyclerView;
import com.cyberia.gartelin.R;

public abstract class FragmentWallpaperAlbumListBinding extends ViewDataBinding {

    public final PageStatusView pageStatus;

    public final SafeRecyclerView recyclerView;

    public WallpaperAlbumListVm viewModel;

    public FragmentWallpaperAlbumListBinding(DataBindingComponent bindingComponent, View view, PageStatusView pageStatusView, SafeRecyclerView safeRecyclerView) {
        // The final argument reserves one local field slot, which ViewDataBinding uses to observe
        // changes in bound data.
        super(bindingComponent, view, 1);
        this.pageStatus = pageStatusView;
        this.recyclerView = safeRecyclerView;
    }

    public static FragmentWallpaperAlbumListBinding bind(@NonNull View view) {
        DataBinderMapperImpl dataBinderMapperImpl = DataBinderMapperHolder.mapper;
        // The null argument selects the default DataBindingComponent, and the layout id tells the
        // mapper which generated binding to build for this view.
        return (FragmentWallpaperAlbumListBinding) ViewDataBinding.bind(null, view, R.layout.fragment_wallpaper_album_list);
    }

    @NonNull
    public static FragmentWallpaperAlbumListBinding inflate(@NonNull LayoutInflater layoutInflater) {
        DataBinderMapperImpl dataBinderMapperImpl = DataBinderMapperHolder.mapper;
        // With no parent, the root receives no layout parameters from a container and stays
        // detached.
        return (FragmentWallpaperAlbumListBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_wallpaper_album_list, null, false, null);
    }

    /**
     * Subclasses store the model and schedule a rebind, so views pick up the new data on the next
     * binding pass.
     */
    public abstract void setViewModel(WallpaperAlbumListVm wallpaperAlbumListVm);

    @NonNull
    public static FragmentWallpaperAlbumListBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        DataBinderMapperImpl dataBinderMapperImpl = DataBinderMapperHolder.mapper;
        // Unlike the view binding classes, attachToParent is passed straight to inflation here.
        return (FragmentWallpaperAlbumListBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_wallpaper_album_list, viewGroup, attachToParent, null);
    }
}
