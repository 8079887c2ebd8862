package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.cyberia.gartelin.R;

/**
 * Keeps only the root, although bind requires three children.
 */
public final class MainNavRailHeaderBinding implements k0.b_2 {
    public final LinearLayout rootLayout;

    public MainNavRailHeaderBinding(LinearLayout linearLayout) {
        this.rootLayout = linearLayout;
    }

    @b.o0_2
    public static MainNavRailHeaderBinding bind(@b.o0_2 View view) {
        // ivAppLogo, tvAppName and tvAppSubtitle must all be present even though none is stored.
        // The first missing one is named in the thrown exception.
        int id = R.id.ivAppLogo;
        if (((ShapeableImageView) k0.c_2.a(R.id.ivAppLogo, view)) != null) {
            id = R.id.tvAppName;
            if (((TextView) k0.c_2.a(R.id.tvAppName, view)) != null) {
                id = R.id.tvAppSubtitle;
                if (((TextView) k0.c_2.a(R.id.tvAppSubtitle, view)) != null) {
                    return new MainNavRailHeaderBinding((LinearLayout) view);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @b.o0_2
    public static MainNavRailHeaderBinding inflate(@b.o0_2 LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @b.o0_2
    public static MainNavRailHeaderBinding inflate(@b.o0_2 LayoutInflater layoutInflater, @b.q0_2 ViewGroup viewGroup, boolean attachToParent) {
        // Inflated without attaching, so the parent only supplies layout params. With
        // attachToParent true the parent must be non-null.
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
