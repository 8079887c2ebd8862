/*
 * Binds a row made of an icon, a title, an optional subtitle and a clickable root to nine settable
 * values. Each setter stores its value, sets its own bit in flags under the lock and asks for a
 * rebind. executeBindings later snapshots and clears the bits, then pushes to the views only the
 * values whose own bit, or the shared full-refresh bit 512, is set. invalidateAll sets just bit
 * 512, which every mask in executeBindings includes.
 */
package app.databinding;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.hk.ralnevan.ApmClickTrail;
import com.hk.dordarex.BR;
import com.hk.quademex.utils.ClickDebounceUtils;

public class IconItemBinding extends ProfileMenuItemBinding {

    /**
     * Dirty bits: 1 alpha, 2 icon, 4 enabled, 8 title, 16 click listener, 32 icon background
     * color, 64 subtitle shown, 128 subtitle text, 256 icon tint, 512 full refresh. Starts at -1
     * so every bit is set, and the constructor's invalidateAll replaces it with 512.
     */
    public long flags = -1L;
    public final LinearLayout layoutRoot;
    public final TextView labelView;

    public IconItemBinding(DataBindingComponent bindingComponent, View view) {
        // Four binding slots with no includes and no id map: slot 0 is the root layout, 1 the
        // icon, 2 the title label and 3 the subtitle.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, null, null));
    }

    private IconItemBinding(DataBindingComponent bindingComponent, View view, Object[] objects) {
        super(bindingComponent, view, (ImageView) objects[1], (TextView) objects[3]);

        this.iconView.setTag(null);

        this.layoutRoot = (LinearLayout) objects[0];
        this.layoutRoot.setTag(null);

        this.labelView = (TextView) objects[2];
        this.labelView.setTag(null);

        this.subtitleView.setTag(null);

        setRootTag(view);
        // Marks everything dirty so the first executeBindings writes all nine values.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Sends a variable id to its typed setter and returns false for ids this layout does not
        // use. The casts throw for a value of the wrong type, and a null for an int, float or
        // boolean variable throws when it is unboxed.
        boolean variableSet = true;
        if (BR.icon == variableId) {
            setIcon((Drawable) variable);
        } else if (BR.iconBgColor == variableId) {
            setIconBgColor((Integer) variable);
        } else if (BR.iconTintColor == variableId) {
            setIconTintColor((Integer) variable);
        } else if (BR.itemAlpha == variableId) {
            setItemAlpha((Float) variable);
        } else if (BR.itemEnabled == variableId) {
            setItemEnabled((Boolean) variable);
        } else if (BR.onClick == variableId) {
            setOnClick((View.OnClickListener) variable);
        } else if (BR.showSubtitle == variableId) {
            setShowSubtitle((Boolean) variable);
        } else if (BR.subtitle == variableId) {
            setSubtitle((String) variable);
        } else if (BR.title == variableId) {
            setTitle((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setIcon(Drawable drawable) {
        this.icon = drawable;
        // Every setter keeps the same order: store, set its bit under the lock, notify, then
        // request a rebind, so the bit is already set when the pending pass reads it.
        synchronized (this) {
            this.flags |= 2;
        }
        notifyPropertyChanged(BR.icon);
        requestRebind();
    }

    @Override
    public final void setIconBgColor(int color) {
        this.iconBgColor = color;
        synchronized (this) {
            this.flags |= 32;
        }
        notifyPropertyChanged(BR.iconBgColor);
        requestRebind();
    }

    @Override
    public final void setIconTintColor(int color) {
        this.iconTintColor = color;
        synchronized (this) {
            this.flags |= 256;
        }
        notifyPropertyChanged(BR.iconTintColor);
        requestRebind();
    }

    @Override
    public final void setItemAlpha(float alpha) {
        this.itemAlpha = alpha;
        synchronized (this) {
            this.flags |= 1;
        }
        notifyPropertyChanged(BR.itemAlpha);
        requestRebind();
    }

    @Override
    public final void setItemEnabled(boolean itemEnabled) {
        this.itemEnabled = itemEnabled;
        synchronized (this) {
            this.flags |= 4;
        }
        notifyPropertyChanged(BR.itemEnabled);
        requestRebind();
    }

    @Override
    public final void setOnClick(View.OnClickListener onClickListener) {
        this.onClick = onClickListener;
        synchronized (this) {
            this.flags |= 16;
        }
        notifyPropertyChanged(BR.onClick);
        requestRebind();
    }

    @Override
    public final void setShowSubtitle(boolean showSubtitle) {
        this.showSubtitle = showSubtitle;
        synchronized (this) {
            this.flags |= 64;
        }
        notifyPropertyChanged(BR.showSubtitle);
        requestRebind();
    }

    @Override
    public final void setSubtitle(String str) {
        this.subtitle = str;
        synchronized (this) {
            this.flags |= 128;
        }
        notifyPropertyChanged(BR.subtitle);
        requestRebind();
    }

    @Override
    public final void setTitle(String str) {
        this.title = str;
        synchronized (this) {
            this.flags |= 8;
        }
        notifyPropertyChanged(BR.title);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        int visibility;
        int iconRes;
        ColorStateList listValue;
        long flags;
        ColorStateList tintList = null;
        synchronized (this) {
            // Snapshot and clear under the lock, so a setter that runs during this pass sets a
            // fresh bit and triggers another pass instead of being lost.
            flags = this.flags;
            this.flags = 0L;
        }

        float alpha = this.itemAlpha;
        Drawable icon = this.icon;
        boolean showDivider = this.itemEnabled;
        String title = this.title;
        View.OnClickListener listener = this.onClick;
        iconRes = this.iconBgColor;
        boolean enabled = this.showSubtitle;
        String subtitle = this.subtitle;
        int titleColor = this.iconTintColor;

        // Mask 544 is bit 32 (background color) plus 512. After only setIconBgColor the snapshot
        // is 32: 544 & 32 is nonzero, so the tint list is built and applied, while every other
        // mask misses and no other view is touched.
        if ((544L & flags) != 0) {
            listValue = android.content.res.ColorStateList.valueOf(iconRes);
        } else {
            listValue = null;
        }

        // Mask 576 is bit 64 plus 512; when neither is set, the visibility worked out here is not
        // applied, because the setVisibility call at the end uses the same mask.
        long enabledBit = 576L & flags;
        if (enabledBit != 0) {
            if (enabledBit != 0) {
                if (enabled) {
                    flags |= 2048L;
                } else {
                    flags |= 1024L;
                }
            }
            // A hidden subtitle is GONE, so it takes no space.
            visibility = enabled ? View.VISIBLE : View.GONE;
        } else {
            visibility = View.VISIBLE;
        }

        long subtitleBit = 640L & flags;
        long tintBit = 768L & flags;
        // The tint list is built only when bit 256 or 512 is set and stays null otherwise; it is
        // applied under the same condition.
        if (tintBit != 0) {
            tintList = android.content.res.ColorStateList.valueOf(titleColor);
        }

        if ((544L & flags) != 0) {
            // Background and image tint lists are applied only on API 21 and up, so on older
            // builds these two values are not shown.
            if (getBuildSdkInt() >= 21) {
                this.iconView.setBackgroundTintList(listValue);
            }
        }
        if ((514L & flags) != 0) {
            this.iconView.setImageDrawable(icon);
        }
        if (tintBit != 0) {
            if (getBuildSdkInt() >= 21) {
                this.iconView.setImageTintList(tintList);
            }
        }
        if ((513L & flags) != 0) {
            // Alpha is written only when bit 1 or 512 is set and the build is API 11 or newer.
            if (getBuildSdkInt() >= 11) {
                this.layoutRoot.setAlpha(alpha);
            }
        }
        if ((516L & flags) != 0) {
            this.layoutRoot.setEnabled(showDivider);
        }
        if ((528L & flags) != 0) {
            // The listener goes through ApmClickTrail.wrap and is installed by the debounce helper
            // instead of being set directly on the root.
            ClickDebounceUtils.hookSetOnClickListener(this.layoutRoot, ApmClickTrail.wrap(listener));
        }
        if ((520L & flags) != 0) {
            TextViewBindingAdapter.setText(this.labelView, title);
        }
        if (subtitleBit != 0) {
            TextViewBindingAdapter.setText(this.subtitleView, subtitle);
        }
        if ((576L & flags) != 0) {
            this.subtitleView.setVisibility(visibility);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.flags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.flags = 512L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
