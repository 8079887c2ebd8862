package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyberia.gartelin.R;

/**
 * View binding for item_vip_subscribe_pack_points. The root must be a ConstraintLayout.
 */
public final class VipPackPointsItemBinding implements k0.b_2 {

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

    @b.o0_2
    public static VipPackPointsItemBinding bind(@b.o0_2 View rootView) {

        // Lookups run layoutPackPrice, name, price, price unit, stock. The exception names the
        // first id in that order that is not found.
        int id;
        missingId:
        {
            id = R.id.layoutPackPrice;
            // layoutPackPrice is required, and a missing one makes bind throw, but no field keeps
            // it.
            LinearLayout layoutPackPrice = (LinearLayout) k0.c_2.a(id, rootView);
            if (layoutPackPrice == null) {
                break missingId;
            }

            id = R.id.tvPackName;
            TextView packNameView = (TextView) k0.c_2.a(id, rootView);
            if (packNameView == null) {
                break missingId;
            }

            id = R.id.tvPackPrice;
            TextView packPriceView = (TextView) k0.c_2.a(id, rootView);
            if (packPriceView == null) {
                break missingId;
            }

            id = R.id.tvPackPriceUnit;
            TextView packPriceUnitView = (TextView) k0.c_2.a(id, rootView);
            if (packPriceUnitView == null) {
                break missingId;
            }

            id = R.id.tvPackStock;
            TextView packStockView = (TextView) k0.c_2.a(id, rootView);
            if (packStockView == null) {
                break missingId;
            }

            return new VipPackPointsItemBinding((ConstraintLayout) rootView, packNameView, packPriceView,
                    packPriceUnitView, packStockView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @b.o0_2
    public static VipPackPointsItemBinding inflate(@b.o0_2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @b.o0_2
    public static VipPackPointsItemBinding inflate(@b.o0_2 LayoutInflater inflater, @b.q0_2 ViewGroup parent, boolean attachToParent) {
        // The view is added after inflating, so attachToParent true needs a non-null parent.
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
