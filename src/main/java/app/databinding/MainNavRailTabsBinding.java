package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.ViewDataBinding;

import com.cyberia.gartelin.R;

/**
 * Binding for view_main_nav_rail_expanded_tabs with four fixed tabs. It has no bindable variable,
 * so unlike the other abstract bindings here it declares no setter.
 */
public abstract class MainNavRailTabsBinding extends ViewDataBinding {

    public final LinearLayout tabFirst;

    public final LinearLayout tabSecond;

    public final LinearLayout tabThird;

    public final LinearLayout tabFourth;

    @b.o0_2
    public static MainNavRailTabsBinding inflate(@b.o0_2 LayoutInflater inflater, @b.q0_2 ViewGroup root, boolean attachToRoot) {
        DataBinderMapperImpl mapper = androidx.databinding.m_2.a;
        return (MainNavRailTabsBinding) ViewDataBinding.r(inflater, R.layout.view_main_nav_rail_expanded_tabs, root, attachToRoot, null);
    }

    @b.o0_2
    public static MainNavRailTabsBinding inflate(@b.o0_2 LayoutInflater inflater) {
        DataBinderMapperImpl mapper = androidx.databinding.m_2.a;
        // This overload never attaches: it passes a null root and false.
        return (MainNavRailTabsBinding) ViewDataBinding.r(inflater, R.layout.view_main_nav_rail_expanded_tabs, null, false, null);
    }

    public MainNavRailTabsBinding(
            androidx.databinding.l_2 bindingComponent,
            View root,
            LinearLayout tabFirst,
            LinearLayout tabSecond,
            LinearLayout tabThird,
            LinearLayout tabFourth
    ) {
        super(root, 1, bindingComponent);
        this.tabFirst = tabFirst;
        this.tabSecond = tabSecond;
        this.tabThird = tabThird;
        this.tabFourth = tabFourth;
    }

    public static MainNavRailTabsBinding bind(@b.o0_2 View view) {
        DataBinderMapperImpl mapper = androidx.databinding.m_2.a;
        return (MainNavRailTabsBinding) ViewDataBinding.f(view, R.layout.view_main_nav_rail_expanded_tabs, null);
    }
}
