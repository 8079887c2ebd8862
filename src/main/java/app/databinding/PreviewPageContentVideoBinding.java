/*
 * Binds preview_page_content_video. inflate creates the tree, and bind finds the HkPlayerView
 * child by id and keeps it alongside the FrameLayout root. It is the only required child, so bind
 * either returns a binding with both fields set or throws.
 */
package app.databinding;

import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.hk.velsarix.playerview.HkPlayerView;
import com.cyberia.gartelin.R;

public final class PreviewPageContentVideoBinding implements ViewBinding {

    public final FrameLayout rootView;

    /**
     * Holds the player view found under R.id.ivPreview.
     */
    public final HkPlayerView ivPreview;

    public PreviewPageContentVideoBinding(FrameLayout rootView,
            HkPlayerView ivPreview) {
        this.rootView = rootView;
        this.ivPreview = ivPreview;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static PreviewPageContentVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PreviewPageContentVideoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done by hand after inflating, so bind receives the layout root; parent must
        // be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.preview_page_content_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PreviewPageContentVideoBinding bind(@NonNull View rootView) {
        // leaving the block early keeps the id of the missing view for the error below
        int id;
        missingId: {
            id = R.id.ivPreview;
            HkPlayerView ivPreview = (HkPlayerView) ViewBindings.findChildViewById(rootView, id);
            if (ivPreview == null) {
                break missingId;
            }

            return new PreviewPageContentVideoBinding((FrameLayout) rootView, ivPreview);
        }
        // For example, a layout without the player view fails here, and the message carries the
        // resource name for ivPreview.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
