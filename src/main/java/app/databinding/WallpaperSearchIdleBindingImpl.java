/*
 * Shows or hides the layout's root LinearLayout according to the visible property. Dirty bit 1
 * means visible changed and bit 2 means full invalidation. When either is set, executeBindings
 * maps visible to VISIBLE or GONE and applies it to the container. The constructor maps the root
 * into one slot, clears its tag and schedules a full bind.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hk.dordarex.BR;

public class WallpaperSearchIdleBindingImpl extends WallpaperSearchIdleBinding {

    // Fields
    public long mDirtyFlags;
    public final LinearLayout container;

    // Constructor
    public WallpaperSearchIdleBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings is given one slot and no include or ID tables, so only the root view is
        // mapped.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null));
    }

    private WallpaperSearchIdleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] objArr) {
        // Zero local observable fields are passed, so onFieldChange never receives an id.
        super(bindingComponent, root, 0);
        // Starts with all bits set, then invalidateAll below narrows this to 2.
        this.mDirtyFlags = -1L;
        this.container = (LinearLayout) objArr[0];
        // Clears the tag the layout carries for mapping, now that the view has been located.
        this.container.setTag(null);
        setRootTag(root);
        // Guarantees the first pass applies visibility even if setVisible is never called.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns 2 instead of ORing, which drops a pending bit 1. Bit 2 alone still rebinds
            // from the current visible value.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Read under the lock so it matches the latest flag writes.
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void setVisible(boolean visible) {
        this.visible = visible;
        synchronized (this) {
            // Bit 1 tells executeBindings that visibility must be recomputed.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.visible);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear under the lock; changes made during the pass set new bits for a
            // later one.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        boolean visible = this.visible;
        // Example: setVisible(false) leaves flags at 1, and 1 & 3 = 1, so visibility becomes GONE.
        // After invalidateAll the flags are 2, which also passes. With the default false value the
        // container is hidden.
        long visibleChanged = 3 & dirtyFlags;
        int visibility = View.VISIBLE;
        if (visibleChanged != 0) {
            if (visibleChanged != 0) {
                dirtyFlags |= visible ? 8 : 4;
            }
            if (!visible) {
                visibility = View.GONE;
            }
        }

        // Mask 3 matches bits 1 and 2. A pass with neither set leaves the container's visibility
        // untouched.
        if ((dirtyFlags & 3) != 0) {
            this.container.setVisibility(visibility);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only BR.visible is accepted; any other id returns false.
        if (BR.visible == variableId) {
            // Unboxing a null throws NullPointerException, and a non-Boolean value throws
            // ClassCastException.
            setVisible((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

}
