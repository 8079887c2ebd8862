/*
 * Abstract binding for the fragment_welfare_earn layout. It holds final references to a title, a
 * points text, a PageStatusView and two RecyclerViews, plus a WelfareEarnViewModel field that the
 * subclass reads during binding. The static factories inflate or bind the layout through
 * ViewDataBinding and cast the result to this type. The caller then hands over the model through
 * setViewModel. The base constructor is told to track one observable field.
 */
package app.databinding;

import androidx.databinding.DataBindingComponent;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.hk.dordarex.welfare.vm.WelfareEarnViewModel;
import com.hk.ui.widget.PageStatusView;
import com.cyberia.gartelin.R;

public abstract class FragmentWelfareEarnBinding extends ViewDataBinding {

    public final TextView titleView;

    public final PageStatusView pageStatus;

    public final RecyclerView earnList;

    public final RecyclerView taskList;

    public final TextView pointsText;

    /**
     * Null until setViewModel is called, and kept as a plain public field.
     */
    public WelfareEarnViewModel viewModel;

    public FragmentWelfareEarnBinding(
        DataBindingComponent component,
        View root,
        TextView titleView, PageStatusView pageStatus,
            RecyclerView earnList, RecyclerView taskList,
            TextView pointsText) {
        // Local field count 1 reserves one observer slot for the subclass.
        super(component, root, 1);
        this.titleView = titleView;
        this.pageStatus = pageStatus;
        this.earnList = earnList;
        this.taskList = taskList;
        this.pointsText = pointsText;
    }

    @NonNull
    public static FragmentWelfareEarnBinding inflate(@NonNull LayoutInflater inflater) {
        DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
        // The root is returned detached, for the caller to add to a hierarchy or set as content.
        return (FragmentWelfareEarnBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_welfare_earn, null, false,
                null);
    }

    @NonNull
    public static FragmentWelfareEarnBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
        // parent supplies layout params for the root, and attachToParent decides whether the root
        // is also added to it.
        return (FragmentWelfareEarnBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_welfare_earn, parent,
                attachToParent, null);
    }

    public static FragmentWelfareEarnBinding bind(@NonNull View view) {
        DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
        // The view must already be a fragment_welfare_earn root; no inflation happens here.
        return (FragmentWelfareEarnBinding) ViewDataBinding.bind(null, view, R.layout.fragment_welfare_earn);
    }

    /**
     * Abstract, so the concrete binding decides how the model is stored and observed.
     */
    public abstract void setViewModel(WelfareEarnViewModel viewModel);
}
