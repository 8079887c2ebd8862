package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.hk.dordarex.mine.vm.NotifySettingsVm;
import com.cyberia.gartelin.R;

/**
 * Abstract binding for fragment_notify_settings. The toolbar is a nested SecondaryToolbarBinding
 * rather than a plain view, and setVm is left to the subclass.
 */
public abstract class NotifySettingsBinding extends ViewDataBinding {

    public NotifySettingsVm vm;

    public final SecondaryToolbarBinding toolbarInclude;

    /**
     * The three switches share a type, so the constructor order push, comment, like decides which
     * field gets which view.
     */
    public final SwitchMaterial pushSwitch;

    public final SwitchMaterial commentSwitch;

    public final SwitchMaterial likeSwitch;

    @b.o0_2
    public static NotifySettingsBinding inflate(@b.o0_2 LayoutInflater inflater, @b.q0_2 ViewGroup root, boolean attachToRoot) {
        DataBinderMapperImpl mapper = androidx.databinding.m_2.a;
        return (NotifySettingsBinding) ViewDataBinding.r(inflater, R.layout.fragment_notify_settings, root, attachToRoot, null);
    }

    @b.o0_2
    public static NotifySettingsBinding inflate(@b.o0_2 LayoutInflater inflater) {
        DataBinderMapperImpl mapper = androidx.databinding.m_2.a;
        return (NotifySettingsBinding) ViewDataBinding.r(inflater, R.layout.fragment_notify_settings, null, false, null);
    }

    public NotifySettingsBinding(
            androidx.databinding.l_2 bindingComponent,
            View root,
            SecondaryToolbarBinding toolbarInclude,
            SwitchMaterial pushSwitch,
            SwitchMaterial commentSwitch,
            SwitchMaterial likeSwitch
    ) {
        super(root, 2, bindingComponent);
        this.toolbarInclude = toolbarInclude;
        this.pushSwitch = pushSwitch;
        this.commentSwitch = commentSwitch;
        this.likeSwitch = likeSwitch;
    }

    public static NotifySettingsBinding bind(@b.o0_2 View view) {
        DataBinderMapperImpl mapper = androidx.databinding.m_2.a;
        return (NotifySettingsBinding) ViewDataBinding.f(view, R.layout.fragment_notify_settings, null);
    }

    public abstract void setVm(NotifySettingsVm vm);
}
