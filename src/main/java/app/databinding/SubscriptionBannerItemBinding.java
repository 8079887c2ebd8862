package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import annotations.MaybeNull;
import annotations.NeverNull;
import viewbind.ChildViews;
import viewbind.RootBinding;

import com.cyberia.gartelin.R;

/**
 * View binding for item_subscription_banner that keeps only the root.
 */
public final class SubscriptionBannerItemBinding implements RootBinding {

    public final FrameLayout rootView;

    public SubscriptionBannerItemBinding(
            FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    @NeverNull
    public static SubscriptionBannerItemBinding inflate(@NeverNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NeverNull
    public static SubscriptionBannerItemBinding inflate(
            @NeverNull LayoutInflater inflater,
            @MaybeNull ViewGroup parent,
            boolean attachToParent) {
        // Inflates without attaching so the banner root is returned, then attaches it. parent must
        // not be null when attachToParent is true.
        View root = inflater.inflate(R.layout.item_subscription_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NeverNull
    public static SubscriptionBannerItemBinding bind(@NeverNull View rootView) {
        int id;
        // All three children are still required: removing any of them from the layout makes bind
        // throw, even though no field holds them. The first missing id is the one reported.
        missingId:
        {
            id = R.id.ivBannerBg;
            ImageView ivBannerBg = (ImageView) ChildViews.find(R.id.ivBannerBg, rootView);
            if (ivBannerBg == null) {
                break missingId;
            }

            id = R.id.tvBannerSubtitle;
            TextView tvBannerSubtitle = (TextView) ChildViews.find(R.id.tvBannerSubtitle, rootView);
            if (tvBannerSubtitle == null) {
                break missingId;
            }

            id = R.id.tvBannerTitle;
            TextView tvBannerTitle = (TextView) ChildViews.find(R.id.tvBannerTitle, rootView);
            if (tvBannerTitle == null) {
                break missingId;
            }

            // The root must be a FrameLayout or the cast throws.
            return new SubscriptionBannerItemBinding((FrameLayout) rootView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
