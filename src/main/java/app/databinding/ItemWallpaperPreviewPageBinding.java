/*
 * View binding for one preview page. Its PreviewSharedElementContainer root holds two included
 * layouts, one for image content and one for video content, each wrapped in its own binding.
 * inflate creates the view and defers to bind, which finds each include by id, binds it through
 * that layout's own bind method and fails with a NullPointerException naming the include it could
 * not find.
 */
package app.databinding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.hk.dordarex.preview.PreviewSharedElementContainer;
import com.cyberia.gartelin.R;

public final class ItemWallpaperPreviewPageBinding implements ViewBinding {

    /**
     * Child binding for the image include. It is created from the include's root view, so its
     * fields point into this page's tree.
     */
    public final PreviewPageContentImageBinding previewImageBinding;

    public final PreviewPageContentVideoBinding previewVideoBinding;

    /**
     * The same object as rootView; bind passes the root cast for both fields.
     */
    public final PreviewSharedElementContainer previewContainer;

    public final PreviewSharedElementContainer rootView;

    public ItemWallpaperPreviewPageBinding(PreviewSharedElementContainer rootView, PreviewPageContentImageBinding previewImageBinding, PreviewPageContentVideoBinding previewVideoBinding, PreviewSharedElementContainer previewContainer) {
        this.rootView = rootView;
        this.previewImageBinding = previewImageBinding;
        this.previewVideoBinding = previewVideoBinding;
        this.previewContainer = previewContainer;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemWallpaperPreviewPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemWallpaperPreviewPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added by hand, so parent must be non-null when attachToParent is
        // true.
        View rootView = inflater.inflate(R.layout.item_wallpaper_preview_page, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static ItemWallpaperPreviewPageBinding bind(@NonNull View rootView) {
        // The image include is checked first, so when both includes are absent the error names the
        // image one.
        View previewImageBinding = ViewBindings.findChildViewById(rootView, R.id.includePreviewImage);
        if (previewImageBinding == null) {
            int id = R.id.includePreviewImage;
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The child binding is built from the include's root view and does its own lookups for
        // that layout's views.
        PreviewPageContentImageBinding binding0 = PreviewPageContentImageBinding.bind(previewImageBinding);
        View previewVideoBinding = ViewBindings.findChildViewById(rootView, R.id.includePreviewVideo);
        if (previewVideoBinding == null) {
            int id2 = R.id.includePreviewVideo;
            String missingId2 = rootView.getResources().getResourceName(id2);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
        }
        PreviewPageContentVideoBinding binding1 = PreviewPageContentVideoBinding.bind(previewVideoBinding);
        // The root must itself be a PreviewSharedElementContainer, or this cast throws a
        // ClassCastException.
        PreviewSharedElementContainer previewContainer = (PreviewSharedElementContainer) rootView;
        return new ItemWallpaperPreviewPageBinding((PreviewSharedElementContainer) rootView, binding0, binding1, previewContainer);
    }
}
