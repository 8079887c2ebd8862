/*
 * Wraps the SkeletonView that forms the root of view_skeleton_wallpaper_list, giving typed access
 * to it and the ViewBinding root. No child views are looked up.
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

public final class SkeletonWallpaperListBinding implements ViewBinding {
    @NonNull
    public final SkeletonView rootView;

    public SkeletonWallpaperListBinding(@NonNull SkeletonView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static SkeletonWallpaperListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SkeletonWallpaperListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets it supply layout parameters only; when
        // attachToParent is true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.view_skeleton_wallpaper_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SkeletonWallpaperListBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            // Without this check a null would pass the cast below and leave the binding holding
            // null.
            throw new NullPointerException("rootView");
        }

        // A root that is not a SkeletonView makes this cast throw ClassCastException.
        return new SkeletonWallpaperListBinding((SkeletonView) rootView);
    }
}
