/*
 * Binds the upload progress dialog, a LinearLayout holding an icon, a circular progress bar and
 * three texts. bind requires all five children, found in order with the first missing one reported
 * by resource name, yet the holder keeps only the root. inflate builds the tree from the dialog
 * layout and delegates to bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hk.dordarex.view.CircularProgressBar;
import com.cyberia.gartelin.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UploadProgressDialogBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    public UploadProgressDialogBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static UploadProgressDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UploadProgressDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent gives the root its layout parameters only; attaching is done here afterwards,
        // so attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_upload_progress, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UploadProgressDialogBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Each of the five lookups only proves the view exists and has the cast type; none of
            // them is passed to the constructor.
            id = R.id.ivUploadIcon;
            ImageView ivUploadIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivUploadIcon == null) {
                break missingId;
            }

            id = R.id.pbUploadProgress;
            // The progress view must be a CircularProgressBar; any other class under this id fails
            // the cast before the null check.
            CircularProgressBar pbUploadProgress = (CircularProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (pbUploadProgress == null) {
                break missingId;
            }

            id = R.id.tvUploadProgress;
            TextView tvUploadProgress = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvUploadProgress == null) {
                break missingId;
            }

            id = R.id.tvUploadTip;
            TextView tvUploadTip = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvUploadTip == null) {
                break missingId;
            }

            id = R.id.tvUploadTitle;
            TextView tvUploadTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvUploadTitle == null) {
                break missingId;
            }

            // Only the root is kept; a missing tvUploadTitle, the last check, would still have
            // stopped binding with its name in the message.
            return new UploadProgressDialogBinding((LinearLayout) rootView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
