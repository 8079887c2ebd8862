/*
 * Abstract binding for the navigation rail's engine footer, exposing its single text view. It
 * observes no fields, hence the zero passed to the base constructor. Each static factory delegates
 * to ViewDataBinding with this layout resource and casts the result. Which concrete class comes
 * back is decided there, not in this class.
 */
package app.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cyberia.gartelin.R;

public abstract class MainNavRailEngineFooterBinding extends ViewDataBinding {

    // Views
    public final TextView engineText;

    // Constructor
    public MainNavRailEngineFooterBinding(DataBindingComponent bindingComponent, View view, TextView textView) {
        // Zero local observable fields, so subclasses have no field ids to handle in
        // onFieldChange.
        super(bindingComponent, view, 0);
        this.engineText = textView;
    }

    public static MainNavRailEngineFooterBinding bind(@NonNull View view) {
        DataBinderMapperImpl dataBinderMapperImpl = androidx.databinding.DataBinderMapperHolder.mapper;
        // Binds an already inflated view tree; the cast assumes the returned binding belongs to
        // this layout.
        return (MainNavRailEngineFooterBinding) ViewDataBinding.bind(null, view, R.layout.view_main_nav_rail_engine_footer);
    }

    @NonNull
    public static MainNavRailEngineFooterBinding inflate(@NonNull LayoutInflater layoutInflater) {
        DataBinderMapperImpl dataBinderMapperImpl = androidx.databinding.DataBinderMapperHolder.mapper;
        // No parent is given, so the root gets no layout params from a container and is not
        // attached.
        return (MainNavRailEngineFooterBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.view_main_nav_rail_engine_footer, null, false, null);
    }

    @NonNull
    public static MainNavRailEngineFooterBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attach) {
        DataBinderMapperImpl dataBinderMapperImpl = androidx.databinding.DataBinderMapperHolder.mapper;
        // When viewGroup is given it supplies layout params, and attach decides whether the root
        // is added to it.
        return (MainNavRailEngineFooterBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.view_main_nav_rail_engine_footer, viewGroup, attach, null);
    }
}
