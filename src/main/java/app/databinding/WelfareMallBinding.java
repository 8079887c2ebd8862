/*
 * Binds the fragment_welfare_mall layout: a title text view, a page status view and a recycler
 * list of goods, plus a WelfareMallVm. The static inflate and bind methods forward to
 * ViewDataBinding with this layout id and cast the result. setViewModel is implemented by a
 * subclass that evaluates the layout's expressions.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import com.hk.dordarex.welfare.vm.WelfareMallVm;
import com.hk.ui.widget.PageStatusView;
import com.cyberia.gartelin.R;

public abstract class WelfareMallBinding extends ViewDataBinding {

    /**
     * View model for the page; null until set.
     */
    public WelfareMallVm mViewModel;
    public final RecyclerView goodsList;
    /**
     * Shows the page's load state; which states it shows is decided by the layout's expressions.
     */
    public final PageStatusView pageStatus;
    public final TextView titleView;

    public WelfareMallBinding(DataBindingComponent bindingComponent, View root
        , TextView titleView
        , PageStatusView pageStatus
        , RecyclerView goodsList
        ) {
        // Tells the base class that one observable field belongs to this layout.
        super(bindingComponent, root, 1);
        this.titleView = titleView;
        this.pageStatus = pageStatus;
        this.goodsList = goodsList;
    }

    //[Static Methods]
    @NonNull
    public static WelfareMallBinding inflate(@NonNull LayoutInflater inflater) {
        DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
        // Inflates detached, with no parent layout params.
        return (WelfareMallBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_welfare_mall, null, false, null);
    }

    @NonNull
    public static WelfareMallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
        // A non-null parent provides layout params; attachToParent decides whether the root is
        // added.
        return (WelfareMallBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_welfare_mall, parent, attachToParent, null);
    }

    public static WelfareMallBinding bind(@NonNull View view) {
        DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
        // Rebinds a view that must have been inflated from fragment_welfare_mall.
        return (WelfareMallBinding) ViewDataBinding.bind(null, view, R.layout.fragment_welfare_mall);
    }

    //[Getters and Setters]
    public abstract void setViewModel(WelfareMallVm viewModel);
}
