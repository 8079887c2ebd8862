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

import kotlinx.coroutines.flow.t9;
import widget.ViewBinders;

/**
 * Dirty bits: 1 is the slot-0 registration and 4 is a full invalidate. No setter is shown for any
 * other bit.
 */
public class MainNavBinding extends MainNavBindingBase implements ClickListener.ClickHandler {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The ten id-mapped views fill slots 4 to 13 of the 14-slot bindings array. Slots 0 to 3
        // are the tagged root and the three tabs. Changing a slot here also needs the matching
        // cast in the constructor.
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
        Object[] bindings = ViewDataBinding.mapBindings(base, view, 14, null, sViewsWithIds);
        LinearLayout tab3Layout = (LinearLayout) bindings[3];
        LinearLayout tab1Layout = (LinearLayout) bindings[1];
        LinearLayout tab2Layout = (LinearLayout) bindings[2];
        ImageView ivNavProfile = (ImageView) bindings[11];
        ImageView ivNavWallpaper = (ImageView) bindings[5];
        ImageView ivNavWelfare = (ImageView) bindings[8];
        LinearLayout rootLayout = (LinearLayout) bindings[0];
        LinearLayout navItems = (LinearLayout) bindings[4];
        TextView tvLabelProfile = (TextView) bindings[12];
        TextView tvLabelWallpaper = (TextView) bindings[6];
        TextView tvLabelWelfare = (TextView) bindings[9];
        TextView tvSubtitleProfile = (TextView) bindings[13];
        TextView tvSubtitleWallpaper = (TextView) bindings[7];
        TextView tvSubtitleWelfare = (TextView) bindings[10];
        // Only the three tabs and the root are passed on. The other looked-up views live only as
        // locals.
        super(base, view, tab3Layout, tab1Layout, tab2Layout, rootLayout);
        this.navTab3.setTag(null);
        this.navTab1.setTag(null);
        this.navTab2.setTag(null);
        this.navRoot.setTag(null);
        setRootTag(view);
        // Source ids 2, 3 and 1 identify the three tab callbacks when they reach handleClick.
        this.mCallbackTab2 = new ClickListener(this, 2);
        this.mCallbackTab3 = new ClickListener(this, 3);
        this.mCallbackTab1 = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void handleClick(int sourceId) {
    }

    @Override
    public final void executeBindings() {
        Boolean selected = Boolean.FALSE;
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        if ((flags & 7) != 0) {
            // Slot 0 is registered with null, so x() receives no flow changes through it.
            ViewDataBindingKtx.updateStateFlowRegistration(this, 0, null);
            MainTab.Companion companion = MainTab.Companion;
        }
        // The callbacks are fixed objects, so click listeners are attached only on a full
        // invalidate.
        if ((4 & flags) != 0) {
            ClickDebounceUtils.hookSetOnClickListener(this.navTab3, ApmClickTrail.wrap(this.mCallbackTab3));
            ClickDebounceUtils.hookSetOnClickListener(this.navTab1, ApmClickTrail.wrap(this.mCallbackTab1));
            ClickDebounceUtils.hookSetOnClickListener(this.navTab2, ApmClickTrail.wrap(this.mCallbackTab2));
        }
        if ((flags & 7) != 0) {
            // Every tab is given the same value, Boolean.FALSE.
            ViewBinders.bindSelected(this.navTab3, selected);
            ViewBinders.bindSelected(this.navTab1, selected);
            ViewBinders.bindSelected(this.navTab2, selected);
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
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public final boolean x(int localFieldId, int fieldId, Object object) {
        // Sets bit 1 only for an all-properties change on slot 0. Other slots and fields return
        // false.
        if (localFieldId == 0) {
            t9 flow = (t9) object;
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
}
