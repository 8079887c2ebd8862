/*
 * Binds the layout_cw_secondary_toolbar layout: a back icon, a title text view and a divider. It
 * exposes two variables, the title string and a back-click listener, set through abstract setters
 * that an implementation uses to schedule rebinding. inflate and bind forward to ViewDataBinding
 * with this layout id and cast the result. Other bindings hold this one as an included toolbar.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import com.cyberia.gartelin.R;

public abstract class SecondaryToolbarBinding extends ViewDataBinding {

    /**
     * Title text last passed to setTitle.
     */
    public String mTitle;
    /**
     * Back-click handler last passed to setOnBackClick; the implementation stores a
     * callback.ClickListener here, so that type must be a View.OnClickListener.
     */
    public View.OnClickListener mOnBackClickListener;
    public final ImageView backIcon;
    public final TextView titleView;
    public final View viewDivider;

    public SecondaryToolbarBinding(DataBindingComponent bindingComponent, View root
        , ImageView backIcon
        , TextView titleView
        , View viewDivider
        ) {
        // Zero observable fields: both variables are plain values and are pushed only through
        // their setters.
        super(bindingComponent, root, 0);
        this.backIcon = backIcon;
        this.titleView = titleView;
        this.viewDivider = viewDivider;
    }

    //[Static Methods]
    @NonNull
    public static SecondaryToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
        // Inflates detached, without parent layout params.
        return (SecondaryToolbarBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_cw_secondary_toolbar, null, false, null);
    }

    @NonNull
    public static SecondaryToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
        // Supplying the parent gives the root its layout params; attachToParent decides whether it
        // is added.
        return (SecondaryToolbarBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_cw_secondary_toolbar, parent, attachToParent, null);
    }

    public static SecondaryToolbarBinding bind(@NonNull View view) {
        DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
        // Wraps an existing toolbar view inflated from this layout.
        return (SecondaryToolbarBinding) ViewDataBinding.bind(null, view, R.layout.layout_cw_secondary_toolbar);
    }

    //[Getters and Setters]
    public abstract void setOnBackClick(callback.ClickListener onBackClick);

    /**
     * Changing the title marks only the title as dirty, so the back listener is not rebound.
     */
    public abstract void setTitle(String title);
}
