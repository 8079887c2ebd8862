package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyberia.gartelin.R;

/**
 * Album tutorial card. bind demands the button, thumbnail, title and subtitle, yet keeps only the
 * subtitle.
 */
public final class LayoutAlbumTutorialBinding implements k0.b_2 {

    public final ConstraintLayout root;

    public final TextView subtitleText;

    public LayoutAlbumTutorialBinding(ConstraintLayout root, TextView subtitleText) {
        this.root = root;
        this.subtitleText = subtitleText;
    }

    @Override
    public final View getRoot() {
        return root;
    }

    @b.o0_2
    public static LayoutAlbumTutorialBinding inflate(@b.o0_2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @b.o0_2
    public static LayoutAlbumTutorialBinding inflate(@b.o0_2 LayoutInflater inflater,
            @b.q0_2 ViewGroup parent, boolean attachToParent) {
        // Returns the layout root rather than parent. Parent still supplies layout params and must
        // be non-null if attachToParent is true.
        View root = inflater.inflate(R.layout.layout_album_tutorial, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @b.o0_2
    public static LayoutAlbumTutorialBinding bind(@b.o0_2 View rootView) {
        int id;
        // Any failed lookup leaves the block with id naming the missing view. For example, a
        // layout lacking only the title reports the tvAlbumTutorialTitle resource name.
        missingId: {
            id = R.id.btnAlbumTutorial;
            TextView btnAlbumTutorial = k0.c_2.a(R.id.btnAlbumTutorial, rootView);
            if (btnAlbumTutorial != null) {
                id = R.id.ivAlbumTutorialThumb;
                ImageView ivAlbumTutorialThumb = k0.c_2.a(R.id.ivAlbumTutorialThumb, rootView);
                if (ivAlbumTutorialThumb != null) {
                    id = R.id.tvAlbumTutorialSubTitle;
                    TextView tvAlbumTutorialSubTitle = k0.c_2.a(R.id.tvAlbumTutorialSubTitle, rootView);
                    if (tvAlbumTutorialSubTitle != null) {
                        id = R.id.tvAlbumTutorialTitle;
                        TextView tvAlbumTutorialTitle = k0.c_2.a(R.id.tvAlbumTutorialTitle, rootView);
                        if (tvAlbumTutorialTitle != null) {
                            // The root must be a ConstraintLayout, or the cast throws.
                            return new LayoutAlbumTutorialBinding((ConstraintLayout) rootView,
                                    tvAlbumTutorialSubTitle);
                        }
                    }
                }
            } else {
              break missingId;
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
