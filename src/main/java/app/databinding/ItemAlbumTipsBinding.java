/*
 * Binds the item_album_tips layout. inflate creates the tree, and bind checks that the tip icon,
 * title and content views are all present before wrapping the ConstraintLayout root. The binding
 * exposes no child fields, only the root.
 */
package app.databinding;

import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cyberia.gartelin.R;

public final class ItemAlbumTipsBinding implements ViewBinding {

    public final ConstraintLayout rootView;

    public ItemAlbumTipsBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAlbumTipsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAlbumTipsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done by hand after inflating, so bind receives the layout root; parent must
        // be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.item_album_tips, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAlbumTipsBinding bind(@NonNull View rootView) {
        // leaving the block early keeps the id of the missing view for the error below
        int id;
        // The three children are searched in order and the first absent one ends the search. For
        // example, a layout lacking tvTipsTitle passes the icon and content checks and then fails
        // naming tvTipsTitle.
        missingId: {
            id = R.id.ivTipsIcon;
            ImageView ivTipsIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivTipsIcon == null) {
                break missingId;
            }

            id = R.id.tvTipsContent;
            TextView tvTipsContent = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTipsContent == null) {
                break missingId;
            }

            id = R.id.tvTipsTitle;
            TextView tvTipsTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTipsTitle == null) {
                break missingId;
            }

            // The lookups only validate the layout; their results are dropped once all three views
            // are found.
            return new ItemAlbumTipsBinding((ConstraintLayout) rootView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
