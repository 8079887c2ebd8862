/*
 * Declares the data binding type for the notification settings fragment layout. It holds a nested
 * toolbar binding, three switches and a vm variable. inflate and bind pass the layout ID to the
 * data binding runtime, which builds the generated subclass and returns it cast to this type.
 * setVm is abstract, so storing the model and refreshing the views is left to that subclass.
 */
package app.databinding;

import androidx.databinding.DataBindingComponent;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.hk.dordarex.mine.vm.NotifySettingsVm;
import com.cyberia.gartelin.R;

public abstract class NotifySettingsBinding extends ViewDataBinding {

    /**
     * Holds the model supplied through setVm. The field is not final and is null until something
     * assigns it.
     */
    public NotifySettingsVm vm;

    /**
     * A binding for the included toolbar layout rather than a plain view, so the toolbar's own
     * children are reached through its fields.
     */
    public final SecondaryToolbarBinding toolbarInclude;

    public final SwitchMaterial reviewCommentSwitch;

    public final SwitchMaterial reviewReplySwitch;

    public final SwitchMaterial subscribeUpdateSwitch;

    @NonNull
    public static NotifySettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
        return (NotifySettingsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_notify_settings, root, attachToRoot, null);
    }

    @NonNull
    public static NotifySettingsBinding inflate(@NonNull LayoutInflater inflater) {
        DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
        return (NotifySettingsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_notify_settings, null, false, null);
    }

    public NotifySettingsBinding(
            DataBindingComponent bindingComponent,
            View root,
            SecondaryToolbarBinding toolbarInclude,
            SwitchMaterial reviewCommentSwitch,
            SwitchMaterial reviewReplySwitch,
            SwitchMaterial subscribeUpdateSwitch
    ) {
        // Two local field slots are reserved for observables that the generated subclass tracks.
        super(bindingComponent, root, 2);
        this.toolbarInclude = toolbarInclude;
        this.reviewCommentSwitch = reviewCommentSwitch;
        this.reviewReplySwitch = reviewReplySwitch;
        this.subscribeUpdateSwitch = subscribeUpdateSwitch;
    }

    public static NotifySettingsBinding bind(@NonNull View view) {
        DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
        // The runtime resolves the concrete subclass from the layout ID, so the view must come
        // from the fragment_notify_settings layout.
        return (NotifySettingsBinding) ViewDataBinding.bind(null, view, R.layout.fragment_notify_settings);
    }

    public abstract void setVm(NotifySettingsVm vm);
}
