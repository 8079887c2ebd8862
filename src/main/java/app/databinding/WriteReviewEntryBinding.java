/*
 * Binds the item_wallpaper_detail_write_review_entry layout: a FrameLayout root holding the
 * write-review entry LinearLayout. bind fails with a NullPointerException naming the id when that
 * child is missing.
 */
package app.databinding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyberia.gartelin.R;

public final class WriteReviewEntryBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    /**
     * Looked up under the id tvWriteReviewEntry, which differs from this field's name.
     */
    @NonNull
    public final LinearLayout writeReviewEntry;

    public WriteReviewEntryBinding(@NonNull FrameLayout rootView,
            @NonNull LinearLayout writeReviewEntry) {
        this.rootView = rootView;
        this.writeReviewEntry = writeReviewEntry;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static WriteReviewEntryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WriteReviewEntryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets it supply layout parameters only; when
        // attachToParent is true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.item_wallpaper_detail_write_review_entry, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WriteReviewEntryBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The child with id tvWriteReviewEntry must be a LinearLayout or the cast throws; when
            // it is absent, control breaks past the return to the error path.
            LinearLayout writeReviewEntry = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.tvWriteReviewEntry);
            if (writeReviewEntry == null) {
                id = R.id.tvWriteReviewEntry;
                break missingId;
            }

            // The root itself must be a FrameLayout for this cast to succeed.
            return new WriteReviewEntryBinding((FrameLayout) rootView, writeReviewEntry);
        }
        // Converts the numeric id into its resource name, so the message reads like "Missing
        // required view with ID: …tvWriteReviewEntry".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
