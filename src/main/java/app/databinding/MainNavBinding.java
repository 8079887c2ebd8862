/*
 * Binds a navigation layout with four tab containers, wiring three of them to click callbacks and
 * clearing their selected state. Dirty bit 4 is the full refresh set by invalidateAll, and bit 1
 * is set when slot 0 reports a state flow change. executeBindings snapshots and clears these bits,
 * installs the click listeners only on a full refresh, and resets selection on either bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;

import callback.ClickListener;
import com.hk.ralnevan.ApmClickTrail;
import com.hk.dordarex.BR;
import com.hk.dordarex.view.activity.MainTab;
import com.hk.quademex.utils.ClickDebounceUtils;
import com.cyberia.gartelin.R;

import kotlinx.coroutines.flow.StateFlow;
import widget.ViewBinders;

public class MainNavBinding extends MainNavRailTabsBinding implements ClickListener.ClickHandler {

    /**
     * Maps the ids of views that are looked up by id to slots 4 to 13 of the 14-slot array built
     * in the constructor.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.navItems, 4);
        sViewsWithIds.put(R.id.ivNavWallpaper, 5);
        sViewsWithIds.put(R.id.tvLabelWallpaper, 6);
        sViewsWithIds.put(R.id.tvSubtitleWallpaper, 7);
        sViewsWithIds.put(R.id.ivNavWelfare, 8);
        sViewsWithIds.put(R.id.tvLabelWelfare, 9);
        sViewsWithIds.put(R.id.tvSubtitleWelfare, 10);
        sViewsWithIds.put(R.id.ivNavProfile, 11);
        sViewsWithIds.put(R.id.tvLabelProfile, 12);
        sViewsWithIds.put(R.id.tvSubtitleProfile, 13);
    }
    public final ClickListener mCallbackTab2;
    public final ClickListener mCallbackTab3;
    public final ClickListener mCallbackTab1;
    public long dirtyFlags = -1L;

    public MainNavBinding(DataBindingComponent base, View view) {
        this(base, view, ViewDataBinding.mapBindings(base, view, 14, null, sViewsWithIds));
    }

    private MainNavBinding(DataBindingComponent base, View view, Object[] bindings) {
        // Only the three tabs and the root are passed on. The other looked-up views (slots 4 to
        // 13) are not kept.
        super(base, view, (LinearLayout) bindings[3], (LinearLayout) bindings[1],
                (LinearLayout) bindings[2], (LinearLayout) bindings[0]);
        this.tabFirst.setTag(null);
        this.tabSecond.setTag(null);
        this.tabThird.setTag(null);
        this.tabFourth.setTag(null);
        setRootTag(view);
        this.mCallbackTab2 = new ClickListener(this, 2);
        this.mCallbackTab3 = new ClickListener(this, 3);
        this.mCallbackTab1 = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void onClick(int sourceId) {
    }

    @Override
    public final void executeBindings() {
        Boolean selected = Boolean.FALSE;
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Mask 7 covers bits 1, 2 and 4, so both a state flow change and a full refresh land here;
        // slot 0 is registered with null.
        if ((flags & 7) != 0) {
            ViewDataBindingKtx.updateStateFlowRegistration(this, 0, null);
            MainTab.Companion companion = MainTab.Companion;
        }
        if ((4 & flags) != 0) {
            // The pairing is not in id order: tabFirst gets callback 3, tabSecond callback 1 and
            // tabThird callback 2, and tabFourth gets no listener here.
            ClickDebounceUtils.hookSetOnClickListener(this.tabFirst, ApmClickTrail.wrap(this.mCallbackTab3));
            ClickDebounceUtils.hookSetOnClickListener(this.tabSecond, ApmClickTrail.wrap(this.mCallbackTab1));
            ClickDebounceUtils.hookSetOnClickListener(this.tabThird, ApmClickTrail.wrap(this.mCallbackTab2));
        }
        if ((flags & 7) != 0) {
            // The three wired tabs are set to not selected on every such pass, because the value
            // passed is the constant FALSE.
            ViewBinders.setSelectedRecursive(this.tabFirst, selected);
            ViewBinders.setSelectedRecursive(this.tabSecond, selected);
            ViewBinders.setSelectedRecursive(this.tabThird, selected);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Replaces the initial -1 with only the full-refresh bit, so the first pass wires the
            // listeners.
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0) {
            StateFlow flow = (StateFlow) object;
            // Only whole-object notifications (BR._all) from slot 0 mark bit 1; any other field id
            // or slot is ignored and returns false.
            if (fieldId != BR._all) {
                return false;
            }
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports every variable id as set without storing the value; executeBindings reads no
        // variables.
        return true;
    }

}
