package app.databinding;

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

/**
 * Abstract base for the welfare earn page. The five views are fixed at construction, and the view
 * model is swapped through setViewModel.
 */
public abstract class FragmentWelfareEarnBinding extends ViewDataBinding {

    public final TextView titleView;

    public final PageStatusView pageStatus;

    public final RecyclerView earnList;

    public final RecyclerView taskList;

    public final TextView pointsText;

    /**
     * Assign through setViewModel; writing the field alone does not schedule a rebind.
     */
    public WelfareEarnViewModel viewModel;

    public FragmentWelfareEarnBinding(
        androidx.databinding.l_2 component,
        View root,
        TextView titleView, PageStatusView pageStatus,
            RecyclerView earnList, RecyclerView taskList,
            TextView pointsText) {
        // The 1 is the number of observable fields the subclass tracks for this layout.
        super(root, 1, component);
        this.titleView = titleView;
        this.pageStatus = pageStatus;
        this.earnList = earnList;
        this.taskList = taskList;
        this.pointsText = pointsText;
    }

    @b.o0_2
    public static FragmentWelfareEarnBinding inflate(@b.o0_2 LayoutInflater inflater) {
        DataBinderMapperImpl mapper = androidx.databinding.m_2.a;
        // ClassCastException results if fragment_welfare_earn is mapped to another binding class.
        return (FragmentWelfareEarnBinding) ViewDataBinding.r(inflater, R.layout.fragment_welfare_earn, null, false,
                null);
    }

    @b.o0_2
    public static FragmentWelfareEarnBinding inflate(@b.o0_2 LayoutInflater inflater,
            @b.q0_2 ViewGroup parent, boolean attachToParent) {
        DataBinderMapperImpl mapper = androidx.databinding.m_2.a;
        return (FragmentWelfareEarnBinding) ViewDataBinding.r(inflater, R.layout.fragment_welfare_earn, parent,
                attachToParent, null);
    }

    public static FragmentWelfareEarnBinding bind(@b.o0_2 View view) {
        DataBinderMapperImpl mapper = androidx.databinding.m_2.a;
        return (FragmentWelfareEarnBinding) ViewDataBinding.f(view, R.layout.fragment_welfare_earn, null);
    }

    public abstract void setViewModel(WelfareEarnViewModel viewModel);
}
