/*
 * View binding for a subscription card item. inflate builds item_my_subscription_card and passes
 * the root to bind, which requires six child views and a ConstraintLayout root. Only the root and
 * the bottom scrim are kept. The subscribe button, cover, subtitle, tag and title are looked up
 * solely to confirm they exist. A missing view makes bind throw a NullPointerException naming the
 * first absent id.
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

public final class ItemMySubscriptionCardBinding implements ViewBinding {

    public final ConstraintLayout root;

    /**
     * The only child reference kept. The other required views must be found again by id if they
     * are needed.
     */
    public final View bottomScrim;

    public ItemMySubscriptionCardBinding(ConstraintLayout root,
            View bottomScrim) {
        this.root = root;
        this.bottomScrim = bottomScrim;
    }

    @Override
    public final View getRoot() {
        return root;
    }

    @NonNull
    public static ItemMySubscriptionCardBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflate: with no parent, the root gets no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMySubscriptionCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach false even when attaching, so the inflater returns the card root
        // rather than the parent, and bind needs that root. Passing parent still gives the root
        // layout params for that parent type.
        View root = inflater.inflate(R.layout.item_my_subscription_card, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent, or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMySubscriptionCardBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in a fixed order, and each stores its id in id first. The first null ends
        // the chain with id naming the missing view.
        missingId: {
            id = R.id.btnSubscribe;
            TextView btnSubscribe = ViewBindings.findChildViewById(rootView, R.id.btnSubscribe);
            if (btnSubscribe != null) {
                id = R.id.ivCover;
                ShapeableImageView ivCover = ViewBindings.findChildViewById(rootView, R.id.ivCover);
                if (ivCover != null) {
                    id = R.id.tvSubtitle;
                    TextView tvSubtitle = ViewBindings.findChildViewById(rootView, R.id.tvSubtitle);
                    if (tvSubtitle != null) {
                        id = R.id.tvTag;
                        TextView tvTag = ViewBindings.findChildViewById(rootView, R.id.tvTag);
                        if (tvTag != null) {
                            id = R.id.tvTitle;
                            TextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tvTitle);
                            if (tvTitle != null) {
                                id = R.id.viewBottomScrim;
                                View viewBottomScrim = ViewBindings.findChildViewById(rootView, R.id.viewBottomScrim);
                                if (viewBottomScrim != null) {
                                    // The layout root must be a ConstraintLayout, or the cast
                                    // throws ClassCastException.
                                    return new ItemMySubscriptionCardBinding((ConstraintLayout) rootView,
                                            viewBottomScrim);
                                }
                            }
                        }
                    }
                }
            } else {
              break missingId;
            }
        }
        // Example: if every view except tvTag is present, id is tvTag. The message is then the
        // fixed prefix followed by tvTag's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
