/*
 * Implements the bottom bar binding by turning each setter call into a dirty bit and leaving view
 * updates to executeBindings, which applies only the steps whose bits are set. The bits are 0x1
 * button text, 0x2 write-review action, 0x4 review visibility, 0x8 subscribe action, 0x10
 * subscribed, and 0x20 for everything. Clicks from both buttons return through onClick with source
 * ids 1 and 2, which runs whichever action is stored at that moment. After initialization,
 * mDirtyFlags is only read or written inside synchronized(this).
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import callback.ClickListener;
import callback.DetailActions;
import com.hk.ralnevan.ApmClickTrail;
import com.hk.dordarex.BR;
import com.hk.quademex.utils.ClickDebounceUtils;
import com.cyberia.gartelin.R;

public class WallpaperDetailBottomBarBindingImpl extends WallpaperDetailBottomBarBinding implements ClickListener.ClickHandler {

    /**
     * Maps view ids that have no field of their own to slots 3 and 4 of the array mapBindings
     * fills. The length of 5 below covers slots 0 to 2 for the root and buttons plus these two.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvPrice, 3);
        sViewsWithIds.put(R.id.layoutActionButtons, 4);
    }
    /**
     * Starts with all bits set; the constructor's invalidateAll replaces it with 0x20 before any
     * binding pass runs.
     */
    public long mDirtyFlags = -1L;
    // click listeners for the subscribe (1) and write-review (2) buttons
    public final ClickListener mboundView1;
    public final ClickListener mboundView2;

    public WallpaperDetailBottomBarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and returns the views indexed by slot; the private
        // constructor takes slots 0, 1 and 2 from that array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private WallpaperDetailBottomBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (AppCompatButton) bindings[1]
            , (ImageView) bindings[2]
            , (LinearLayout) bindings[0]
            );
        // Clears the binding tags mapBindings used to find these views. The root tag set next lets
        // the runtime map the root view back to this binding.
        this.subscribeButton.setTag(null);
        this.writeReviewButton.setTag(null);
        this.actionButtons.setTag(null);
        setRootTag(root);
        // The listeners are created before invalidateAll, so the first pass, driven by the 0x20
        // bit, has them ready to install.
        mboundView1 = new ClickListener(this, 1);
        mboundView2 = new ClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public final void setOnSubscribeClick(@Nullable DetailActions onSubscribeClick) {
        this.onSubscribeClick = onSubscribeClick;
        synchronized(this) {
            // Bit 0x8 drives no view update in executeBindings; onClick reads this field at click
            // time, so a new action takes effect without reinstalling the listener.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.onSubscribeClick);
        requestRebind();
    }

    @Override
    public final void setOnWriteReviewClick(@Nullable DetailActions onWriteReviewClick) {
        this.onWriteReviewClick = onWriteReviewClick;
        synchronized(this) {
            // Like the subscribe action, bit 0x2 touches no view; only onClick reads this field.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.onWriteReviewClick);
        requestRebind();
    }

    @Override
    public final void setSubscribeBtnText(@Nullable String subscribeBtnText) {
        this.subscribeBtnText = subscribeBtnText;
        synchronized(this) {
            // Bit 0x1 selects the setText step, whose mask is 0x21, on the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.subscribeBtnText);
        requestRebind();
    }

    @Override
    public final void setSubscribed(@Nullable Boolean subscribed) {
        this.subscribed = subscribed;
        synchronized(this) {
            // Bit 0x10 selects the setSelected step, whose mask is 0x30.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.subscribed);
        requestRebind();
    }

    @Override
    public final void setWriteReviewVisible(@Nullable Boolean writeReviewVisible) {
        this.writeReviewVisible = writeReviewVisible;
        synchronized(this) {
            // Bit 0x4 selects the visibility step, whose mask is 0x24.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.writeReviewVisible);
        requestRebind();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x20 is in every mask used by executeBindings, so all
                // steps run and any pending bits add nothing.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit, including the 0x20 set at construction, means a binding pass is
            // still owed.
            if (mDirtyFlags == 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.subscribeBtnText == variableId) {
            setSubscribeBtnText((String) variable);
        }
        else if (BR.onWriteReviewClick == variableId) {
            setOnWriteReviewClick((DetailActions) variable);
        }
        else if (BR.writeReviewVisible == variableId) {
            setWriteReviewVisible((Boolean) variable);
        }
        else if (BR.subscribed == variableId) {
            setSubscribed((Boolean) variable);
        }
        else if (BR.onSubscribeClick == variableId) {
            setOnSubscribeClick((DetailActions) variable);
        }
        else {
            // An unknown id leaves every field untouched and returns false, so the caller can tell
            // the variable does not belong to this layout.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the base constructor got 0), so there are no field
        // changes to react to.
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags in one locked step. A setter that runs after this point sets
        // fresh bits and gets its own pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String subscribeBtnText = this.subscribeBtnText;
        java.lang.Boolean writeReviewVisible = this.writeReviewVisible;
        java.lang.Boolean subscribed = this.subscribed;
        int writeReviewButtonVisibility = 0;
        boolean writeReviewVisibleValue = false;

        // Example: after setWriteReviewVisible(true), only 0x4 is set and 0x4 & 0x24 is nonzero.
        // The value unwraps to true and the button becomes VISIBLE. A null or false value gives
        // GONE, never INVISIBLE.
        if ((dirtyFlags & 0x24L) != 0) {

            writeReviewVisibleValue = writeReviewVisible != null && writeReviewVisible;
            if((dirtyFlags & 0x24L) != 0) {
                if(writeReviewVisibleValue) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            writeReviewButtonVisibility = ((writeReviewVisibleValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // Only the full pass (0x20) installs listeners, so they are set once after construction.
        // Each is wrapped by ApmClickTrail and installed through ClickDebounceUtils rather than
        // directly on the view.
        if ((dirtyFlags & 0x20L) != 0) {
            ClickDebounceUtils.hookSetOnClickListener(this.subscribeButton, ApmClickTrail.wrap(mboundView1));
            ClickDebounceUtils.hookSetOnClickListener(this.writeReviewButton, ApmClickTrail.wrap(mboundView2));
        }
        if ((dirtyFlags & 0x30L) != 0) {
            // A null subscribed value unboxes to false, so the button shows as unselected.
            this.subscribeButton.setSelected(androidx.databinding.ViewDataBinding.safeUnbox(subscribed));
        }
        if ((dirtyFlags & 0x21L) != 0) {
            // Runs on bit 0x1 or on the full pass, so the text is pushed even before any setter
            // call.
            TextViewBindingAdapter.setText(this.subscribeButton, subscribeBtnText);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            this.writeReviewButton.setVisibility(writeReviewButtonVisibility);
        }
    }

    @Override
    public final void onClick(int sourceId) {
        // Source 1 is the subscribe listener and 2 the write-review listener; any other id, and a
        // null action for either, is ignored.
        if (sourceId != 1) {
            if (sourceId == 2) {
                java.lang.Runnable onWriteReviewClick = this.onWriteReviewClick;
                if (onWriteReviewClick != null) {
                    onWriteReviewClick.run();
                    return;
                }
            }
        } else {
            java.lang.Runnable onSubscribeClick = this.onSubscribeClick;
            if (onSubscribeClick != null) {
                onSubscribeClick.run();
            }
        }
    }
}
