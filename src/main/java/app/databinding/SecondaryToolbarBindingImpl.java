/*
 * Implements the toolbar binding with a dirty-bit scheme. Bit 0x1 marks the back listener, 0x2 the
 * title and 0x4 a full invalidation. Each setter stores its value, sets its bit under the object
 * lock and asks for a rebind. executeBindings then takes a snapshot of the bits and clears them,
 * and updates only the views whose mask matches. setVariable routes the variable ids onBackClick
 * and title to those setters.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.hk.ralnevan.ApmClickTrail;
import com.hk.dordarex.BR;
import com.hk.quademex.utils.ClickDebounceUtils;
import com.cyberia.gartelin.R;

public class SecondaryToolbarBindingImpl extends SecondaryToolbarBinding {

    /**
     * Maps the divider's id to binding slot 3, so the divider is located even though no expression
     * touches it.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.viewDivider, 3);
    }
    // dirty flag
    public long mDirtyFlags;

    @Override
    public final void setOnBackClick(callback.ClickListener onBackClick) {
        // The value is stored before the bit is set, so the rebind that follows reads the new
        // listener.
        this.mOnBackClickListener = onBackClick;
        // Synchronizing on this guards mDirtyFlags against a concurrent executeBindings that is
        // reading and clearing it.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that the onBackClick variable changed.
        notifyPropertyChanged(BR.onBackClick);
        // Schedules executeBindings instead of updating the view right away, so several setter
        // calls merge into one pass.
        requestRebind();
    }

    @Override
    public final void setTitle(String title) {
        this.mTitle = title;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.title);
        requestRebind();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // Assigns 0x4 instead of OR-ing it in. Pending bits are not lost, because both masks
            // in executeBindings (0x5 and 0x6) include 0x4.
            this.mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is still pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field changes never mark anything dirty.
        return false ;
    }

    @Override
    public final void executeBindings() {
        // The bits are copied and cleared under the lock. A setter that runs during the pass sets
        // fresh bits and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // onBackClick
        View.OnClickListener onBackClick = mOnBackClickListener;
        // title
        String title = mTitle;

        // 0x5 is the listener bit or a full invalidation. For example, after only setTitle the
        // flags are 0x2, and 0x2 & 0x5 is 0, so the listener is not hooked again.
        if ((dirtyFlags & 0x5L) != 0) {
            // The listener is wrapped for click tracing and attached through a debounce helper,
            // not with a plain setOnClickListener.
            ClickDebounceUtils.hookSetOnClickListener(this.backIcon, ApmClickTrail.wrap(onBackClick));
        }
        // 0x6 is the title bit or a full invalidation. After setTitle, 0x2 & 0x6 is nonzero, so
        // the text is updated.
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, title);
        }
    }

    public SecondaryToolbarBindingImpl(DataBindingComponent bindingComponent, View view,
            ImageView backIcon, TextView tvTitle, View viewDivider) {
        super(bindingComponent, view, backIcon, tvTitle, viewDivider);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // An unknown id returns false so the caller can tell the variable does not belong to this
        // layout.
        if (BR.onBackClick == variableId) {
            setOnBackClick((callback.ClickListener) variable);
        } else if (BR.title == variableId) {
            setTitle((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

}
