/*
 * Wraps an inflated preview page made of a background image, a preview image and a progress bar
 * inside a FrameLayout root. bind finds each child, requires all three and keeps them with the
 * root; the inflate overloads build the layout and then call bind.
 */
package app.databinding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.google.android.material.imageview.ShapeableImageView;
import com.cyberia.gartelin.R;

public final class PreviewPageContentImageBinding implements ViewBinding {
    public final ShapeableImageView ivBgImage;
    public final ShapeableImageView ivPreviewImage;
    public final FrameLayout rootLayout;
    public final ProgressBar progressBar;

    public PreviewPageContentImageBinding(FrameLayout frameLayout, ShapeableImageView shapeableImageView, ShapeableImageView shapeableImageView2, ProgressBar progressBar) {
        this.rootLayout = frameLayout;
        this.ivBgImage = shapeableImageView;
        this.ivPreviewImage = shapeableImageView2;
        this.progressBar = progressBar;
    }

    @NonNull
    public static PreviewPageContentImageBinding bind(@NonNull View view) {
        // Checks run in the order background image, preview image, progress bar, and id moves
        // forward before each lookup, so the exception names the first missing child and later
        // children are not looked up.
        int id = R.id.ivBgImage;
        ShapeableImageView shapeableImageView = (ShapeableImageView) ViewBindings.findChildViewById(view, R.id.ivBgImage);
        if (shapeableImageView != null) {
            id = R.id.ivPreviewImage;
            ShapeableImageView shapeableImageView2 = (ShapeableImageView) ViewBindings.findChildViewById(view, R.id.ivPreviewImage);
            if (shapeableImageView2 != null) {
                id = R.id.progress_bar;
                ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.progress_bar);
                if (progressBar != null) {
                    // The root is cast to FrameLayout without a check, so binding a view of
                    // another type throws ClassCastException.
                    return new PreviewPageContentImageBinding((FrameLayout) view, shapeableImageView, shapeableImageView2, progressBar);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static PreviewPageContentImageBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static PreviewPageContentImageBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Inflates without attaching, so the parent only supplies layout params; attaching with a
        // null parent would fail at addView.
        View inflate = layoutInflater.inflate(R.layout.preview_page_content_image, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public final View getRoot() {
        return this.rootLayout;
    }
}
