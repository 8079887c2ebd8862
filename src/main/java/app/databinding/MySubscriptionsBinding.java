/*
 * Abstract binding for the subscriptions fragment. It holds the included toolbar binding, the
 * page-status view and a recycler exposed as carousel, plus a vm property. The base constructor is
 * given two local observable fields for a subclass to track. The static factories delegate to
 * ViewDataBinding with the fragment_my_subscriptions layout and cast what it returns.
 */
package app.databinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.hk.dordarex.mine.vm.MySubscriptionsVm;
import com.hk.ui.widget.PageStatusView;
import com.cyberia.gartelin.R;

public abstract class MySubscriptionsBinding extends ViewDataBinding {

    // Views
    public final SecondaryToolbarBinding toolbar;
    public final PageStatusView pageStatus;
    public final RecyclerView carousel;

    // Property
    public MySubscriptionsVm vm;

    // Constructor
    public MySubscriptionsBinding(DataBindingComponent bindingComponent, View root, SecondaryToolbarBinding toolbar, PageStatusView pageStatus, RecyclerView carousel) {
        // Two local observable fields are reserved, giving a subclass field ids 0 and 1 for
        // onFieldChange.
        super(bindingComponent, root, 2);
        this.toolbar = toolbar;
        this.pageStatus = pageStatus;
        this.carousel = carousel;
    }

    /**
     * Abstract, so callers holding this base type can set the view model while a concrete subclass
     * provides the body.
     */
    public abstract void setVm(MySubscriptionsVm vm);

    public static MySubscriptionsBinding bind(@NonNull View view) {
        DataBinderMapperImpl dataBinderMapperImpl = androidx.databinding.DataBinderMapperHolder.mapper;
        // Binds an existing view tree of fragment_my_subscriptions; the cast assumes the mapper
        // returns this binding type.
        return (MySubscriptionsBinding) ViewDataBinding.bind(null, view, R.layout.fragment_my_subscriptions);
    }

    @NonNull
    public static MySubscriptionsBinding inflate(@NonNull LayoutInflater layoutInflater) {
        DataBinderMapperImpl dataBinderMapperImpl = androidx.databinding.DataBinderMapperHolder.mapper;
        // Inflates without a parent, so the root has no container layout params.
        return (MySubscriptionsBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_my_subscriptions, null, false, null);
    }

    @NonNull
    public static MySubscriptionsBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attach) {
        DataBinderMapperImpl dataBinderMapperImpl = androidx.databinding.DataBinderMapperHolder.mapper;
        // The parent, when given, supplies layout params, and attach controls whether the root is
        // added to it.
        return (MySubscriptionsBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_my_subscriptions, viewGroup, attach, null);
    }
}
