/*
 * View binding for the view_welfare_tab layout, a LinearLayout root holding earn and mall tab
 * texts. inflate builds the view detached, adds it to the parent if asked, and then calls bind.
 * bind finds both tabs by id and casts the root, throwing a NullPointerException that names the
 * first missing tab.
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

import com.cyberia.gartelin.R;

public final class WelfareTabBinding implements ViewBinding {

    public final LinearLayout root;

    /**
     * Both tab fields are non-null once bind returns.
     */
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

    @NonNull
    public static WelfareTabBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WelfareTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach false keeps the returned view as the tab root that bind needs. parent still
        // supplies its layout params.
        View root = inflater.inflate(R.layout.view_welfare_tab, parent, false);
        if (attachToParent) {
            // Needs a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WelfareTabBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup and earn is checked first, so if both tabs are missing
        // the error names tabEarn.
        missingId: {
            id = R.id.tabEarn;
            TextView tabEarn = ViewBindings.findChildViewById(rootView, R.id.tabEarn);
            if (tabEarn != null) {
                id = R.id.tabMall;
                TextView tabMall = ViewBindings.findChildViewById(rootView, R.id.tabMall);
                if (tabMall != null) {
                    // The root must be a LinearLayout, or the cast throws ClassCastException.
                    return new WelfareTabBinding((LinearLayout) rootView, tabEarn, tabMall);
                }
            } else {
              break missingId;
            }
        }
        // Reached only when a lookup returned null. It resolves id to its resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
