package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cyberia.gartelin.R;

/**
 * Abstract binding for view_main_nav_rail_engine_footer, exposing its single engine text view.
 */
public abstract class MainNavRailEngineFooterBinding extends ViewDataBinding {

    // Views
    public final TextView engineText;

    // Constructor
    public MainNavRailEngineFooterBinding(DataBindingComponent bindingComponent, View view, TextView textView) {
        // No observed fields are declared. The implementation's x always returns false to match.
        super(view, 0, bindingComponent);
        this.engineText = textView;
    }

    public static MainNavRailEngineFooterBinding bind(@b.o0_2 View view) {
        DataBinderMapperImpl dataBinderMapperImpl = androidx.databinding.m_2.a;
        // The view must be the root of view_main_nav_rail_engine_footer for the cast to this type
        // to succeed.
        return (MainNavRailEngineFooterBinding) ViewDataBinding.bindInternal(view, R.layout.view_main_nav_rail_engine_footer, null);
    }

    @b.o0_2
    public static MainNavRailEngineFooterBinding inflate(@b.o0_2 LayoutInflater layoutInflater) {
        DataBinderMapperImpl dataBinderMapperImpl = androidx.databinding.m_2.a;
        return (MainNavRailEngineFooterBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.view_main_nav_rail_engine_footer, null, false, null);
    }

    @b.o0_2
    public static MainNavRailEngineFooterBinding inflate(@b.o0_2 LayoutInflater layoutInflater, @b.q0_2 ViewGroup viewGroup, boolean attach) {
        DataBinderMapperImpl dataBinderMapperImpl = androidx.databinding.m_2.a;
        // A null binding component is passed. With attach true, the root is added to viewGroup.
        return (MainNavRailEngineFooterBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.view_main_nav_rail_engine_footer, viewGroup, attach, null);
    }
}
