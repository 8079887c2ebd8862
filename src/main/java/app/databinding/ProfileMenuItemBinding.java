package app.databinding;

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
 * Abstract binding for layout_profile_menu_item. Only iconView and titleView are views held here.
 * The other fields are values written through the abstract setters, which a subclass implements.
 */
public abstract class ProfileMenuItemBinding extends ViewDataBinding {

    public boolean enabled;

    public float alpha;

    public View.OnClickListener clickListener;

    /**
     * Both a Drawable (icon) and a resource id (iconRes) can be set. Which one is shown depends on
     * the subclass.
     */
    public Drawable icon;

    public int iconRes;

    public int titleColor;

    public String subtitle;

    public String title;

    public boolean showDivider;

    public final ImageView iconView;

    public final TextView titleView;

    @b.o0_2
    public static ProfileMenuItemBinding inflate(@b.o0_2 LayoutInflater inflater, @b.q0_2 ViewGroup root, boolean attachToRoot) {
        DataBinderMapperImpl mapper = androidx.databinding.m_2.a;
        return (ProfileMenuItemBinding) ViewDataBinding.r(inflater, R.layout.layout_profile_menu_item, root, attachToRoot, null);
    }

    @b.o0_2
    public static ProfileMenuItemBinding inflate(@b.o0_2 LayoutInflater inflater) {
        DataBinderMapperImpl mapper = androidx.databinding.m_2.a;
        return (ProfileMenuItemBinding) ViewDataBinding.r(inflater, R.layout.layout_profile_menu_item, null, false, null);
    }

    public ProfileMenuItemBinding(androidx.databinding.l_2 bindingComponent, View root, ImageView iconView, TextView titleView) {
        super(root, 0, bindingComponent);
        this.iconView = iconView;
        this.titleView = titleView;
    }

    public static ProfileMenuItemBinding bind(@b.o0_2 View view) {
        DataBinderMapperImpl mapper = androidx.databinding.m_2.a;
        return (ProfileMenuItemBinding) ViewDataBinding.f(view, R.layout.layout_profile_menu_item, null);
    }

    public abstract void setIcon(Drawable icon);

    public abstract void setIconRes(int iconRes);

    public abstract void setTitleColor(int titleColor);

    public abstract void setAlpha(float alpha);

    public abstract void setEnabled(boolean enabled);

    public abstract void setClickListener(View.OnClickListener clickListener);

    public abstract void setShowDivider(boolean showDivider);

    public abstract void setSubtitle(String subtitle);

    public abstract void setTitle(String title);
}
