/*
 * Binds the cash VIP pack item layout: a ConstraintLayout root whose meta, name and price text
 * views are found by ID and kept as public final fields for callers to fill. bind checks the views
 * in a fixed order and throws a NullPointerException naming the first ID it cannot find. Both
 * inflate overloads inflate the layout detached and then call bind.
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

import com.cyberia.gartelin.R;

public final class VipPackCashItemBinding implements ViewBinding {

    public final ConstraintLayout rootView;

    public final TextView packMetaView;

    public final TextView packNameView;

    public final TextView packPriceView;

    public VipPackCashItemBinding(
            ConstraintLayout rootView,
            TextView packMetaView,
            TextView packNameView,
            TextView packPriceView
    ) {
        this.rootView = rootView;
        this.packMetaView = packMetaView;
        this.packNameView = packNameView;
        this.packPriceView = packPriceView;
    }

    @NonNull
    public static VipPackCashItemBinding bind(@NonNull View rootView) {

        // id is updated before each lookup so the error path reports the one that failed. For
        // example, if tvPackMeta and tvPackName exist but tvPackPrice does not, the message
        // carries the tvPackPrice resource name.
        int id;
        missingId:
        {
            id = R.id.tvPackMeta;
            TextView packMetaView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (packMetaView == null) {
                break missingId;
            }

            id = R.id.tvPackName;
            TextView packNameView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (packNameView == null) {
                break missingId;
            }

            id = R.id.tvPackPrice;
            TextView packPriceView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (packPriceView == null) {
                break missingId;
            }

            // Reached only when all three lookups succeed. The root cast throws ClassCastException
            // if the item root is not a ConstraintLayout.
            return new VipPackCashItemBinding((ConstraintLayout) rootView, packMetaView, packNameView, packPriceView);
        }
        // getResourceName turns the int ID back into its resource name so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static VipPackCashItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VipPackCashItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the returned view is this item's root, then attached by hand.
        // Attaching requires a non-null parent, or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.item_vip_subscribe_pack_cash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
