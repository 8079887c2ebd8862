/*
 * Concrete footer binding with two dirty bits. invalidateAll sets bit 2, and any pass with bit 1
 * or 2 set writes null text into engineText. It has no variables or observed fields, so
 * onFieldChange always reports false and nothing else ever marks it dirty.
 */
package app.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

public class MainNavRailEngineFooterBindingImpl extends MainNavRailEngineFooterBinding {

    public long dirtyFlags;

    public MainNavRailEngineFooterBindingImpl(DataBindingComponent bindingComponent, View root, TextView textView) {
        super(bindingComponent, root, textView);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 2 falls inside the mask of 3 in executeBindings, so a full invalidation clears the
            // text.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Mask 3 covers bits 1 and 2. Only bit 2 is ever set in this class, via invalidateAll.
        if ((flags & 3) != 0) {
            TextViewBindingAdapter.setText(this.engineText, null);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for every id without storing anything.
        return true;
    }

}
