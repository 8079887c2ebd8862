/*
 * Declares the data-binding base for the album fragment layout: a title, a container, a list, an
 * empty-state view and the bound PersonalAlbumVm. A concrete subclass supplies setViewModel. The
 * static inflate and bind methods create the binding through the data-binding runtime for
 * fragment_album and pass no binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.hk.dordarex.album.vm.PersonalAlbumVm;
import com.cyberia.gartelin.R;

public abstract class FragmentAlbumBinding extends ViewDataBinding {

    public final LinearLayout containerLayout;

    public final TextView emptyView;

    public final RecyclerView recyclerView;

    public final TextView titleView;

    /**
     * Holds the model last bound; the subclass's setViewModel assigns it.
     */
    public PersonalAlbumVm albumViewModel;

    public FragmentAlbumBinding(DataBindingComponent _bindingComponent, View _root,
        TextView titleView, LinearLayout containerLayout,
        RecyclerView recyclerView, TextView emptyView) {
        // The last argument reserves one local field slot, which the subclass uses for observed
        // values.
        super(_bindingComponent, _root, 1);
        this.titleView = titleView;
        this.containerLayout = containerLayout;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
    }

    public abstract void setViewModel(PersonalAlbumVm viewModel);

    @NonNull
    public static FragmentAlbumBinding inflate(@NonNull LayoutInflater inflater) {
        DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
        return (FragmentAlbumBinding) inflateInternal(inflater, R.layout.fragment_album, null, false, null);
    }

    @NonNull
    public static FragmentAlbumBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
        // The parent supplies layout params, and attachToParent decides whether the root is added
        // to it.
        return (FragmentAlbumBinding) inflateInternal(inflater, R.layout.fragment_album, parent, attachToParent, null);
    }

    public static FragmentAlbumBinding bind(@NonNull View view) {
        DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
        // Binds a view that is already inflated with this layout instead of inflating a new one.
        return (FragmentAlbumBinding) bind(null, view, R.layout.fragment_album);
    }
}
