/*
 * Wraps the creator detail skeleton layout; its root is a SkeletonView and no child views are
 * looked up, so bind does nothing beyond a null check and a cast.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hk.ui.widget.SkeletonView;
import com.cyberia.gartelin.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class SkeletonCreatorDetailBinding implements ViewBinding {
    @NonNull
    public final SkeletonView rootView;

    public SkeletonCreatorDetailBinding(@NonNull SkeletonView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static SkeletonCreatorDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SkeletonCreatorDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches by itself; the parent only supplies layout parameters, and
        // addView below needs it non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.view_skeleton_creator_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SkeletonCreatorDetailBinding bind(@NonNull View rootView) {
        // Null gives a NullPointerException naming rootView; a non-SkeletonView root gives
        // ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new SkeletonCreatorDetailBinding((SkeletonView) rootView);
    }
}
