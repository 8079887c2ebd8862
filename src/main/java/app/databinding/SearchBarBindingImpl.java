/*
 * Binds the wallpaper search bar to a WallpaperSearchVm: the state flow decides the search icon's
 * visibility and whether the cancel text is enabled, the view model's keyword listener is attached
 * to the edit field, and a tap on the back button calls finish on the view model. setViewModel and
 * each state emission set dirty bits and schedule a rebind, and executeBindings copies and clears
 * the bits, then updates only the views those bits cover. Click handling is installed on the full
 * rebind that the constructor queues.
 */
package app.databinding;

import androidx.databinding.ViewDataBindingKtx;
import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import callback.ClickListener;

import com.hk.ralnevan.ApmClickTrail;
import com.hk.dordarex.BR;
import com.hk.dordarex.subscribe.vm.WallpaperSearchUiState;
import com.hk.dordarex.subscribe.vm.WallpaperSearchVm;
import com.hk.quademex.utils.ClickDebounceUtils;

import kotlinx.coroutines.flow.StateFlow;
import widget.StringCallback;
import widget.ViewBinders;

/**
 * 搜索栏局部 DataBinding Impl（generated）。
 */
@SuppressWarnings("unchecked")
public class SearchBarBindingImpl extends WallpaperSearchBarBinding implements ClickListener.ClickHandler {

        public static final SparseIntArray sViewsWithIds;
        static {
            sViewsWithIds = new  SparseIntArray();
            sViewsWithIds.put(com.cyberia.gartelin.R.id.layoutSearchField, 5);
            sViewsWithIds.put(com.cyberia.gartelin.R.id.ivSearchIcon, 6);
            sViewsWithIds.put(com.cyberia.gartelin.R.id.viewDivider, 7);
        }

    public final ClickListener searchClickListener;

    // 0x4: full rebind, 0x2: vm changed, 0x1: vm state emitted
    public long dirtyFlags = -1L;

    public SearchBarBindingImpl(DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 8, null, sViewsWithIds));
    }
    private SearchBarBindingImpl(DataBindingComponent component, View root, Object[] yarg) {
        // Slot 0 is the root, slots 1 to 4 are the views whose tags are cleared below, and slot 7
        // is the divider from sViewsWithIds; slots 5 and 6 are located but not passed on.
        super(component, root, (ImageView) yarg[1], (ImageView) yarg[3], (TextView) yarg[4], (EditText) yarg[2], (View) yarg[7]);
        this.btnBack.setTag(null);
        this.ivSearch.setTag(null);
        this.tvCancel.setTag(null);
        this.etSearch.setTag(null);
        ((ConstraintLayout) yarg[0]).setTag(null);
        setRootTag(root);
        this.searchClickListener = new ClickListener(this, 1);
        // Replaces the initial all-ones dirty value with 0x4, so the first pass sets the click
        // listener and binds state and text watcher together.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void setViewModel(WallpaperSearchVm viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.vm);
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVmState((StateFlow) object, fieldId);
        }
        return false;
    }
        private boolean onChangeVmState(StateFlow vmState, int fieldId) {
            if (fieldId == BR._all) {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        return false;
        }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        WallpaperSearchVm vm = this.mViewModel;
        WallpaperSearchUiState vmStateValue = null;
        StringCallback vmQueryCallback = null;
        // It becomes GONE only when the state hides the icon.
        int searchIconVisibility = View.VISIBLE;
        boolean submitEnabled;
        if ((dirtyFlags & 0x7L) != 0) {
            // The keyword listener is only fetched when the view model changed or on a full
            // rebind; a bare state emission (0x1) leaves it null, and that null is never applied
            // because the watcher is only rebound under the same 0x6 mask below.
            vmQueryCallback = (dirtyFlags & 0x6L) != 0 && vm != null ? vm.getKeywordListener() : null;
            StateFlow vmState;
            if (vm != null) {
                vmState = vm.getState();
            } else {
                vmState = null;
            }
            // Registers the state flow under local field id 0, the id onFieldChange dispatches on,
            // so each new state value triggers another pass.
            ViewDataBindingKtx.updateStateFlowRegistration(this, 0, vmState);
            if (vmState != null) {
                vmStateValue = (WallpaperSearchUiState) vmState.getValue();
            }
            boolean searchIconVisible;
            if (vmStateValue != null) {
                submitEnabled = vmStateValue.getSubmitEnabled();
                searchIconVisible = vmStateValue.getClearVisible();
            } else {
                // With no view model or no state value, the cancel text is disabled and the search
                // icon hidden.
                submitEnabled = false;
                searchIconVisible = false;
            }
            if ((dirtyFlags & 0x7L) != 0) {
                dirtyFlags |= searchIconVisible ? 0x10L : 0x8L;
            }
            if (!searchIconVisible) {
                searchIconVisibility = View.GONE;
            }
        } else {
            submitEnabled = false;
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Only the back button gets the listener, wrapped by ApmClickTrail and set through
            // ClickDebounceUtils; onClick ignores the source id because this is the only
            // ClickListener.
            ClickDebounceUtils.hookSetOnClickListener(this.btnBack, ApmClickTrail.wrap(searchClickListener));
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.ivSearch.setVisibility(searchIconVisibility);
            this.tvCancel.setEnabled(submitEnabled);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Example: setViewModel leaves the flags at 0x2, so the keyword listener is fetched
            // and attached, and the state-driven views are refreshed in the same pass because 0x2
            // lies inside 0x7.
            ViewBinders.bindTextWatcher(this.etSearch, vmQueryCallback);
        }
    }

    @Override
    public final void onClick(int sourceId){
        WallpaperSearchVm vm = this.mViewModel;
        if (vm != null) {
            vm.finish();
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setViewModel((WallpaperSearchVm) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

}
