package app.databinding;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.cyberia.gartelin.R;

import widget.BooleanCallback;

/**
 * Data binding base for R.layout.layout_profile_menu_switch. Only iconView and switchView are held
 * as views; the remaining fields are variables set through the abstract setters below.
 */
public abstract class LayoutProfileMenuSwitchBinding extends ViewDataBinding {

    public final ImageView iconView;

    public final SwitchMaterial switchView;

    /**
     * Each variable below changes only through its matching abstract setter, which a subclass
     * implements.
     */
    public BooleanCallback item;

    public Drawable icon;

    public int iconTint;

    public int titleRes;

    public String title;

    public String subtitle;

    /**
     * enabled and checked start false, and iconTint and titleRes start at 0, until their setters
     * run.
     */
    public boolean enabled;

    public boolean checked;

    public LayoutProfileMenuSwitchBinding(androidx.databinding.l_2 _bindingComponent,
            View _root,
            ImageView iconView,
            SwitchMaterial switchView
    ) {
        super(_root, 0, _bindingComponent);
        this.iconView = iconView;
        this.switchView = switchView;
    }

    public abstract void setItem(BooleanCallback item);

    public abstract void setIcon(Drawable icon);

    public abstract void setIconTint(int iconTint);

    public abstract void setTitleRes(int titleRes);

    public abstract void setTitle(String title);

    public abstract void setSubtitle(String subtitle);

    public abstract void setEnabled(boolean enabled);

    public abstract void setChecked(boolean checked);

    @b.o0_2
    public static LayoutProfileMenuSwitchBinding inflate(@b.o0_2 LayoutInflater inflater, @b.q0_2 ViewGroup root, boolean attachToRoot) {
        // loads the shared mapper before inflating
        DataBinderMapperImpl mapper = androidx.databinding.m_2.a;
        // root and attachToRoot are passed through unchanged, so attaching follows the caller's
        // choice.
        return (LayoutProfileMenuSwitchBinding) ViewDataBinding.r(inflater, R.layout.layout_profile_menu_switch, root, attachToRoot, null);
    }

    @b.o0_2
    public static LayoutProfileMenuSwitchBinding inflate(@b.o0_2 LayoutInflater inflater) {
        DataBinderMapperImpl mapper = androidx.databinding.m_2.a;
        return (LayoutProfileMenuSwitchBinding) ViewDataBinding.r(inflater, R.layout.layout_profile_menu_switch, null, false, null);
    }

    public static LayoutProfileMenuSwitchBinding bind(@b.o0_2 View view) {
        DataBinderMapperImpl mapper = androidx.databinding.m_2.a;
        return (LayoutProfileMenuSwitchBinding) ViewDataBinding.f(view, R.layout.layout_profile_menu_switch, null);
    }
}
