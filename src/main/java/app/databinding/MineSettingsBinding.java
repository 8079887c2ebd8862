/*
 * Binds a notification settings screen: an included secondary toolbar and three switches whose
 * checked state and listeners come from a NotifySettingsVm. Dirty bit 1 marks a toolbar change,
 * bit 2 a change in the state flow registered in slot 1, bit 4 a new view model and bit 8 a full
 * refresh. executeBindings rebinds the switches on bit 2, 4 or 8, sets the toolbar title and back
 * click only on bit 8, and always flushes the included toolbar binding last.
 */
package app.databinding;

import android.content.res.Resources;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import androidx.lifecycle.LifecycleOwner;

import callback.ClickListener;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.hk.dordarex.BR;
import com.hk.dordarex.mine.vm.NotifySettingsUiState;
import com.hk.dordarex.mine.vm.NotifySettingsVm;
import com.hk.quademex.mvvm.BaseViewModel;
import com.cyberia.gartelin.R;

import kotlinx.coroutines.flow.StateFlow;
import widget.BooleanCallback;
import widget.ViewBinders;

public class MineSettingsBinding extends NotifySettingsBinding implements ClickListener.ClickHandler {

    public static final IncludedLayouts sIncludes = new IncludedLayouts(5);

    static {
        // The toolbar layout is included under the root (index 0) and lands in bindings slot 4,
        // which the constructor casts to SecondaryToolbarBinding.
        sIncludes.setIncludes(0, new String[]{"layout_cw_secondary_toolbar"}, new int[]{4},
                new int[]{R.layout.layout_cw_secondary_toolbar});
    }

    public final ClickListener mClickCallback;
    /**
     * Starts at -1 so all bits are set until the constructor's invalidateAll replaces it with 8.
     */
    public long dirtyFlags = -1L;

    public MineSettingsBinding(DataBindingComponent bindingComp, View rootView) {
        this(bindingComp, rootView, ViewDataBinding.mapBindings(bindingComp, rootView, 5, sIncludes, null));
    }

    private MineSettingsBinding(DataBindingComponent bindingComp, View rootView, Object[] bindings) {
        // Slot 4 holds the included toolbar binding, slots 1 to 3 the switches and slot 0 the
        // root.
        super(bindingComp, rootView, (SecondaryToolbarBinding) bindings[4], (SwitchMaterial) bindings[2], (SwitchMaterial) bindings[3], (SwitchMaterial) bindings[1]);

        setContainedBinding(this.toolbarInclude);

        ((ConstraintLayout) bindings[0]).setTag(null);
        this.reviewCommentSwitch.setTag(null);
        this.reviewReplySwitch.setTag(null);
        this.subscribeUpdateSwitch.setTag(null);
        setRootTag(rootView);
        // The single callback built here is the one given to the toolbar back click.
        this.mClickCallback = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included toolbar gets the same lifecycle owner, so anything it observes follows this
        // screen's lifecycle.
        this.toolbarInclude.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final void setVm(NotifySettingsVm viewModel) {
        this.vm = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 4L;
        }
        notifyPropertyChanged(BR.vm);
        requestRebind();
    }

    @Override
    public final void onClick(int sourceId) {
        NotifySettingsVm vm = this.vm;
        // A back tap before a view model is set is ignored; otherwise the view model's finish is
        // called.
        if (vm != null) {
            vm.finish();
        }
    }

    @Override
    public final void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        NotifySettingsVm vm = this.vm;
        StateFlow stateFlow = null;

        boolean isReviewComment = false;
        boolean isReviewReply = false;
        boolean isSubscribeUpdate = false;
        BooleanCallback rplLsn = null;
        BooleanCallback subLsn = null;
        BooleanCallback cmtLsn = null;

        // Mask 14 is bits 2, 4 and 8. With no view model the flow is null, slot 1 is registered
        // with null, and all three switches are bound unchecked with null listeners. After setVm
        // alone the snapshot is 4: this block runs and the switches are rebound, but the toolbar
        // block below is skipped.
        if ((flags & 14L) != 0) {
            if (vm != null) {
                rplLsn = vm.getReviewReplyListener();
                subLsn = vm.getSubscribeUpdateListener();
                cmtLsn = vm.getReviewCommentListener();
                stateFlow = vm.getState();
            }
            ViewDataBindingKtx.updateStateFlowRegistration(this, 1, stateFlow);

            NotifySettingsUiState uiState = stateFlow != null ? (NotifySettingsUiState) stateFlow.getValue() : null;
            if (uiState != null) {
                isReviewComment = uiState.getReviewCommentChecked();
                isReviewReply = uiState.getReviewReplyChecked();
                isSubscribeUpdate = uiState.getSubscribeUpdateChecked();
            }
        }

        // Title and back click are set only on a full refresh, since neither depends on the view
        // model.
        if ((flags & 8L) != 0) {
            this.toolbarInclude.setOnBackClick(this.mClickCallback);
            Resources res = getRoot().getResources();
            this.toolbarInclude.setTitle(res.getString(R.string.cw_notify_settings));
        }

        if ((flags & 14L) != 0) {
            ViewBinders.bindSwitch(this.reviewCommentSwitch, isReviewComment, cmtLsn);
            ViewBinders.bindSwitch(this.reviewReplySwitch, isReviewReply, rplLsn);
            ViewBinders.bindSwitch(this.subscribeUpdateSwitch, isSubscribeUpdate, subLsn);
        }

        // Runs the toolbar's own pending bindings on every pass, whatever bits were set.
        executeBindingsOn(this.toolbarInclude);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) return true;
        }
        // Also counts as pending when only the included toolbar has work, so a flush still reaches
        // it.
        if (this.toolbarInclude.hasPendingBindings()) return true;
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 8L;
        }
        // A full refresh reaches the toolbar too, so it redraws along with this screen.
        this.toolbarInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the toolbar and slot 1 the state flow; each marks its own bit only for
        // whole-object notifications (BR._all).
        if (localFieldId == 0) {
            SecondaryToolbarBinding includedToolbar = (SecondaryToolbarBinding) object;
            if (fieldId != BR._all) return false;
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        } else if (localFieldId == 1) {
            StateFlow state = (StateFlow) object;
            if (fieldId != BR._all) return false;
            synchronized (this) {
                this.dirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // vm is the only variable; any other id returns false.
        if (BR.vm == variableId) {
            setVm((NotifySettingsVm) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

}
