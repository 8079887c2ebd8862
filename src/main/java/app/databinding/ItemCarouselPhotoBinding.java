/*
 * Binds item_carousel_photo, whose root is itself a PreviewSharedElementContainer. bind finds the
 * ShapeableImageView child by id and stores the root twice, once as rootView and once as
 * sharedContainer. inflate creates the tree and forwards its root to bind.
 */
package app.databinding;

import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.hk.dordarex.preview.PreviewSharedElementContainer;
import com.cyberia.gartelin.R;

public final class ItemCarouselPhotoBinding implements ViewBinding {

    public final PreviewSharedElementContainer rootView;

    public final ShapeableImageView ivCarouselPhoto;

    /**
     * Always the same object as rootView, because bind passes the single cast root for both
     * arguments.
     */
    public final PreviewSharedElementContainer sharedContainer;

    public ItemCarouselPhotoBinding(PreviewSharedElementContainer rootView,
            ShapeableImageView ivCarouselPhoto,
            PreviewSharedElementContainer sharedContainer) {
        this.rootView = rootView;
        this.ivCarouselPhoto = ivCarouselPhoto;
        this.sharedContainer = sharedContainer;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCarouselPhotoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCarouselPhotoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_carousel_photo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCarouselPhotoBinding bind(@NonNull View rootView) {
        // leaving the block early keeps the id of the missing view for the error below
        int id;
        missingId: {
            id = R.id.ivCarouselPhoto;
            ShapeableImageView ivCarouselPhoto = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivCarouselPhoto == null) {
                break missingId;
            }

            // The root is used directly rather than searched for by id. A root of any other type
            // throws ClassCastException here, after the photo view has already been found.
            PreviewSharedElementContainer sharedContainer = (PreviewSharedElementContainer) rootView;

            return new ItemCarouselPhotoBinding(sharedContainer,
                    ivCarouselPhoto, sharedContainer);
        }
        // Only the photo view can be missing here, so the message always names ivCarouselPhoto.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
