/*
 * Binds the album list row layout, whose root is a FrameLayout holding one RecyclerView. Callers
 * either inflate, which creates the view tree from the layout resource and then calls bind, or
 * call bind on a view they already have; bind finds the child and wraps both views in a holder
 * with final fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.cyberia.gartelin.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CreatorAlbumListItemBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final RecyclerView rvAlbumList;

    public CreatorAlbumListItemBinding(@NonNull FrameLayout rootView,
            @NonNull RecyclerView rvAlbumList) {
        this.rootView = rootView;
        this.rvAlbumList = rvAlbumList;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static CreatorAlbumListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CreatorAlbumListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater size the root with the parent's layout
        // parameters without attaching it; attaching is done by hand below, so attachToParent true
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.item_creator_album_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CreatorAlbumListItemBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this labeled block with id still holding the missing
        // view's resource id, which the code after the block turns into the error message.
        missingId: {
            id = R.id.rv_album_list;
            RecyclerView rvAlbumList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (rvAlbumList == null) {
                break missingId;
            }

            return new CreatorAlbumListItemBinding((FrameLayout) rootView, rvAlbumList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
