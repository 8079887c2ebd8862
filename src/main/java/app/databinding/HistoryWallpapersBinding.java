package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import annotations.MaybeNull;
import annotations.NeverNull;

import com.hk.dordarex.subscribe.vm.WallpaperPreviewVm;
import com.cyberia.gartelin.R;

/**
 * Data binding for fragment_history_wallpapers: an included secondary toolbar above a wallpaper
 * list, bound to WallpaperPreviewVm.
 */
public abstract class HistoryWallpapersBinding extends ViewDataBinding {

    public WallpaperPreviewVm mViewModel;
    /**
     * Nested binding for the included toolbar. Its title and back action are set through its own
     * setters, not through this binding.
     */
    public final SecondaryToolbarBinding toolbar;
    public final RecyclerView wallpaperList;

    public HistoryWallpapersBinding(DataBindingComponent bindingComponent, View root
        , SecondaryToolbarBinding toolbar
        , RecyclerView wallpaperList
        ) {
        // Reserves one observable field slot for the implementing class.
        super(root, 1, bindingComponent);
        this.toolbar = toolbar;
        this.wallpaperList = wallpaperList;
    }

    //[Static Methods]
    @NeverNull
    public static HistoryWallpapersBinding inflate(@NeverNull LayoutInflater inflater) {
        DataBinderMapperImpl mapper = androidx.databinding.m_2.a;
        return (HistoryWallpapersBinding) ViewDataBinding.r(inflater, R.layout.fragment_history_wallpapers, null, false, null);
    }

    @NeverNull
    public static HistoryWallpapersBinding inflate(@NeverNull LayoutInflater inflater, @MaybeNull ViewGroup parent, boolean attachToParent) {
        DataBinderMapperImpl mapper = androidx.databinding.m_2.a;
        return (HistoryWallpapersBinding) ViewDataBinding.r(inflater, R.layout.fragment_history_wallpapers, parent, attachToParent, null);
    }

    public static HistoryWallpapersBinding bind(@NeverNull View view) {
        DataBinderMapperImpl mapper = androidx.databinding.m_2.a;
        return (HistoryWallpapersBinding) ViewDataBinding.f(view, R.layout.fragment_history_wallpapers, null);
    }

    //[Getters and Setters]
    public abstract void setViewModel(WallpaperPreviewVm viewModel);
}
