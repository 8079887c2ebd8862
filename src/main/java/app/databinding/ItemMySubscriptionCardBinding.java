package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.cyberia.gartelin.R;

/**
 * Binding for a subscription card item. It keeps only the root and the bottom scrim, although bind
 * requires six views to exist.
 */
public final class ItemMySubscriptionCardBinding implements k0.b_2 {

    public final ConstraintLayout root;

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

    @b.o0_2
    public static ItemMySubscriptionCardBinding inflate(@b.o0_2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @b.o0_2
    public static ItemMySubscriptionCardBinding inflate(@b.o0_2 LayoutInflater inflater,
            @b.q0_2 ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so that the card root is returned. When attachToParent
        // is true, parent must be non-null.
        View root = inflater.inflate(R.layout.item_my_subscription_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @b.o0_2
    public static ItemMySubscriptionCardBinding bind(@b.o0_2 View rootView) {
        int id;
        // Checks run in this order and stop at the first missing view, whose ID stays in id for
        // the message. The button, cover, subtitle, tag and title are verified but not stored.
        missingId: {
            id = R.id.btnSubscribe;
            TextView btnSubscribe = k0.c_2.a(R.id.btnSubscribe, rootView);
            if (btnSubscribe != null) {
                id = R.id.ivCover;
                ShapeableImageView ivCover = k0.c_2.a(R.id.ivCover, rootView);
                if (ivCover != null) {
                    id = R.id.tvSubtitle;
                    TextView tvSubtitle = k0.c_2.a(R.id.tvSubtitle, rootView);
                    if (tvSubtitle != null) {
                        id = R.id.tvTag;
                        TextView tvTag = k0.c_2.a(R.id.tvTag, rootView);
                        if (tvTag != null) {
                            id = R.id.tvTitle;
                            TextView tvTitle = k0.c_2.a(R.id.tvTitle, rootView);
                            if (tvTitle != null) {
                                id = R.id.viewBottomScrim;
                                View viewBottomScrim = k0.c_2.a(R.id.viewBottomScrim, rootView);
                                if (viewBottomScrim != null) {
                                    // Throws ClassCastException if the root is not a
                                    // ConstraintLayout.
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
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
