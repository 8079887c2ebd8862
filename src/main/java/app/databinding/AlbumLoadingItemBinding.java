/*
 * Wraps the loading placeholder item, whose root view is itself a SkeletonView, so rootView and
 * getRoot() both return that one view. Both inflate overloads end in bind, which only checks for
 * null and casts.
 */
package app.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hk.ui.widget.SkeletonView;
import com.cyberia.gartelin.R;

/**
 * 相册加载占位项
 */
public final class AlbumLoadingItemBinding implements ViewBinding {

    public final SkeletonView rootView;

    public AlbumLoadingItemBinding(SkeletonView rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static AlbumLoadingItemBinding bind(@NonNull View rootView) {
        // The explicit check keeps the @NonNull contract for callers that ignore the annotation,
        // and fails with the parameter name as the message.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // Throws ClassCastException if the view is not a SkeletonView, for example a view from a
        // different layout.
        return new AlbumLoadingItemBinding((SkeletonView) rootView);
    }

    @NonNull
    public static AlbumLoadingItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AlbumLoadingItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_album_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
