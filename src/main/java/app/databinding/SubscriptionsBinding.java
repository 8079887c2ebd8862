/*
 * Concrete data binding for the subscriptions screen. It passes the layout's root, page status
 * view, included toolbar and list up to the parent binding, and turns view model state into view
 * updates. setVm and state flow emissions set bits in mDirtyFlags and request a rebind.
 * executeBindings then reads vm.getUiState() and pushes its load state and message into the page
 * status view; on a full invalidate it also sets the toolbar title and back handler. The two
 * callback objects use this class as their handler, and it forwards onClick to vm.finish() and
 * onRefresh to vm.loadSubscribeList().
 */
package app.databinding;

import androidx.databinding.ViewDataBindingKtx;
import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import callback.ClickListener;
import callback.DetailActions;
import com.hk.dordarex.BR;
import com.hk.dordarex.mine.vm.MySubscriptionsUiState;
import com.hk.dordarex.mine.vm.MySubscriptionsVm;
import com.hk.ui.binding.PageLoadState;
import com.hk.ui.widget.PageStatusBinder;
import com.hk.ui.widget.PageStatusView;
import com.cyberia.gartelin.R;

import kotlinx.coroutines.flow.StateFlow;

public class SubscriptionsBinding extends MySubscriptionsBinding implements DetailActions.RefreshHandler, ClickListener.ClickHandler {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    // callbacks
    public final DetailActions retryCallback;
    public final ClickListener subscriptionsCallback;
    // 0x1: toolbar, 0x2: vm.uiState, 0x4: vm, 0x8: invalidate all
    public long mDirtyFlags = -1L;

    static {
        // Four binding slots. The view at index 0 holds the toolbar include, whose binding goes
        // into slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[]{"layout_cw_secondary_toolbar"}, new int[]{2}, new int[]{R.layout.layout_cw_secondary_toolbar});
        sViewsWithIds = new SparseIntArray();
        // Views found by ID rather than by binding tag: the RecyclerView lands in slot 3.
        sViewsWithIds.put(R.id.rvSubscriptions, 3);
    }

    public SubscriptionsBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the inflated tree once and fills the slots: 0 is the root, 1 the page
        // status view, 2 the toolbar binding and 3 the list. The private constructor passes them
        // up by position.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private SubscriptionsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (SecondaryToolbarBinding
                ) bindings[2], (PageStatusView) bindings[1]
                , (RecyclerView) bindings[3]
        );
        // Registering the toolbar as a contained binding routes its rebind requests through this
        // binding.
        if (toolbar != null) {
            setContainedBinding(toolbar);
        }
        ((ConstraintLayout) bindings[0]).setTag(null);
        // The layout marks bound views with tags so mapBindings can find them. They are cleared
        // once they have been read.
        pageStatus.setTag(null);
        setRootTag(root);
        // listeners
        this.retryCallback = new DetailActions(this, 2);
        this.subscriptionsCallback = new ClickListener(this, 1);
        // Sets the full-invalidate bit and requests a rebind. The first executeBindings therefore
        // sets the toolbar title and back handler, and binds the page status with null state, even
        // before setVm is called.
        invalidateAll();
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Forwarded so the included toolbar observes with the same lifecycle owner as this
        // binding.
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final void setVm(MySubscriptionsVm Variable) {
        this.vm = Variable;
        // Bit 0x4 falls inside the 0x0e mask in executeBindings. A new model therefore re-reads
        // uiState and rebinds the page status but leaves the toolbar alone.
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.vm);
        requestRebind();
    }

    @Override
    public final void onRefresh(int sourceId) {
        // localize variables for thread safety
        MySubscriptionsVm vm = this.vm;

        boolean vmJavaLangObjectNull = false;

        vmJavaLangObjectNull = (vm) != (null);
        // With no vm set, a refresh request is silently dropped.
        if (vmJavaLangObjectNull) {
            vm.loadSubscribeList();
        }
    }

    @Override
    public final void onClick(int sourceId) {
        // localize variables for thread safety
        MySubscriptionsVm vm = this.vm;

        boolean vmJavaLangObjectNull = false;

        vmJavaLangObjectNull = (vm) != (null);
        // With no vm set, the back click does nothing.
        if (vmJavaLangObjectNull) {
            vm.finish();
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Copy and clear the flags under the lock. A change that arrives during binding then sets
        // fresh bits and triggers another pass instead of being erased.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        boolean vmJavaLangObjectNull = false;
        MySubscriptionsVm vm = this.vm;
        java.lang.String vmValuePageStatusMessage = null;
        StateFlow vmUiState = null;
        PageLoadState vmUiStateValuePageLoadState = null;
        MySubscriptionsUiState vmUiStateValue = null;

        // 0x0e is 0x2 | 0x4 | 0x8, so a new state value, a new vm or a full invalidate all re-read
        // the state; a toolbar change (0x1) alone does not. Example: after setVm the flags are
        // 0x4, 0x4 & 0x0e = 0x4 so this block runs, while 0x4 & 0x08 = 0 skips the toolbar block.
        if ((dirtyFlags & 0x0eL) != 0) {

            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {
                vmUiState = vm.getUiState();
            }
            // Registers the flow in local field slot 1, which matches case 1 of onFieldChange.
            // When vm is null it is given null, which drops any earlier flow subscription.
            ViewDataBindingKtx.updateStateFlowRegistration(this, 1, vmUiState);

            if (vmUiState != null) {
                // read vm.uiState.getValue()
                vmUiStateValue = (MySubscriptionsUiState) vmUiState.getValue();
            }

            // A null vm or a null state value leaves both locals null, and bindState then receives
            // nulls.
            if (vmUiStateValue != null) {
                // read vm.uiState.getValue().pageStatusMessage
                vmValuePageStatusMessage = vmUiStateValue.getPageStatusMessage();
                // read vm.uiState.getValue().pageLoadState
                vmUiStateValuePageLoadState = vmUiStateValue.getPageLoadState();
            }
        }

        // The toolbar title and back handler never change, so they are set only on a full
        // invalidate.
        if ((dirtyFlags & 0x08L) != 0) {
            this.toolbar.setOnBackClick(this.subscriptionsCallback);
            this.toolbar.setTitle(getRoot().getResources().getString(R.string.cw_my_subscriptions));
        }
        if ((dirtyFlags & 0x0eL) != 0) {
            PageStatusBinder.bindState(this.pageStatus, vmUiStateValuePageLoadState, vmValuePageStatusMessage, this.retryCallback);
        }
        // Runs the toolbar's own pending bindings after this binding's, on every pass.
        executeBindingsOn(this.toolbar);
    }

    @Override
    public final boolean hasPendingBindings() {
        // Pending if this binding has any dirty bit set or the included toolbar has pending work
        // of its own.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Plain assignment is enough, because 0x08 alone triggers both blocks of
            // executeBindings.
            mDirtyFlags = 0x08L;
        }
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the toolbar and slot 1 is the state flow registered in executeBindings. Any
        // other slot reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeToolbar((SecondaryToolbarBinding) object, fieldId);
            case 1:
                return onChangeVmStateValue((StateFlow) object, fieldId);
        }
        return false;
    }

    private boolean onChangeToolbar(SecondaryToolbarBinding Toolbar, int fieldId) {
        // Only a whole-object change counts. Returning true tells the runtime to schedule a
        // rebind.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmStateValue(StateFlow VmStateValue, int fieldId) {
        // A state flow emission arrives as BR._all. Bit 0x2 makes the next executeBindings read
        // the current value.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any other ID returns false, meaning the variable is not part of this layout. A value of
        // the wrong type throws ClassCastException.
        if (BR.vm == variableId) {
            setVm((MySubscriptionsVm) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

}
