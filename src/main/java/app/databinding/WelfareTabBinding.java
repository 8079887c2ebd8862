package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyberia.gartelin.R;

public final class WelfareTabBinding implements k0.b_2 {

    public final LinearLayout root;

    public final TextView tabEarn;

    public final TextView tabMall;

    public WelfareTabBinding(LinearLayout root, TextView tabEarn, TextView tabMall) {
        this.root = root;
        this.tabEarn = tabEarn;
        this.tabMall = tabMall;
    }

    @Override
    public final View getRoot() {
        return root;
    }

    @b.o0_2
    public static WelfareTabBinding inflate(@b.o0_2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @b.o0_2
    public static WelfareTabBinding inflate(@b.o0_2 LayoutInflater inflater, @b.q0_2 ViewGroup parent,
            boolean attachToParent) {
        // Passing false makes inflate return the layout root, not parent; parent must be non-null
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.view_welfare_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @b.o0_2
    public static WelfareTabBinding bind(@b.o0_2 View rootView) {
        int id;
        // Lookups run in order, and the first missing view leaves id set to its ID for the error
        // message.
        missingId: {
            id = R.id.tabEarn;
            TextView tabEarn = k0.c_2.a(R.id.tabEarn, rootView);
            if (tabEarn != null) {
                id = R.id.tabMall;
                TextView tabMall = k0.c_2.a(R.id.tabMall, rootView);
                if (tabMall != null) {
                    // Throws ClassCastException if the layout root is not a LinearLayout.
                    return new WelfareTabBinding((LinearLayout) rootView, tabEarn, tabMall);
                }
            } else {
              break missingId;
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
