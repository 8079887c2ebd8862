/*
 * Binds the account cancellation sheet: a LinearLayout root with a cancel text button and a
 * confirm button. bind checks for both children before building the instance, so neither field is
 * ever null. Both inflate overloads route through bind, and getRoot returns the LinearLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyberia.gartelin.R;

public final class SheetProfileCancelAccountBinding implements ViewBinding {

    public final TextView btnCancel;

    public final AppCompatButton btnConfirm;

    public final LinearLayout rootView;

    public SheetProfileCancelAccountBinding(LinearLayout linearLayout, TextView textView, AppCompatButton appCompatButton) {
        this.rootView = linearLayout;
        this.btnCancel = textView;
        this.btnConfirm = appCompatButton;
    }

    @NonNull
    public static SheetProfileCancelAccountBinding bind(@NonNull View view) {
        int missingId;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.btnCancel);
        if (textView != null) {
            AppCompatButton appCompatButton = (AppCompatButton) ViewBindings.findChildViewById(view, R.id.btnConfirm);
            if (appCompatButton != null) {
                return new SheetProfileCancelAccountBinding((LinearLayout) view, textView, appCompatButton);
            }
            missingId = R.id.btnConfirm;
        } else {
            missingId = R.id.btnCancel;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @NonNull
    public static SheetProfileCancelAccountBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Uses no parent, so the sheet root is returned detached and without container layout
        // parameters.
        return inflate(layoutInflater, null, false);
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static SheetProfileCancelAccountBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Inflates detached so the parent only lends layout parameters. The view is added
        // afterwards when attachToParent is true, which needs a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.sheet_profile_cancel_account, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
