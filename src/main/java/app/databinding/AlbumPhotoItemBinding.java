/*
 * Binds the photo item layout. inflate turns the layout resource into views, and bind looks up
 * four child views by ID: the check icon, the preview image, the shared container and the
 * selection foreground view. bind stores them in public final fields, with the root cast to
 * ConstraintLayout. bind fails fast with a NullPointerException that names the first absent view,
 * so a layout edit that drops or renames one of these IDs shows up at the first bind.
 */
package app.databinding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.hk.dordarex.preview.PreviewSharedElementContainer;
import com.cyberia.gartelin.R;

/**
 * 相册图片列表项
 */
public final class AlbumPhotoItemBinding implements ViewBinding {

    public final ConstraintLayout rootView;

    public final ImageView checkIcon;

    public final ShapeableImageView previewImage;

    public final PreviewSharedElementContainer sharedContainer;

    public final View selectionForeground;

    public AlbumPhotoItemBinding(
            ConstraintLayout rootView,
            ImageView checkIcon,
            ShapeableImageView previewImage,
            PreviewSharedElementContainer sharedContainer,
            View selectionForeground
    ) {
        this.rootView = rootView;
        this.checkIcon = checkIcon;
        this.previewImage = previewImage;
        this.sharedContainer = sharedContainer;
        this.selectionForeground = selectionForeground;
    }

    @NonNull
    public static AlbumPhotoItemBinding bind(@NonNull View rootView) {

        // id always holds the ID of the lookup in progress, so a break out of the block reports
        // the view that was not found. For example, if ivCheck is present but ivPreview is absent,
        // the message names the ivPreview resource.
        int id;
        // The labelled block lets every failed lookup jump to the single error path below, instead
        // of each lookup throwing on its own.
        missingId:
        {
            id = R.id.ivCheck;
            ImageView checkIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (checkIcon == null) {
                break missingId;
            }

            id = R.id.ivPreview;
            ShapeableImageView previewImage = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
            if (previewImage == null) {
                break missingId;
            }

            id = R.id.previewSharedContainer;
            PreviewSharedElementContainer sharedContainer = (PreviewSharedElementContainer) ViewBindings.findChildViewById(rootView, id);
            if (sharedContainer == null) {
                break missingId;
            }

            id = R.id.vSelectionForeground;
            View selectionForeground = ViewBindings.findChildViewById(rootView, id);
            if (selectionForeground == null) {
                break missingId;
            }

            // Reached only when all four lookups succeed. The root cast throws ClassCastException
            // if the item root is not a ConstraintLayout.
            return new AlbumPhotoItemBinding((ConstraintLayout) rootView, checkIcon, previewImage,
                    sharedContainer, selectionForeground);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static AlbumPhotoItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AlbumPhotoItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach false even when attaching, so the returned view is the layout root
        // and not the parent, then adds it by hand. attachToParent true with a null parent throws
        // NullPointerException at addView.
        View root = inflater.inflate(R.layout.item_album_photo, parent, false);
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
