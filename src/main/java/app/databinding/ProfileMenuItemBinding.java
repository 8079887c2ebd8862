/*
 * Declares the data binding type for one profile menu row. A caller inflates the row, then fills
 * it through the setters for icon, colours, alpha, enabled state, click listener, title and
 * subtitle. The static inflate and bind methods pass the row layout ID to the data binding
 * runtime, which returns the generated subclass cast to this type.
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
import android.widget.TextView;

import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.ViewDataBinding;

import com.cyberia.gartelin.R;

/**
 * Abstract binding for layout_profile_menu_item. Only iconView and subtitleView are views held
 * here. The other fields are values written through the abstract setters, which a subclass
 * implements.
 */
public abstract class ProfileMenuItemBinding extends ViewDataBinding {

    /**
     * Assigning these fields directly does not run the abstract setters, so any work a subclass
     * does in a setter is skipped. Use the setters to change the row.
     */
    public Drawable icon;

    public int iconBgColor;

    public int iconTintColor;

    public float itemAlpha;

    public boolean itemEnabled;

    public View.OnClickListener onClick;

    public boolean showSubtitle;

    public String subtitle;

    public String title;

    public final ImageView iconView;

    public final TextView subtitleView;

    @NonNull
    public static ProfileMenuItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
        return (ProfileMenuItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_profile_menu_item, root, attachToRoot, null);
    }

    @NonNull
    public static ProfileMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
        DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
        return (ProfileMenuItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_profile_menu_item, null, false, null);
    }

    public ProfileMenuItemBinding(DataBindingComponent bindingComponent, View root, ImageView iconView, TextView subtitleView) {
        // Zero local field slots: this binding registers no observable fields of its own, and
        // values arrive only through the setters.
        super(bindingComponent, root, 0);
        this.iconView = iconView;
        this.subtitleView = subtitleView;
    }

    public static ProfileMenuItemBinding bind(@NonNull View view) {
        DataBinderMapperImpl mapper = androidx.databinding.DataBinderMapperHolder.mapper;
        // bind must receive a root inflated from layout_profile_menu_item, because the runtime
        // chooses the subclass by that layout ID.
        return (ProfileMenuItemBinding) ViewDataBinding.bind(null, view, R.layout.layout_profile_menu_item);
    }

    public abstract void setIcon(Drawable icon);

    public abstract void setIconBgColor(int iconBgColor);

    public abstract void setIconTintColor(int iconTintColor);

    public abstract void setItemAlpha(float itemAlpha);

    public abstract void setItemEnabled(boolean itemEnabled);

    /**
     * The listener is handed over as a value. Passing null is allowed by the signature; what the
     * row then does is up to the subclass.
     */
    public abstract void setOnClick(View.OnClickListener onClick);

    public abstract void setShowSubtitle(boolean showSubtitle);

    public abstract void setSubtitle(String subtitle);

    public abstract void setTitle(String title);
}
