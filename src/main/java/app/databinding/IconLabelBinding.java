/*
 * View binding over an already built icon-and-label view. bind looks up the external icon, the
 * shapeable icon and the label among the root's children and keeps them with the root. No inflate
 * method is declared, so callers build the view themselves and pass its root to bind.
 */
package app.databinding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.cyberia.gartelin.R;

public final class IconLabelBinding implements ViewBinding {

    /**
     * The view passed to bind, kept as a plain View with no cast.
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

    @NonNull
    public static IconLabelBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block looks up the views in order and writes each id into id before its
        // lookup. When a lookup fails, id names the view that was missing and control falls
        // through to the throw.
        missingId: {
            id = R.id.ivExternal;
            // Example: if ivExternal is present but ivIcon is not, id is ivIcon when the block
            // ends, so the exception names ivIcon.
            ImageView ivExternal = ViewBindings.findChildViewById(rootView, R.id.ivExternal);
            if (ivExternal != null) {
                id = R.id.ivIcon;
                ShapeableImageView ivIcon = ViewBindings.findChildViewById(rootView, R.id.ivIcon);
                if (ivIcon != null) {
                    id = R.id.tvLabel;
                    TextView tvLabel = ViewBindings.findChildViewById(rootView, R.id.tvLabel);
                    if (tvLabel != null) {
                        return new IconLabelBinding(rootView, ivExternal, ivIcon, tvLabel);
                    }
                }
            } else {
              break missingId;
            }
        }
        // Turns the id into its full resource name for the message, which is thrown as a
        // NullPointerException instead of returning null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
