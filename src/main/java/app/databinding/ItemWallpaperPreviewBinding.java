/*
 * Binds the item_wallpaper_preview layout, whose root is a ConstraintLayout. It checks that the
 * preview image child is present before handing out the binding, and fails with a
 * NullPointerException naming the id when that child is absent.
 */
package app.databinding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.cyberia.gartelin.R;

public final class ItemWallpaperPreviewBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public ItemWallpaperPreviewBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemWallpaperPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemWallpaperPreviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets it supply layout parameters only; when
        // attachToParent is true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.item_wallpaper_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemWallpaperPreviewBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets a failed lookup jump to the shared error path with the missing
        // view's id stored in id. A successful lookup returns from inside the block.
        missingId: {
            // Searches the children of rootView for ivPreview. A view found under that id must be
            // a ShapeableImageView or the cast throws.
            ShapeableImageView ivPreview = (ShapeableImageView) ViewBindings.findChildViewById(rootView, R.id.ivPreview);
            if (ivPreview == null) {
                id = R.id.ivPreview;
                break missingId;
            }

            // The root itself must be a ConstraintLayout for this cast to succeed.
            return new ItemWallpaperPreviewBinding((ConstraintLayout) rootView);
        }
        // Converts the numeric id into its resource name so the message names the missing view,
        // for example a name ending in ivPreview.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
