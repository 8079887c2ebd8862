package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hk.ui.widget.SkeletonView;
import com.cyberia.gartelin.R;

/**
 * 相册加载占位项
 */
public final class AlbumLoadingItemBinding implements k0.b_2 {

    public final SkeletonView rootView;

    public AlbumLoadingItemBinding(SkeletonView rootView) {
        this.rootView = rootView;
    }

    @b.o0_2
    public static AlbumLoadingItemBinding bind(@b.o0_2 View rootView) {
        // The root itself must be a SkeletonView. Any other view type fails the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new AlbumLoadingItemBinding((SkeletonView) rootView);
    }

    @b.o0_2
    public static AlbumLoadingItemBinding inflate(@b.o0_2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @b.o0_2
    public static AlbumLoadingItemBinding inflate(@b.o0_2 LayoutInflater inflater, @b.q0_2 ViewGroup parent, boolean attachToParent) {
        // The view is inflated detached and added afterwards, so attachToParent true needs a
        // non-null parent.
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
