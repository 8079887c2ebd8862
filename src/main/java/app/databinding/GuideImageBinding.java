/*
 * Wraps the single ImageView that forms the whole item_guide_image layout, giving typed access to
 * it and a root for the ViewBinding interface.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyberia.gartelin.R;

public final class GuideImageBinding implements ViewBinding {
    @NonNull
    public final ImageView rootView;

    public GuideImageBinding(@NonNull ImageView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static GuideImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GuideImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets it supply layout parameters only; when
        // attachToParent is true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.item_guide_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GuideImageBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            // Without this check a null would pass the cast below and leave the binding holding
            // null.
            throw new NullPointerException("rootView");
        }

        // The layout root must be an ImageView; any other view type makes this cast throw
        // ClassCastException.
        ImageView root = (ImageView) rootView;

        return new GuideImageBinding(root);
    }
}
