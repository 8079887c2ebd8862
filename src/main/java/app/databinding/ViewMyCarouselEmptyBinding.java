/*
 * Binds view_my_carousel_empty. bind requires the btn_subscriptions_go_wallpaper and
 * tv_page_status_empty_msg views under the LinearLayout root but keeps only the root. inflate
 * creates the tree and hands its root to bind.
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

public final class ViewMyCarouselEmptyBinding implements ViewBinding {

    public final LinearLayout rootView;

    public ViewMyCarouselEmptyBinding(LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewMyCarouselEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewMyCarouselEmptyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_my_carousel_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewMyCarouselEmptyBinding bind(@NonNull View rootView) {
        // leaving the block early keeps the id of the missing view for the error below
        int id;
        missingId: {
            // These ids are snake_case, so the R fields keep their underscores while the local
            // variables are camelCase.
            id = R.id.btn_subscriptions_go_wallpaper;
            TextView btnSubscriptionsGoWallpaper = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnSubscriptionsGoWallpaper == null) {
                break missingId;
            }

            id = R.id.tv_page_status_empty_msg;
            TextView tvPageStatusEmptyMsg = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPageStatusEmptyMsg == null) {
                break missingId;
            }

            // Neither child is stored; the lookups only confirm the layout has both.
            return new ViewMyCarouselEmptyBinding((LinearLayout) rootView);
        }
        // If the button is missing it is reported first, and the message text is never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
