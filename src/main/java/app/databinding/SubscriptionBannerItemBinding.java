/*
 * Plain view binding for a subscription banner item with a FrameLayout root. bind checks that a
 * background image, a subtitle and a title exist as children and throws a NullPointerException
 * naming the first one missing. It keeps only the root, so callers reach those children through
 * the root themselves. inflate creates the view and then goes through bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import com.cyberia.gartelin.R;

public final class SubscriptionBannerItemBinding implements ViewBinding {

    /**
     * The only stored view, returned by getRoot.
     */
    public final FrameLayout rootView;

    public SubscriptionBannerItemBinding(
            FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static SubscriptionBannerItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with no parent and no attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SubscriptionBannerItemBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attach=false and adds the view afterwards, so a null parent together with
        // attachToParent=true throws in addView.
        View root = inflater.inflate(R.layout.item_subscription_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SubscriptionBannerItemBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so a break leaves it naming the child that was missing. If
        // ivBannerBg and tvBannerSubtitle exist but tvBannerTitle does not, the error names
        // tvBannerTitle.
        missingId:
        {
            id = R.id.ivBannerBg;
            ImageView ivBannerBg = (ImageView) ViewBindings.findChildViewById(rootView, R.id.ivBannerBg);
            if (ivBannerBg == null) {
                break missingId;
            }

            id = R.id.tvBannerSubtitle;
            TextView tvBannerSubtitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvBannerSubtitle);
            if (tvBannerSubtitle == null) {
                break missingId;
            }

            id = R.id.tvBannerTitle;
            TextView tvBannerTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvBannerTitle);
            if (tvBannerTitle == null) {
                break missingId;
            }

            // The three children are checked for presence but not kept, and the root must be a
            // FrameLayout or the cast throws.
            return new SubscriptionBannerItemBinding((FrameLayout) rootView);
        }
        // Resolves the missing id to its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
