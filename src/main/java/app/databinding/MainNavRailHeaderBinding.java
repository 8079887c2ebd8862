/*
 * Checks that an inflated navigation rail header contains its logo, name and subtitle views, and
 * wraps only its root LinearLayout. The inflate overloads create the layout and pass it through
 * bind.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.cyberia.gartelin.R;

public final class MainNavRailHeaderBinding implements ViewBinding {
    public final LinearLayout rootLayout;

    public MainNavRailHeaderBinding(LinearLayout linearLayout) {
        this.rootLayout = linearLayout;
    }

    @NonNull
    public static MainNavRailHeaderBinding bind(@NonNull View view) {
        // id always holds the view being looked up, so when a check fails the exception names the
        // first missing view; the three children are required but none of them is stored.
        int id = R.id.ivAppLogo;
        if (((ShapeableImageView) ViewBindings.findChildViewById(view, R.id.ivAppLogo)) != null) {
            id = R.id.tvAppName;
            if (((TextView) ViewBindings.findChildViewById(view, R.id.tvAppName)) != null) {
                id = R.id.tvAppSubtitle;
                if (((TextView) ViewBindings.findChildViewById(view, R.id.tvAppSubtitle)) != null) {
                    return new MainNavRailHeaderBinding((LinearLayout) view);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static MainNavRailHeaderBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static MainNavRailHeaderBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Inflating with attach false lets the parent supply layout params without adding the
        // view; it is added below only when asked, and that path needs a non-null parent.
        View inflate = layoutInflater.inflate(R.layout.view_main_nav_rail_header, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public final View getRoot() {
        return this.rootLayout;
    }
}
