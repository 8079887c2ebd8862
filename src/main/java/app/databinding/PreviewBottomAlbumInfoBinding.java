package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyberia.gartelin.R;

/**
 * View binding for the album info strip. It keeps only the root, but bind still requires both text
 * views to be present.
 */
public final class PreviewBottomAlbumInfoBinding implements k0.b_2 {

    public final LinearLayout rootView;

    public PreviewBottomAlbumInfoBinding(LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    @b.o0_2
    public static PreviewBottomAlbumInfoBinding inflate(@b.o0_2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @b.o0_2
    public static PreviewBottomAlbumInfoBinding inflate(@b.o0_2 LayoutInflater inflater,
            @b.q0_2 ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the returned view is the strip's own root. attachToParent
        // true needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_preview_bottom_album_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @b.o0_2
    public static PreviewBottomAlbumInfoBinding bind(@b.o0_2 View rootView) {
        int id;
        // id tracks the current lookup, so the exception names the first view not found.
        missingId: {
            id = R.id.tvHint;
            TextView tvHint = (TextView) k0.c_2.a(R.id.tvHint, rootView);
            if (tvHint == null) {
                break missingId;
            }

            id = R.id.tvIndicator;
            TextView tvIndicator = (TextView) k0.c_2.a(R.id.tvIndicator, rootView);
            if (tvIndicator == null) {
                break missingId;
            }

            // The cast fails if the layout root is not a LinearLayout.
            return new PreviewBottomAlbumInfoBinding((LinearLayout) rootView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
