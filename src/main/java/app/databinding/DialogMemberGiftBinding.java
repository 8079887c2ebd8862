/*
 * Wraps the dialog_member_gift layout. inflate builds the view tree from the layout resource and
 * hands its root to bind. bind finds each required child by id and stores it in a final field, so
 * callers reach the two buttons, the bullet container, the three bullet rows and the three text
 * views without further lookups. bind can also be called directly on a view that was inflated
 * elsewhere. The constructor sets every field once, and the binding keeps no other state.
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

public final class DialogMemberGiftBinding implements ViewBinding {

    /**
     * The root must be a LinearLayout: bind casts the view it receives only after all children are
     * found, so a root of another type fails there with ClassCastException.
     */
    public final LinearLayout rootView;

    public final TextView btnPrimary;

    public final TextView btnSecondary;

    public final LinearLayout layoutBullets;

    public final TextView tvBullet1;

    public final TextView tvBullet2;

    public final TextView tvBullet3;

    public final TextView tvEyebrow;

    public final TextView tvLead;

    public final TextView tvTitle;

    public DialogMemberGiftBinding(LinearLayout rootView, TextView btnPrimary,
            TextView btnSecondary, LinearLayout layoutBullets,
            TextView tvBullet1, TextView tvBullet2, TextView tvBullet3,
            TextView tvEyebrow, TextView tvLead, TextView tvTitle) {
        this.rootView = rootView;
        this.btnPrimary = btnPrimary;
        this.btnSecondary = btnSecondary;
        this.layoutBullets = layoutBullets;
        this.tvBullet1 = tvBullet1;
        this.tvBullet2 = tvBullet2;
        this.tvBullet3 = tvBullet3;
        this.tvEyebrow = tvEyebrow;
        this.tvLead = tvLead;
        this.tvTitle = tvTitle;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogMemberGiftBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root element's layout params are not resolved against
        // any container and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogMemberGiftBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // False is always passed to the inflater and attaching is done by hand afterwards. This
        // lets bind receive the layout's own root rather than the parent, while the root still
        // gets layout params derived from parent. With attachToParent true, parent must be
        // non-null.
        View root = inflater.inflate(R.layout.dialog_member_gift, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogMemberGiftBinding bind(@NonNull View rootView) {
        // leaving the block early keeps the id of the missing view for the error below
        int id;
        // The nine lookups run in a fixed order and stop at the first null. For example, if
        // tvBullet2 is absent, id holds R.id.tvBullet2 when the block is left, and tvBullet3
        // through tvTitle are never searched.
        missingId: {
            id = R.id.btnPrimary;
            TextView btnPrimary = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnPrimary == null) {
                break missingId;
            }

            id = R.id.btnSecondary;
            TextView btnSecondary = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnSecondary == null) {
                break missingId;
            }

            id = R.id.layoutBullets;
            LinearLayout layoutBullets = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutBullets == null) {
                break missingId;
            }

            id = R.id.tvBullet1;
            TextView tvBullet1 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvBullet1 == null) {
                break missingId;
            }

            id = R.id.tvBullet2;
            TextView tvBullet2 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvBullet2 == null) {
                break missingId;
            }

            id = R.id.tvBullet3;
            TextView tvBullet3 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvBullet3 == null) {
                break missingId;
            }

            id = R.id.tvEyebrow;
            TextView tvEyebrow = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvEyebrow == null) {
                break missingId;
            }

            id = R.id.tvLead;
            TextView tvLead = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvLead == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only when all nine children were found.
            return new DialogMemberGiftBinding((LinearLayout) rootView, btnPrimary, btnSecondary,
                    layoutBullets, tvBullet1, tvBullet2, tvBullet3, tvEyebrow, tvLead, tvTitle);
        }
        // getResourceName gives the full package:id/entry form, so the message names the missing
        // view rather than a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
