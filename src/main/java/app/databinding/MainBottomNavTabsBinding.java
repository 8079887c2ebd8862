/*
 * Binds the view_main_bottom_nav_tabs layout: three tab rows inside a Material card, plus the
 * shared MainViewModel. The inflate overloads and bind forward to ViewDataBinding with this layout
 * id and cast the result back, so callers get typed tab fields without looking up views by id. The
 * concrete subclass implements setViewModel to push the model into the layout's expressions.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import app.main.MainViewModel;

import com.google.android.material.card.MaterialCardView;
import com.cyberia.gartelin.R;

public abstract class MainBottomNavTabsBinding extends ViewDataBinding {

    /**
     * View model driving the tabs; null until setViewModel stores it.
     */
    public MainViewModel mViewModel;
    public final LinearLayout firstTab;
    public final LinearLayout secondTab;
    public final LinearLayout thirdTab;
    /**
     * Card that contains the three tab rows.
     */
    public final MaterialCardView tabCard;

    public MainBottomNavTabsBinding(DataBindingComponent bindingComponent, View root
        , LinearLayout firstTab
        , LinearLayout secondTab
        , LinearLayout thirdTab
        , MaterialCardView tabCard
        ) {
        // Tells the base class that one observable field belongs to this layout.
        super(bindingComponent, root, 1);
        this.firstTab = firstTab;
        this.secondTab = secondTab;
        this.thirdTab = thirdTab;
        this.tabCard = tabCard;
    }

    //[Static Methods]
    @NonNull
    public static MainBottomNavTabsBinding inflate(@NonNull LayoutInflater inflater) {
        DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
        // Detached inflation: no parent, so the caller must add the root to a container itself.
        return (MainBottomNavTabsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_main_bottom_nav_tabs, null, false, null);
    }

    @NonNull
    public static MainBottomNavTabsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
        // With attachToParent true the root is added to parent; with false, parent only supplies
        // layout params.
        return (MainBottomNavTabsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_main_bottom_nav_tabs, parent, attachToParent, null);
    }

    public static MainBottomNavTabsBinding bind(@NonNull View view) {
        DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
        // Wraps an already inflated tab view; the cast holds only if the view came from this
        // layout.
        return (MainBottomNavTabsBinding) ViewDataBinding.bind(null, view, R.layout.view_main_bottom_nav_tabs);
    }

    //[Getters and Setters]
    public abstract void setViewModel(MainViewModel viewModel);
}
