/*
 * View binding without observers for a history wallpaper item: a PreviewSharedElementContainer
 * root holding a play indicator and a shapeable preview image. Both inflate overloads create the
 * view and defer to bind. bind looks up each required child by id and throws a
 * NullPointerException naming the first one missing.
 */
package app.databinding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.hk.dordarex.preview.PreviewSharedElementContainer;
import com.cyberia.gartelin.R;

public final class ItemHistoryWallpapersBinding implements ViewBinding {

    public final ImageView playIndicator;

    public final ShapeableImageView previewImage;

    /**
     * The same object as rootView, because bind passes the root for both fields.
     */
    public final PreviewSharedElementContainer previewContainer;

    public final PreviewSharedElementContainer rootView;

    public ItemHistoryWallpapersBinding(ImageView playIndicator, ShapeableImageView previewImage, PreviewSharedElementContainer rootView, PreviewSharedElementContainer previewContainer) {
        this.rootView = rootView;
        this.playIndicator = playIndicator;
        this.previewImage = previewImage;
        this.previewContainer = previewContainer;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemHistoryWallpapersBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemHistoryWallpapersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflated unattached and then added by hand. parent must therefore be non-null
        // whenever attachToParent is true, or addView throws.
        View rootView = inflater.inflate(R.layout.item_history_wallpapers, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static ItemHistoryWallpapersBinding bind(@NonNull View rootView) {
        // id holds the view being checked, so the error names the first missing view. Example: with
        // ivPlayIndicator present and ivPreview absent, the message names ivPreview.
        int id = R.id.ivPlayIndicator;
        ImageView playIndicator = (ImageView) ViewBindings.findChildViewById(rootView, R.id.ivPlayIndicator);
        if (playIndicator != null) {
            id = R.id.ivPreview;
            ShapeableImageView previewImage = (ShapeableImageView) ViewBindings.findChildViewById(rootView, R.id.ivPreview);
            if (previewImage != null) {
                // The root itself must be a PreviewSharedElementContainer; any other view type
                // fails this cast with a ClassCastException.
                PreviewSharedElementContainer previewContainer = (PreviewSharedElementContainer) rootView;
                return new ItemHistoryWallpapersBinding(playIndicator, previewImage, previewContainer, previewContainer);
            }
        }
        // Turns the id of the failed lookup into its full resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
