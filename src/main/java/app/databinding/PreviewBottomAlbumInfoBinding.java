/*
 * Looks up and validates the bottom album-info layout and returns a binding that exposes only its
 * LinearLayout root. bind requires tvHint and then tvIndicator, and throws NullPointerException
 * naming the first one missing. Both inflate overloads end in bind.
 */
package app.databinding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyberia.gartelin.R;

public final class PreviewBottomAlbumInfoBinding implements ViewBinding {

    public final LinearLayout rootView;

    public PreviewBottomAlbumInfoBinding(LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static PreviewBottomAlbumInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PreviewBottomAlbumInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached; the explicit addView below then needs a non-null parent whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.layout_preview_bottom_album_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PreviewBottomAlbumInfoBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is set before each lookup so the exception after the labelled block names the
            // view that failed. For example, it names R.id.tvIndicator when only tvHint was found.
            id = R.id.tvHint;
            TextView tvHint = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvHint);
            if (tvHint == null) {
                break missingId;
            }

            id = R.id.tvIndicator;
            TextView tvIndicator = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvIndicator);
            if (tvIndicator == null) {
                break missingId;
            }

            // A root that is not a LinearLayout fails here with ClassCastException. The two
            // checked TextViews are not kept.
            return new PreviewBottomAlbumInfoBinding((LinearLayout) rootView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
