/*
 * Declares the binding type for the expanded nav rail tabs layout and exposes its four tab
 * containers as LinearLayout fields. The inflate and bind helpers pass the layout ID to the data
 * binding runtime, which creates the generated subclass for that layout and returns it cast to
 * this type. The class declares no variables or setters.
 */
package app.databinding;

import androidx.databinding.DataBindingComponent;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.ViewDataBinding;

import com.cyberia.gartelin.R;

public abstract class MainNavRailTabsBinding extends ViewDataBinding {

    public final LinearLayout tabFirst;

    public final LinearLayout tabSecond;

    public final LinearLayout tabThird;

    public final LinearLayout tabFourth;

    @NonNull
    public static MainNavRailTabsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
        return (MainNavRailTabsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_main_nav_rail_expanded_tabs, root, attachToRoot, null);
    }

    @NonNull
    public static MainNavRailTabsBinding inflate(@NonNull LayoutInflater inflater) {
        DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
        return (MainNavRailTabsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_main_nav_rail_expanded_tabs, null, false, null);
    }

    public MainNavRailTabsBinding(
            DataBindingComponent bindingComponent,
            View root,
            LinearLayout tabFirst,
            LinearLayout tabSecond,
            LinearLayout tabThird,
            LinearLayout tabFourth
    ) {
        // The last argument gives the runtime one local field slot for an observable that the
        // generated subclass registers.
        super(bindingComponent, root, 1);
        this.tabFirst = tabFirst;
        this.tabSecond = tabSecond;
        this.tabThird = tabThird;
        this.tabFourth = tabFourth;
    }

    public static MainNavRailTabsBinding bind(@NonNull View view) {
        DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
        // Works only on a view inflated from this layout, because the runtime picks the concrete
        // subclass by layout ID. A null DataBindingComponent is passed, as in both inflate
        // overloads.
        return (MainNavRailTabsBinding) ViewDataBinding.bind(null, view, R.layout.view_main_nav_rail_expanded_tabs);
    }
}
