/*
 * Wraps a layout whose root SkeletonView is its only bound view. bind looks up no children and
 * just wraps the root, so the only failures are a null view or a root of another type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.hk.ui.widget.SkeletonView;
import com.cyberia.gartelin.R;

public final class ViewSkeletonSubscriptionsBinding implements ViewBinding {

    public final SkeletonView rootView;

    public ViewSkeletonSubscriptionsBinding(SkeletonView skeletonView) {
        this.rootView = skeletonView;
    }

    @NonNull
    public static ViewSkeletonSubscriptionsBinding bind(@NonNull View view) {
        // Even though the parameter is marked NonNull, null is checked and reported as a
        // NullPointerException naming rootView. A root that is not a SkeletonView fails the cast
        // instead.
        if (view != null) {
            return new ViewSkeletonSubscriptionsBinding((SkeletonView) view);
        }
        throw new NullPointerException("rootView");
    }

    @NonNull
    public static ViewSkeletonSubscriptionsBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ViewSkeletonSubscriptionsBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Inflates detached and attaches only when attachToParent is true; a null viewGroup in
        // that case throws.
        View inflate = layoutInflater.inflate(R.layout.view_skeleton_subscriptions, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
