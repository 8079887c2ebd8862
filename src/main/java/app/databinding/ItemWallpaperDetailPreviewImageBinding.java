/*
 * Binds the wallpaper detail preview item. It requires a play indicator and a preview image inside
 * a root that is a PreviewSharedElementContainer. The root is exposed twice, as rootView and as
 * previewContainer, so callers can reach the same container under either name. Both inflate
 * overloads run the layout through bind, which throws before any instance exists if a required
 * child is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.hk.dordarex.preview.PreviewSharedElementContainer;
import com.cyberia.gartelin.R;

public final class ItemWallpaperDetailPreviewImageBinding implements ViewBinding {

    public final PreviewSharedElementContainer previewContainer;

    public final ImageView ivPlayIndicator;

    public final ShapeableImageView ivPreview;

    public final PreviewSharedElementContainer rootView;

    /**
     * Parameter order differs from field order. The root container is the third argument and the
     * preview container the fourth, while the two image views come first.
     */
    public ItemWallpaperDetailPreviewImageBinding(ImageView imageView, ShapeableImageView shapeableImageView, PreviewSharedElementContainer previewSharedElementContainer, PreviewSharedElementContainer previewSharedElementContainer2) {
        this.rootView = previewSharedElementContainer;
        this.ivPlayIndicator = imageView;
        this.ivPreview = shapeableImageView;
        this.previewContainer = previewSharedElementContainer2;
    }

    @NonNull
    public static ItemWallpaperDetailPreviewImageBinding bind(@NonNull View view) {
        int missingId;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.ivPlayIndicator);
        if (imageView != null) {
            ShapeableImageView shapeableImageView = (ShapeableImageView) ViewBindings.findChildViewById(view, R.id.ivPreview);
            if (shapeableImageView != null) {
                // The same root object fills both container parameters, so previewContainer and
                // rootView always refer to one view.
                PreviewSharedElementContainer previewSharedElementContainer = (PreviewSharedElementContainer) view;
                return new ItemWallpaperDetailPreviewImageBinding(imageView, shapeableImageView, previewSharedElementContainer, previewSharedElementContainer);
            }
            missingId = R.id.ivPreview;
        } else {
            missingId = R.id.ivPlayIndicator;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @NonNull
    public static ItemWallpaperDetailPreviewImageBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Delegates with no parent and no attachment, so the root carries no container layout
        // parameters.
        return inflate(layoutInflater, null, false);
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemWallpaperDetailPreviewImageBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The layout is inflated detached and attached only when attachToParent is true. A null
        // viewGroup with attachToParent true throws.
        View inflate = layoutInflater.inflate(R.layout.item_wallpaper_detail_preview_image, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
