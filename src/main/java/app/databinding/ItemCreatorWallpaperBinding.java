/*
 * Binds the creator wallpaper list item. inflate builds the layout, and bind requires the play
 * indicator and the wallpaper image and stores them together with the root container; getRoot
 * returns that container. An instance is only constructed once both children are found, so every
 * stored field is non-null when bind returns.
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

public final class ItemCreatorWallpaperBinding implements ViewBinding {

    public final ImageView ivPlayIndicator;

    public final ShapeableImageView ivWallpaper;

    public final PreviewSharedElementContainer rootView;

    public ItemCreatorWallpaperBinding(PreviewSharedElementContainer previewSharedElementContainer, ImageView imageView, ShapeableImageView shapeableImageView) {
        this.rootView = previewSharedElementContainer;
        this.ivPlayIndicator = imageView;
        this.ivWallpaper = shapeableImageView;
    }

    @NonNull
    public static ItemCreatorWallpaperBinding bind(@NonNull View view) {
        int missingId;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.ivPlayIndicator);
        if (imageView != null) {
            ShapeableImageView shapeableImageView = (ShapeableImageView) ViewBindings.findChildViewById(view, R.id.iv_wallpaper);
            if (shapeableImageView != null) {
                return new ItemCreatorWallpaperBinding((PreviewSharedElementContainer) view, imageView, shapeableImageView);
            }
            missingId = R.id.iv_wallpaper;
        } else {
            missingId = R.id.ivPlayIndicator;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @NonNull
    public static ItemCreatorWallpaperBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Same as the three-argument overload with no parent, so the root is neither attached nor
        // given container layout parameters.
        return inflate(layoutInflater, null, false);
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemCreatorWallpaperBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Inflates detached so the parent only supplies layout parameters. The view is added
        // afterwards when attachToParent is true, which needs a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.item_creator_wallpaper, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
