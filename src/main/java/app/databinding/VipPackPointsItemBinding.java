/*
 * Binds the points VIP pack item layout: a ConstraintLayout root whose name, price, price unit and
 * stock text views are stored as public final fields. bind requires five IDs in a fixed order, the
 * price layout first, and throws a NullPointerException naming the first one that is absent.
 * inflate creates the views detached and hands the root to bind.
 */
package app.databinding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyberia.gartelin.R;

public final class VipPackPointsItemBinding implements ViewBinding {

    public final ConstraintLayout rootView;

    public final TextView packNameView;

    public final TextView packPriceView;

    public final TextView packPriceUnitView;

    public final TextView packStockView;

    public VipPackPointsItemBinding(
            ConstraintLayout rootView,
            TextView packNameView,
            TextView packPriceView,
            TextView packPriceUnitView,
            TextView packStockView
    ) {
        this.rootView = rootView;
        this.packNameView = packNameView;
        this.packPriceView = packPriceView;
        this.packPriceUnitView = packPriceUnitView;
        this.packStockView = packStockView;
    }

    @NonNull
    public static VipPackPointsItemBinding bind(@NonNull View rootView) {

        // id tracks the lookup in progress. For example, if layoutPackPrice, tvPackName and
        // tvPackPrice are found but tvPackPriceUnit is not, the break leaves id at tvPackPriceUnit
        // and the message names it.
        int id;
        missingId:
        {
            // The price container is required: a layout without it fails here, even though the
            // binding exposes only the text views.
            id = R.id.layoutPackPrice;
            LinearLayout layoutPackPrice = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutPackPrice == null) {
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

            id = R.id.tvPackPriceUnit;
            TextView packPriceUnitView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (packPriceUnitView == null) {
                break missingId;
            }

            id = R.id.tvPackStock;
            TextView packStockView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (packStockView == null) {
                break missingId;
            }

            // Reached only after all five lookups succeed. The root cast throws ClassCastException
            // if the item root is not a ConstraintLayout.
            return new VipPackPointsItemBinding((ConstraintLayout) rootView, packNameView, packPriceView,
                    packPriceUnitView, packStockView);
        }
        // getResourceName converts the failing ID into its resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static VipPackPointsItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VipPackPointsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so the method returns the item root rather than the parent.
        // When attachToParent is true the parent must be non-null, or addView throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.item_vip_subscribe_pack_points, parent, false);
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
