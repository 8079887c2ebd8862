/*
 * Declares the abstract data binding for a profile menu row with an icon and a switch. It holds
 * the two views plus eight variables: the icon, its background and tint colors, title, subtitle,
 * subtitle visibility, checked state and change callback. The concrete class implements their
 * setters. inflate and bind go through ViewDataBinding and the shared mapper, passing a null
 * DataBindingComponent.
 */
package app.databinding;

import androidx.databinding.DataBindingComponent;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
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

public abstract class LayoutProfileMenuSwitchBinding extends ViewDataBinding {

    public final ImageView iconView;

    public final SwitchMaterial switchView;

    public Drawable icon;

    /**
     * Null until set through setOnCheckedChanged; when it is called depends on the implementing
     * class.
     */
    public BooleanCallback onCheckedChanged;

    public boolean checked;

    public String title;

    public int iconBgColor;

    public boolean showSubtitle;

    public String subtitle;

    public int iconTintColor;

    public LayoutProfileMenuSwitchBinding(DataBindingComponent _bindingComponent,
            View _root,
            ImageView iconView,
            SwitchMaterial switchView
    ) {
        // Zero observable local fields: every variable is a plain value set through its setter, so
        // no change is observed here.
        super(_bindingComponent, _root, 0);
        this.iconView = iconView;
        this.switchView = switchView;
    }

    public abstract void setIcon(Drawable icon);

    public abstract void setOnCheckedChanged(BooleanCallback onCheckedChanged);

    public abstract void setChecked(boolean checked);

    public abstract void setTitle(String title);

    public abstract void setIconBgColor(int iconBgColor);

    public abstract void setShowSubtitle(boolean showSubtitle);

    public abstract void setSubtitle(String subtitle);

    public abstract void setIconTintColor(int iconTintColor);

    @NonNull
    public static LayoutProfileMenuSwitchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // loads the shared mapper before inflating
        DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
        // The cast relies on the mapper creating a subclass of this type for
        // layout_profile_menu_switch; with attachToRoot true the row is added to root.
        return (LayoutProfileMenuSwitchBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_profile_menu_switch, root, attachToRoot, null);
    }

    @NonNull
    public static LayoutProfileMenuSwitchBinding inflate(@NonNull LayoutInflater inflater) {
        DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
        return (LayoutProfileMenuSwitchBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_profile_menu_switch, null, false, null);
    }

    public static LayoutProfileMenuSwitchBinding bind(@NonNull View view) {
        DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
        // The view must be the root of a layout_profile_menu_switch tree for the mapper to return
        // this type.
        return (LayoutProfileMenuSwitchBinding) ViewDataBinding.bind(null, view, R.layout.layout_profile_menu_switch);
    }
}
