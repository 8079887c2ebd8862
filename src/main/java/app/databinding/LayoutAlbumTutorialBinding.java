/*
 * View binding for layout_album_tutorial. inflate builds the view and hands its root to bind,
 * which checks for the button, thumbnail, subtitle and title in that order and casts the root to
 * ConstraintLayout. Only the subtitle text is kept alongside the root, so the other three lookups
 * are a presence check only. A failure at any step throws a NullPointerException naming the id
 * that was not found.
 */
package app.databinding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyberia.gartelin.R;

public final class LayoutAlbumTutorialBinding implements ViewBinding {

    public final ConstraintLayout root;

    /**
     * Holds the view found as tvAlbumTutorialSubTitle. The button, thumbnail and title have no
     * field here.
     */
    public final TextView subtitleText;

    public LayoutAlbumTutorialBinding(ConstraintLayout root, TextView subtitleText) {
        this.root = root;
        this.subtitleText = subtitleText;
    }

    @Override
    public final View getRoot() {
        return root;
    }

    @NonNull
    public static LayoutAlbumTutorialBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns a detached root, and the caller is responsible for adding it to a hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutAlbumTutorialBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The attach is done by hand below rather than by the inflater, because the inflater would
        // return the parent and bind must receive the inflated root.
        View root = inflater.inflate(R.layout.layout_album_tutorial, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutAlbumTutorialBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the id being sought, so the error after the block reports the right
        // view.
        missingId: {
            id = R.id.btnAlbumTutorial;
            TextView btnAlbumTutorial = ViewBindings.findChildViewById(rootView, R.id.btnAlbumTutorial);
            if (btnAlbumTutorial != null) {
                id = R.id.ivAlbumTutorialThumb;
                ImageView ivAlbumTutorialThumb = ViewBindings.findChildViewById(rootView, R.id.ivAlbumTutorialThumb);
                if (ivAlbumTutorialThumb != null) {
                    id = R.id.tvAlbumTutorialSubTitle;
                    TextView tvAlbumTutorialSubTitle = ViewBindings.findChildViewById(rootView, R.id.tvAlbumTutorialSubTitle);
                    if (tvAlbumTutorialSubTitle != null) {
                        id = R.id.tvAlbumTutorialTitle;
                        TextView tvAlbumTutorialTitle = ViewBindings.findChildViewById(rootView, R.id.tvAlbumTutorialTitle);
                        if (tvAlbumTutorialTitle != null) {
                            // Example: with all four views present this returns. If only
                            // tvAlbumTutorialTitle is missing, id stays tvAlbumTutorialTitle and
                            // the throw below names it.
                            return new LayoutAlbumTutorialBinding((ConstraintLayout) rootView,
                                    tvAlbumTutorialSubTitle);
                        }
                    }
                }
            } else {
              break missingId;
            }
        }
        // Resolving the name uses the root's Resources, and the name is appended to a fixed
        // prefix.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
