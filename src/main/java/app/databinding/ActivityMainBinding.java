/*
 * Holds typed references to the views of the activity_main layout: three fragment containers, a
 * nested binding for included content, the root constraint layout and the bottom navigation row.
 * It also carries the MainViewModel variable. The static inflate and bind methods hand the layout
 * id to ViewDataBinding, which produces the concrete binding registered for that layout, and cast
 * the result to this type. A subclass supplies setViewModel, which stores the model and triggers
 * the layout's expressions.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import app.main.MainViewModel;

import com.cyberia.gartelin.R;

public abstract class ActivityMainBinding extends ViewDataBinding {

    /**
     * Binding of an included layout, typed only as ViewDataBinding, so callers cast it to reach
     * that layout's own views.
     */
    public final ViewDataBinding contentBinding;
    /**
     * Last view model given to setViewModel; subclasses write it, and it stays null until then.
     */
    public MainViewModel mViewModel;
    public final FragmentContainerView overlayFragment;
    public final FragmentContainerView primaryFragment;
    public final FragmentContainerView secondaryFragment;
    public final ConstraintLayout rootLayout;
    public final LinearLayout bottomNav;

    public ActivityMainBinding(DataBindingComponent bindingComponent, View root
        , FragmentContainerView primaryFragment
        , FragmentContainerView secondaryFragment
        , ViewDataBinding contentBinding
        , ConstraintLayout rootLayout
        , LinearLayout bottomNav
        , FragmentContainerView overlayFragment
        ) {
        // The 1 tells the base class how many observable fields this layout tracks locally.
        super(bindingComponent, root, 1);
        this.primaryFragment = primaryFragment;
        this.secondaryFragment = secondaryFragment;
        this.contentBinding = contentBinding;
        this.rootLayout = rootLayout;
        this.bottomNav = bottomNav;
        this.overlayFragment = overlayFragment;
    }

    //[Static Methods]
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
        // A null parent and attach=false give a detached view with no layout params from a parent.
        // The cast holds only if the mapper builds a binding of this type for activity_main.
        return (ActivityMainBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_main, null, false, null);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
        // A non-null parent lets the inflater build the root's layout params; attachToParent then
        // decides whether the root is added to it.
        return (ActivityMainBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_main, parent, attachToParent, null);
    }

    public static ActivityMainBinding bind(@NonNull View view) {
        DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
        // Wraps a view that is already inflated rather than inflating a new one; a null binding
        // component means the default one is used.
        return (ActivityMainBinding) ViewDataBinding.bind(null, view, R.layout.activity_main);
    }

    //[Getters and Setters]
    public abstract void setViewModel(MainViewModel viewModel);
}
