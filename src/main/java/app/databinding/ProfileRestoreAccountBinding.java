/*
 * Gives typed access to the confirm button and the decline text of the
 * sheet_profile_restore_account layout, whose root is a LinearLayout. inflate creates the view
 * tree and hands it to bind. bind looks up both children and, if one is missing, throws a
 * NullPointerException naming the first one it cannot find.
 */
package app.databinding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.cyberia.gartelin.R;

public final class ProfileRestoreAccountBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final AppCompatButton btnConfirm;

    @NonNull
    public final TextView btnDecline;

    /**
     * Takes decline before confirm, the reverse of the field order; bind passes its arguments in
     * this order.
     */
    public ProfileRestoreAccountBinding(@NonNull LinearLayout rootView,
            @NonNull TextView btnDecline, @NonNull AppCompatButton btnConfirm) {
        this.rootView = rootView;
        this.btnConfirm = btnConfirm;
        this.btnDecline = btnDecline;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static ProfileRestoreAccountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProfileRestoreAccountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets it supply layout parameters only; when
        // attachToParent is true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.sheet_profile_restore_account, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProfileRestoreAccountBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block with id set, skipping the return and
        // reaching the shared error path.
        missingId: {
            // Lookups run in order, so when both ids are missing the error names btnConfirm only.
            AppCompatButton btnConfirm = (AppCompatButton) ViewBindings.findChildViewById(rootView, R.id.btnConfirm);
            if (btnConfirm == null) {
                id = R.id.btnConfirm;
                break missingId;
            }

            // btnDecline may be any TextView, while btnConfirm must be an AppCompatButton; a view
            // of the wrong type makes its cast throw.
            TextView btnDecline = (TextView) ViewBindings.findChildViewById(rootView, R.id.btnDecline);
            if (btnDecline == null) {
                id = R.id.btnDecline;
                break missingId;
            }

            return new ProfileRestoreAccountBinding((LinearLayout) rootView, btnDecline, btnConfirm);
        }
        // Converts the numeric id into its resource name, so the message reads like "Missing
        // required view with ID: …btnDecline".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
