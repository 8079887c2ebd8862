/*
 * Binds the dialog_preview_collection_success layout. inflate creates the view tree and passes its
 * root to bind. bind requires four children by id but keeps only the two buttons and the
 * LinearLayout root. bind may also be called directly on a view that was already inflated.
 */
package app.databinding;

import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.cyberia.gartelin.R;

public final class DialogPreviewCollectionSuccessBinding implements ViewBinding {

    public final LinearLayout rootView;

    public final TextView btnDismiss;

    public final TextView btnGo;

    public DialogPreviewCollectionSuccessBinding(LinearLayout rootView,
            TextView btnDismiss, TextView btnGo) {
        this.rootView = rootView;
        this.btnDismiss = btnDismiss;
        this.btnGo = btnGo;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPreviewCollectionSuccessBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPreviewCollectionSuccessBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; attaching is done by hand so that bind receives the layout
        // root itself, and parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_preview_collection_success, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPreviewCollectionSuccessBinding bind(@NonNull View rootView) {
        // leaving the block early keeps the id of the missing view for the error below
        int id;
        missingId: {
            id = R.id.btnDismiss;
            TextView btnDismiss = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnDismiss == null) {
                break missingId;
            }

            id = R.id.btnGo;
            TextView btnGo = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnGo == null) {
                break missingId;
            }

            // tvDesc and tvTitle must exist for bind to succeed, yet the constructor receives only
            // the two buttons, so the binding exposes no field for either text view.
            id = R.id.tvDesc;
            TextView tvDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDesc == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new DialogPreviewCollectionSuccessBinding((LinearLayout) rootView, btnDismiss,
                    btnGo);
        }
        // Only the first missing child is reported. For example, a layout without btnGo fails
        // naming btnGo, and tvDesc and tvTitle are never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
