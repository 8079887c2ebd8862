/*
 * Builds a view-binding holder for the subscription card layout. It checks that the expected
 * children exist before handing back the root and the bottom scrim view. Both inflate overloads
 * end in bind, which walks the required ids in a fixed order and stops at the first one that is
 * absent.
 */
package app.databinding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.cyberia.gartelin.R;

/**
 * Keeps only the root and the scrim, although bind also requires the button, cover, subtitle, tag
 * and title views to be present.
 */
public final class ItemSubscriptionCardBinding implements ViewBinding {

    public final ConstraintLayout rootView;

    public final View viewBottomScrim;

    public ItemSubscriptionCardBinding(ConstraintLayout rootView, View viewBottomScrim) {
        this.rootView = rootView;
        this.viewBottomScrim = viewBottomScrim;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSubscriptionCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSubscriptionCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attachToRoot false so the parent only supplies layout params. Attaching is
        // done explicitly below, which needs a non-null parent whenever attachToParent is true, or
        // addView throws NullPointerException.
        View root = inflater.inflate(R.layout.item_subscription_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSubscriptionCardBinding bind(@NonNull View rootView) {
        // id tracks the view currently being looked up, so a break out of the labelled block
        // reports exactly the first missing child. For example, if ivCover is absent, id still
        // holds R.id.ivCover when the throw runs.
        int id;
        missingId: {
            id = R.id.btnSubscribe;
            TextView btnSubscribe = (TextView) ViewBindings.findChildViewById(rootView, R.id.btnSubscribe);
            if (btnSubscribe == null) {
                break missingId;
            }

            id = R.id.ivCover;
            ShapeableImageView ivCover = (ShapeableImageView) ViewBindings.findChildViewById(rootView, R.id.ivCover);
            if (ivCover == null) {
                break missingId;
            }

            id = R.id.tvSubtitle;
            TextView tvSubtitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvSubtitle);
            if (tvSubtitle == null) {
                break missingId;
            }

            id = R.id.tvTag;
            TextView tvTag = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvTag);
            if (tvTag == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvTitle);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.viewBottomScrim;
            View viewBottomScrim = ViewBindings.findChildViewById(rootView, R.id.viewBottomScrim);
            if (viewBottomScrim == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout. Any other root type fails this cast with
            // ClassCastException after every lookup has succeeded.
            return new ItemSubscriptionCardBinding((ConstraintLayout) rootView, viewBottomScrim);
        }
        // Resolves the numeric id to its full resource name (package, type and entry) so the
        // message names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
