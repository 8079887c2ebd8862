package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.cyberia.gartelin.R;

/**
 * Wraps an existing view only. There is no inflate, so the caller must supply a root that holds
 * all three IDs.
 */
public final class IconLabelBinding implements k0.b_2 {

    /**
     * Kept as a plain View, so any root type binds without a cast.
     */
    public final View root;

    public final ImageView externalIcon;

    public final ShapeableImageView icon;

    public final TextView label;

    public IconLabelBinding(View root, ImageView externalIcon,
            ShapeableImageView icon, TextView label) {
        this.root = root;
        this.externalIcon = externalIcon;
        this.icon = icon;
        this.label = label;
    }

    @Override
    public final View getRoot() {
        return root;
    }

    @b.o0_2
    public static IconLabelBinding bind(@b.o0_2 View rootView) {
        int id;
        // Lookups stop at the first missing ID, which the exception then names.
        missingId: {
            id = R.id.ivExternal;
            ImageView ivExternal = k0.c_2.a(R.id.ivExternal, rootView);
            if (ivExternal != null) {
                id = R.id.ivIcon;
                ShapeableImageView ivIcon = k0.c_2.a(R.id.ivIcon, rootView);
                if (ivIcon != null) {
                    id = R.id.tvLabel;
                    TextView tvLabel = k0.c_2.a(R.id.tvLabel, rootView);
                    if (tvLabel != null) {
                        return new IconLabelBinding(rootView, ivExternal, ivIcon, tvLabel);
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
