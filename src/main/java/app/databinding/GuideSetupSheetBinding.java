/*
 * Binds the guide setup sheet, a LinearLayout holding a retry button and two text views used for
 * the FAQ and later actions. inflate creates the views from the sheet layout and passes the root
 * to bind, which finds the three children in order and returns them in one holder, or throws for
 * the first one missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyberia.gartelin.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GuideSetupSheetBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView btnFaq;

    @NonNull
    public final TextView btnLater;

    @NonNull
    public final Button btnRetry;

    public GuideSetupSheetBinding(@NonNull LinearLayout rootView, @NonNull TextView btnFaq,
            @NonNull TextView btnLater, @NonNull Button btnRetry) {
        this.rootView = rootView;
        this.btnFaq = btnFaq;
        this.btnLater = btnLater;
        this.btnRetry = btnRetry;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static GuideSetupSheetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GuideSetupSheetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is handed to the inflater only so the root gets fitting layout parameters; it
        // is attached below, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.sheet_guide_setup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GuideSetupSheetBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.btnFaq;
            TextView btnFaq = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnFaq == null) {
                break missingId;
            }

            id = R.id.btnLater;
            TextView btnLater = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnLater == null) {
                break missingId;
            }

            // btnRetry must be a Button, while the other two only need to be TextViews; a view of
            // the wrong class under these ids throws ClassCastException instead of the
            // missing-view error.
            id = R.id.btnRetry;
            Button btnRetry = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnRetry == null) {
                break missingId;
            }

            return new GuideSetupSheetBinding((LinearLayout) rootView, btnFaq, btnLater, btnRetry);
        }
        // Reached only through a break, when id holds the resource id of the child that was not
        // found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
