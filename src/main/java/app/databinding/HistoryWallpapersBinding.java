/*
 * Binds the fragment_history_wallpapers layout, a secondary toolbar included as its own binding
 * plus a recycler list of wallpapers, to a WallpaperPreviewVm. The static inflate and bind methods
 * pass the layout id to ViewDataBinding and cast the binding it returns; setViewModel is left to a
 * subclass that runs the layout's expressions.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import com.hk.dordarex.subscribe.vm.WallpaperPreviewVm;
import com.cyberia.gartelin.R;

public abstract class HistoryWallpapersBinding extends ViewDataBinding {

    /**
     * Current view model, null until setViewModel is called.
     */
    public WallpaperPreviewVm mViewModel;
    /**
     * Nested binding for the included toolbar, so its title and back click are set through that
     * binding's own setters.
     */
    public final SecondaryToolbarBinding toolbar;
    public final RecyclerView wallpaperList;

    public HistoryWallpapersBinding(DataBindingComponent bindingComponent, View root
        , SecondaryToolbarBinding toolbar
        , RecyclerView wallpaperList
        ) {
        // One observable field is tracked for this layout.
        super(bindingComponent, root, 1);
        this.toolbar = toolbar;
        this.wallpaperList = wallpaperList;
    }

    //[Static Methods]
    @NonNull
    public static HistoryWallpapersBinding inflate(@NonNull LayoutInflater inflater) {
        DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
        // Inflates without a parent, so the root gets no parent layout params.
        return (HistoryWallpapersBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_history_wallpapers, null, false, null);
    }

    @NonNull
    public static HistoryWallpapersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
        // Passing the eventual container as parent gives the root correct layout params even when
        // attachToParent is false.
        return (HistoryWallpapersBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_history_wallpapers, parent, attachToParent, null);
    }

    public static HistoryWallpapersBinding bind(@NonNull View view) {
        DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
        // Rebinds an existing view; the cast holds only if that view was inflated from
        // fragment_history_wallpapers.
        return (HistoryWallpapersBinding) ViewDataBinding.bind(null, view, R.layout.fragment_history_wallpapers);
    }

    //[Getters and Setters]
    public abstract void setViewModel(WallpaperPreviewVm viewModel);
}
