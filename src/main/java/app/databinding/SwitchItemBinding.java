/*
 * Concrete data binding for a menu row with an icon, a title, an optional subtitle and a switch.
 * It extends LayoutProfileMenuSwitchBinding and fills that class's variable fields. Each setter
 * stores its value, sets one bit in mDirtyFlags and asks for a rebind. executeBindings later takes
 * and clears those bits under the lock and updates only the views whose bit, or the rebind-all bit
 * 0x100, is set. setVariable maps generic variable IDs onto the same setters. The constructor
 * clears the layout tags, attaches the binding to the root and marks everything dirty, so the
 * first pass writes every view.
 */
package app.databinding;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.hk.dordarex.BR;

import widget.BooleanCallback;
import widget.ViewBinders;

public class SwitchItemBinding extends LayoutProfileMenuSwitchBinding {

    /**
     * Bits 0x1 to 0x80 mark the eight variables in setter order, and 0x100 means rebind all. The
     * field starts with every bit set, and the constructor's invalidateAll narrows it to 0x100.
     */
    public long mDirtyFlags = -1L;

    // Views
    public final TextView titleView;
    public final TextView subtitleView;

    public SwitchItemBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings gathers the five tagged views into an array: index 0 is the root
        // LinearLayout, 1 the icon, 2 the title, 3 the subtitle and 4 the switch, as the casts
        // below use them.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, null));
    }

    private SwitchItemBinding(DataBindingComponent bindingComponent, View root, Object[] map) {
        // The icon and the switch go to the superclass, which is why iconView and switchView are
        // used below without being assigned here.
        super(bindingComponent, root, (ImageView) map[1], (SwitchMaterial) map[4]);

        // Mapa IDs do XML
        iconView.setTag(null);

        ((LinearLayout) map[0]).setTag(null);

        titleView = (TextView) map[2];
        // The tags were needed only for mapBindings to locate views; clearing them leaves the tags
        // free for other use.
        titleView.setTag(null);

        subtitleView = (TextView) map[3];
        subtitleView.setTag(null);

        switchView.setTag(null);

        // setRootTag links the root to this binding. invalidateAll then sets 0x100, so the first
        // executeBindings updates every view.
        setRootTag(root);
        invalidateAll();
    }

    // Setters para associar os dados
    @Override
    public final void setIcon(Drawable value) {
        this.icon = value;
        synchronized (this) {
            // The field is written outside the lock, but the dirty bit is set inside it, under the
            // same lock executeBindings uses to read and clear the bits.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.icon);
        requestRebind();
    }

    @Override
    public final void setOnCheckedChanged(BooleanCallback value) {
        this.onCheckedChanged = value;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.onCheckedChanged);
        requestRebind();
    }

    @Override
    public final void setChecked(boolean value) {
        this.checked = value;
        synchronized (this) {
            // The switch mask 0x106 covers both this bit and 0x2, so a change to checked rebinds
            // the callback as well, and the other way round.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.checked);
        requestRebind();
    }

    @Override
    public final void setTitle(String value) {
        this.title = value;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.title);
        requestRebind();
    }

    @Override
    public final void setIconBgColor(int value) {
        this.iconBgColor = value;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.iconBgColor);
        requestRebind();
    }

    @Override
    public final void setShowSubtitle(boolean value) {
        this.showSubtitle = value;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.showSubtitle);
        requestRebind();
    }

    @Override
    public final void setSubtitle(String value) {
        this.subtitle = value;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.subtitle);
        requestRebind();
    }

    @Override
    public final void setIconTintColor(int value) {
        this.iconTintColor = value;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.iconTintColor);
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        // True right after construction because 0x100 is still set. It becomes false only after
        // executeBindings has cleared every bit.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing drops any single bits, which loses nothing because
            // 0x100 is part of every mask below.
            mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and zeroing in one locked step means a setter that runs during this pass
            // sets a fresh bit, which triggers the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // All eight values are read on every pass; the masks below decide which of them reach a
        // view.
        Drawable iconValue = this.icon;
        BooleanCallback onCheckedValue = this.onCheckedChanged;
        boolean checkedValue = this.checked;
        String titleText = this.title;
        int iconBgColorValue = this.iconBgColor;
        boolean showSubtitleValue = this.showSubtitle;
        String subtitleText = this.subtitle;
        int iconTintColorValue = this.iconTintColor;

        ColorStateList backgroundTintList = null;
        int subtitleVisibility = View.GONE;
        ColorStateList imageTintList = null;

        // Each mask pairs one variable bit with 0x100. For example, 0x110 means iconBgColor or
        // rebind all: with dirtyFlags 0x10, only this block and the background tint block below
        // run.
        if ((dirtyFlags & 0x110L) != 0) {
            backgroundTintList = ColorStateList.valueOf(iconBgColorValue);
        }

        if ((dirtyFlags & 0x120L) != 0) {
            if ((dirtyFlags & 0x120L) != 0) {
                dirtyFlags |= showSubtitleValue ? 0x400L : 0x200L;
            }
            // VISIBLE only when showSubtitle is true, otherwise GONE. If this block is skipped,
            // the visibility block below shares the 0x120 mask and is skipped too.
            subtitleVisibility = showSubtitleValue ? View.VISIBLE : View.GONE;
        }

        if ((dirtyFlags & 0x180L) != 0) {
            imageTintList = ColorStateList.valueOf(iconTintColorValue);
        }

        if ((dirtyFlags & 0x110L) != 0) {
            // View.setBackgroundTintList and ImageView.setImageTintList exist from API 21, so
            // older platforms skip the tint.
            if (getBuildSdkInt() >= 21) {
                iconView.setBackgroundTintList(backgroundTintList);
            }
        }

        if ((dirtyFlags & 0x101L) != 0) {
            iconView.setImageDrawable(iconValue);
        }

        if ((dirtyFlags & 0x180L) != 0) {
            if (getBuildSdkInt() >= 21) {
                iconView.setImageTintList(imageTintList);
            }
        }

        if ((dirtyFlags & 0x108L) != 0) {
            // Trace: setTitle("A") sets 0x8, so 0x8 & 0x108 is nonzero here, and no other block
            // matches, so only the title text is written.
            TextViewBindingAdapter.setText(titleView, titleText);
        }

        if ((dirtyFlags & 0x140L) != 0) {
            TextViewBindingAdapter.setText(subtitleView, subtitleText);
        }

        if ((dirtyFlags & 0x120L) != 0) {
            subtitleView.setVisibility(subtitleVisibility);
        }

        if ((dirtyFlags & 0x106L) != 0) {
            // The checked state and the callback are passed together, so bindSwitch always sees
            // the current values of both.
            ViewBinders.bindSwitch(switchView, checkedValue, onCheckedValue);
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false tells the base class that no observed field change requires a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.icon == variableId) {
            setIcon((Drawable) variable);
        } else if (BR.onCheckedChanged == variableId) {
            setOnCheckedChanged((BooleanCallback) variable);
        } else if (BR.checked == variableId) {
            setChecked((Boolean) variable);
        } else if (BR.title == variableId) {
            setTitle((String) variable);
        } else if (BR.iconBgColor == variableId) {
            setIconBgColor((Integer) variable);
        } else if (BR.showSubtitle == variableId) {
            setShowSubtitle((Boolean) variable);
        } else if (BR.subtitle == variableId) {
            setSubtitle((String) variable);
        } else if (BR.iconTintColor == variableId) {
            setIconTintColor((Integer) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

}
