package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.google.android.material.imageview.ShapeableImageView;
import com.cyberia.gartelin.R;

/**
 * View binding for preview_page_content_image. The layout's root must be a FrameLayout.
 */
public final class PreviewPageContentImageBinding implements k0.b_2 {
    public final ShapeableImageView ivBgImage;
    public final ShapeableImageView ivPreviewImage;
    public final FrameLayout rootLayout;
    public final ProgressBar progressBar;

    /**
     * Two ShapeableImageView parameters arrive as background first, then preview. The compiler
     * would not catch a swap.
     */
    public PreviewPageContentImageBinding(FrameLayout frameLayout, ShapeableImageView shapeableImageView, ShapeableImageView shapeableImageView2, ProgressBar progressBar) {
        this.rootLayout = frameLayout;
        this.ivBgImage = shapeableImageView;
        this.ivPreviewImage = shapeableImageView2;
        this.progressBar = progressBar;
    }

    @b.o0_2
    public static PreviewPageContentImageBinding bind(@b.o0_2 View view) {
        // id tracks the lookup in progress, so the throw names the first missing view, checked in
        // the order ivBgImage, ivPreviewImage, progress_bar.
        int id = R.id.ivBgImage;
        ShapeableImageView shapeableImageView = (ShapeableImageView) k0.c_2.a(R.id.ivBgImage, view);
        if (shapeableImageView != null) {
            id = R.id.ivPreviewImage;
            ShapeableImageView shapeableImageView2 = (ShapeableImageView) k0.c_2.a(R.id.ivPreviewImage, view);
            if (shapeableImageView2 != null) {
                id = R.id.progress_bar;
                ProgressBar progressBar = (ProgressBar) k0.c_2.a(R.id.progress_bar, view);
                if (progressBar != null) {
                    return new PreviewPageContentImageBinding((FrameLayout) view, shapeableImageView, shapeableImageView2, progressBar);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @b.o0_2
    public static PreviewPageContentImageBinding inflate(@b.o0_2 LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @b.o0_2
    public static PreviewPageContentImageBinding inflate(@b.o0_2 LayoutInflater layoutInflater, @b.q0_2 ViewGroup viewGroup, boolean attachToParent) {
        // Inflated without attaching, so the parent only supplies layout params. With
        // attachToParent true the parent must be non-null.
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
