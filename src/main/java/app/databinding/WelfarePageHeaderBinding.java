/*
 * Declares the data binding type for the welfare page header: a header LinearLayout, title and
 * subtitle text views, a divider view, and a vm variable set through the abstract setVm. inflate
 * and bind pass the header layout ID to the data binding runtime, which returns the generated
 * subclass cast to this type.
 */
package app.databinding;

import androidx.databinding.DataBindingComponent;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.ViewDataBinding;

import com.hk.dordarex.welfare.vm.WelfareViewModel;
import com.cyberia.gartelin.R;

public abstract class WelfarePageHeaderBinding extends ViewDataBinding {

    /**
     * Starts null. This class never assigns it and leaves that to the setVm implementation.
     */
    public WelfareViewModel vm;

    public final LinearLayout headerLayout;

    public final TextView titleView;

    public final TextView subtitleView;

    /**
     * Kept as a plain View because the binding needs nothing more specific for the divider.
     */
    public final View dividerView;

    @NonNull
    public static WelfarePageHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
        return (WelfarePageHeaderBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_welfare_page_header, root, attachToRoot, null);
    }

    @NonNull
    public static WelfarePageHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
        return (WelfarePageHeaderBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_welfare_page_header, null, false, null);
    }

    public WelfarePageHeaderBinding(
            DataBindingComponent bindingComponent,
            View root,
            LinearLayout headerLayout,
            TextView titleView,
            TextView subtitleView,
            View dividerView
    ) {
        // One local field slot is reserved for an observable that the generated subclass tracks.
        super(bindingComponent, root, 1);
        this.headerLayout = headerLayout;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.dividerView = dividerView;
    }

    public static WelfarePageHeaderBinding bind(@NonNull View view) {
        DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
        // The root must come from layout_welfare_page_header, because the runtime chooses the
        // subclass by that layout ID.
        return (WelfarePageHeaderBinding) ViewDataBinding.bind(null, view, R.layout.layout_welfare_page_header);
    }

    public abstract void setVm(WelfareViewModel vm);
}
