/*
 * Checks that a view tree contains the four child views an expandable text widget uses: a toggle
 * arrow image, a toggle container, a content text and a toggle text. There is only a bind method,
 * so the tree must be inflated elsewhere and passed in. The resulting binding keeps just the root.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.cyberia.gartelin.R;

public final class ExpandableTextBinding implements ViewBinding {

    public final View rootView;

    public ExpandableTextBinding(View rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }


    @NonNull
    public static ExpandableTextBinding bind(@NonNull View rootView) {
        // Each lookup stores its id in id before searching. When a search returns null, the break
        // leaves id on that child, and the exception after the block names it.
        int id;
        missingId: {
            id = R.id.ivToggleArrow;
            ImageView ivToggleArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivToggleArrow == null) {
                break missingId;
            }

            id = R.id.toggleContainer;
            LinearLayout toggleContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (toggleContainer == null) {
                break missingId;
            }

            id = R.id.tvContent;
            TextView tvContent = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }
            id = R.id.tvToggle;
            TextView tvToggle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvToggle == null) {
                break missingId;
            }
            // The root is kept as a plain View, so this path has no cast that could fail.
            return new ExpandableTextBinding(rootView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
