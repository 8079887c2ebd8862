/*
 * Wraps the SkeletonView that forms the root of view_skeleton_welfare_earn, giving typed access to
 * it and the ViewBinding root. No child views are looked up.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.hk.ui.widget.SkeletonView;
import com.cyberia.gartelin.R;

public final class SkeletonWelfareEarnBinding implements ViewBinding {
    @NonNull
    public final SkeletonView rootView;

    public SkeletonWelfareEarnBinding(@NonNull SkeletonView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static SkeletonWelfareEarnBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SkeletonWelfareEarnBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets it supply layout parameters only; when
        // attachToParent is true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.view_skeleton_welfare_earn, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SkeletonWelfareEarnBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            // Without this check a null would pass the cast below and leave the binding holding
            // null.
            throw new NullPointerException("rootView");
        }

        // A root that is not a SkeletonView makes this cast throw ClassCastException.
        return new SkeletonWelfareEarnBinding((SkeletonView) rootView);
    }
}
