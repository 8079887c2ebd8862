package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.ViewDataBinding;

import com.hk.dordarex.welfare.vm.WelfareViewModel;
import com.cyberia.gartelin.R;

/**
 * Abstract binding for layout_welfare_page_header. setVm, which stores vm, is left to the concrete
 * subclass.
 */
public abstract class WelfarePageHeaderBinding extends ViewDataBinding {

    public WelfareViewModel vm;

    public final LinearLayout headerLayout;

    public final TextView titleView;

    public final TextView subtitleView;

    public final View dividerView;

    @b.o0_2
    public static WelfarePageHeaderBinding inflate(@b.o0_2 LayoutInflater inflater, @b.q0_2 ViewGroup root, boolean attachToRoot) {
        DataBinderMapperImpl mapper = androidx.databinding.m_2.a;
        return (WelfarePageHeaderBinding) ViewDataBinding.r(inflater, R.layout.layout_welfare_page_header, root, attachToRoot, null);
    }

    @b.o0_2
    public static WelfarePageHeaderBinding inflate(@b.o0_2 LayoutInflater inflater) {
        DataBinderMapperImpl mapper = androidx.databinding.m_2.a;
        // This overload never attaches: it passes a null root and false.
        return (WelfarePageHeaderBinding) ViewDataBinding.r(inflater, R.layout.layout_welfare_page_header, null, false, null);
    }

    public WelfarePageHeaderBinding(
            androidx.databinding.l_2 bindingComponent,
            View root,
            LinearLayout headerLayout,
            TextView titleView,
            TextView subtitleView,
            View dividerView
    ) {
        // The views are stored as passed, with no null checks.
        super(root, 1, bindingComponent);
        this.headerLayout = headerLayout;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.dividerView = dividerView;
    }

    public static WelfarePageHeaderBinding bind(@b.o0_2 View view) {
        DataBinderMapperImpl mapper = androidx.databinding.m_2.a;
        return (WelfarePageHeaderBinding) ViewDataBinding.f(view, R.layout.layout_welfare_page_header, null);
    }

    public abstract void setVm(WelfareViewModel vm);
}
