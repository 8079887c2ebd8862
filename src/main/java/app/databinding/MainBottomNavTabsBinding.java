package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import annotations.MaybeNull;
import annotations.NeverNull;
import app.main.MainViewModel;

import com.google.android.material.card.MaterialCardView;
import com.cyberia.gartelin.R;

/**
 * Data binding for view_main_bottom_nav_tabs: three tab containers inside one card, bound to
 * MainViewModel.
 */
public abstract class MainBottomNavTabsBinding extends ViewDataBinding {

    /**
     * Set through setViewModel; null until then.
     */
    public MainViewModel mViewModel;
    public final LinearLayout firstTab;
    public final LinearLayout secondTab;
    public final LinearLayout thirdTab;
    public final MaterialCardView tabCard;

    public MainBottomNavTabsBinding(DataBindingComponent bindingComponent, View root
        , LinearLayout firstTab
        , LinearLayout secondTab
        , LinearLayout thirdTab
        , MaterialCardView tabCard
        ) {
        // Reserves one observable field slot for the implementing class.
        super(root, 1, bindingComponent);
        this.firstTab = firstTab;
        this.secondTab = secondTab;
        this.thirdTab = thirdTab;
        this.tabCard = tabCard;
    }

    //[Static Methods]
    @NeverNull
    public static MainBottomNavTabsBinding inflate(@NeverNull LayoutInflater inflater) {
        DataBinderMapperImpl mapper = androidx.databinding.m_2.a;
        return (MainBottomNavTabsBinding) ViewDataBinding.r(inflater, R.layout.view_main_bottom_nav_tabs, null, false, null);
    }

    @NeverNull
    public static MainBottomNavTabsBinding inflate(@NeverNull LayoutInflater inflater, @MaybeNull ViewGroup parent, boolean attachToParent) {
        DataBinderMapperImpl mapper = androidx.databinding.m_2.a;
        return (MainBottomNavTabsBinding) ViewDataBinding.r(inflater, R.layout.view_main_bottom_nav_tabs, parent, attachToParent, null);
    }

    /**
     * view must be the root of view_main_bottom_nav_tabs, and the result is cast to this type.
     */
    public static MainBottomNavTabsBinding bind(@NeverNull View view) {
        DataBinderMapperImpl mapper = androidx.databinding.m_2.a;
        return (MainBottomNavTabsBinding) ViewDataBinding.f(view, R.layout.view_main_bottom_nav_tabs, null);
    }

    //[Getters and Setters]
    public abstract void setViewModel(MainViewModel viewModel);
}
