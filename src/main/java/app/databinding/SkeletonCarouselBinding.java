/*
 * Wraps the carousel skeleton layout, whose root is itself a SkeletonView with no bound children,
 * so bind only checks for null and casts the root.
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

public final class SkeletonCarouselBinding implements ViewBinding {
    @NonNull
    public final SkeletonView rootView;

    public SkeletonCarouselBinding(@NonNull SkeletonView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static SkeletonCarouselBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SkeletonCarouselBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never asked to attach, so attachToParent true with a null parent fails
        // at addView instead.
        View root = inflater.inflate(R.layout.view_skeleton_carousel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SkeletonCarouselBinding bind(@NonNull View rootView) {
        // A null root throws with the message rootView; a root of another class throws
        // ClassCastException at the cast below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new SkeletonCarouselBinding((SkeletonView) rootView);
    }
}
