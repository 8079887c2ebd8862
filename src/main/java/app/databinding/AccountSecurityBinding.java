/*
 * Binds an account-management screen: it reads a UI state from the view model's StateFlow into
 * three text views and two visibility toggles, wires click listeners and drives an included
 * secondary toolbar. Pending work is kept as bits in mDirtyFlags: 0x1 for a toolbar change, 0x2
 * for a new state value, 0x4 for a new view model and 0x8 for a full invalidation. setViewModel,
 * onFieldChange and invalidateAll set bits and request a rebind. executeBindings then takes and
 * clears the bits and refreshes only the groups they select. Clicks reach onClick as numeric ids
 * and are routed to the view model, and are ignored when there is none.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import callback.ClickListener;
import com.hk.ralnevan.ApmClickTrail;
import com.hk.dordarex.BR;
import com.hk.dordarex.base.mvvm.NavigationViewModel;
import com.hk.dordarex.mine.vm.AccountManagementUiState;
import com.hk.dordarex.mine.vm.AccountManagementVm;
import com.hk.quademex.mvvm.BaseViewModel;
import com.hk.quademex.utils.ClickDebounceUtils;
import com.cyberia.gartelin.R;

import effect.AccountEffect;
import kotlinx.coroutines.flow.StateFlow;

public class AccountSecurityBinding extends AccountManagementBinding implements ClickListener.ClickHandler {
    /**
     * Eleven binding slots. The root in slot 0 includes the toolbar layout, whose binding lands in
     * slot 9.
     */
    public static final IncludedLayouts INCLUDES;
    /**
     * Views found by resource id rather than by binding tag. The title goes to slot 10, which the
     * constructor reads into a local and does not keep.
     */
    public static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = new IncludedLayouts(11);
        INCLUDES.setIncludes(0, new String[]{"layout_cw_secondary_toolbar"},
            new int[]{9}, new int[]{R.layout.layout_cw_secondary_toolbar});
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.tvAccountSecurityTitle, 10);
    }

    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x8. It is
     * read and written only under this object's monitor.
     */
    public long mDirtyFlags = -1L;
    // listeners
    public final ClickListener accountClickListener;
    /**
     * The id given to each listener at construction is what onClick switches on: 4 for
     * accountClickListener (cancel-account effect), 3 here (change-password route), 1 for the
     * toolbar back (finish) and 2 for bindPhoneListener (bind-phone route).
     */
    public final ClickListener changePasswordListener;
    public final ClickListener toolbarBackListener;
    public final ClickListener bindPhoneListener;

    /**
     * Maps the inflated tree into an 11-entry array laid out as INCLUDES and VIEWS_WITH_IDS
     * describe, then hands it to the private constructor.
     */
    public AccountSecurityBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, INCLUDES, VIEWS_WITH_IDS));
    }
    private AccountSecurityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot indices decide which view fills which superclass field, so they must match the
        // slots the mapping assigns for this layout.
        super(bindingComponent, root
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[2]
            , (SecondaryToolbarBinding) bindings[9]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            );
        TextView accountSecurityTitle = (TextView) bindings[10];
        // Clears the tags that were used to locate views during mapping.
        this.sectionAccount.setTag(null);
        this.sectionPassword.setTag(null);
        this.sectionPhone.setTag(null);
        this.sectionSocial.setTag(null);
        // mark this binding as the container of the included toolbar binding
        ViewDataBinding includedBinding = this.footerInclude;
        if (includedBinding != null) {
            setContainedBinding(includedBinding);
        }
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.accountLabel.setTag(null);
        this.phoneText.setTag(null);
        this.statusText.setTag(null);
        this.emailText.setTag(null);
        setRootTag(root);
        // listeners
        this.accountClickListener = new ClickListener(this, 4);
        this.changePasswordListener = new ClickListener(this, 3);
        this.toolbarBackListener = new ClickListener(this, 1);
        this.bindPhoneListener = new ClickListener(this, 2);
        // Schedules the first full bind, so listeners, title and state are all applied once the
        // binding first executes.
        invalidateAll();
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner to the included toolbar so values it observes follow the same
        // lifecycle as this binding's.
        this.footerInclude.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final boolean hasPendingBindings() {
        // Own flags are checked under the lock and the toolbar's pending state afterwards, so work
        // pending in either one reports true.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (footerInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because a full invalidation already selects every group
                // that the other bits would.
                mDirtyFlags = 0x8L;
        }
        // The toolbar is invalidated as well, so its views refresh in the same pass as this
        // binding's.
        footerInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public final void setViewModel(com.hk.dordarex.mine.vm.AccountManagementVm Vm) {
        // Stored before the flag is raised, so the pass triggered by 0x4 reads the new model from
        // mViewModel.
        this.mViewModel = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.vm);
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids match the slots used at registration: 0 for the included toolbar and 1
        // for the account StateFlow registered in executeBindings. Returning true tells the base
        // class to schedule a rebind, and unknown ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeFooterInclude((SecondaryToolbarBinding) object, fieldId);
            case 1 :
                return onChangeVmAccountStateFlow((StateFlow) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFooterInclude(SecondaryToolbarBinding FooterInclude, int fieldId) {
        // Only a whole-object change (BR._all) marks the toolbar bit. Any other field id returns
        // false and causes no rebind.
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmAccountStateFlow(StateFlow VmAccountStateFlow, int fieldId) {
        // A new StateFlow value arrives as BR._all and sets 0x2, which falls inside the 0xe mask
        // that executeBindings checks.
        if (fieldId == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and resets under the lock, so a change that arrives during binding sets fresh
        // bits and leads to another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmAccountStateFlowCancelAccountDesc = null;
        com.hk.dordarex.mine.vm.AccountManagementVm vm = this.mViewModel;
        java.lang.String vmAccountStateFlowPasswordDesc = null;
        boolean vmAccountStateFlowHasBoundPhone = false;
        StateFlow vmAccountStateFlow = null;
        java.lang.String vmAccountStateFlowBindPhoneDesc = null;
        com.hk.dordarex.mine.vm.AccountManagementUiState vmAccountStateFlowGetValue = null;
        // These defaults stand when the model, flow or value is null. The texts are then set to
        // null and hasBoundPhone stays false, so sectionSocial and accountLabel become GONE.
        int vmAccountStateFlowHasBoundPhoneVisibility = View.VISIBLE;

        // 0xe is 0x2|0x4|0x8: a new state value, a new model or a full invalidation. For example,
        // setViewModel sets 0x4, and 0x4 & 0xe is nonzero, so the flow is read again. A
        // toolbar-only change (0x1) gives 0x1 & 0xe = 0 and skips this group.
        if ((dirtyFlags & 0xeL) != 0) {

                if (vm != null) {
                    // read vm.accountStateFlow
                    vmAccountStateFlow = vm.getAccountStateFlow();
                }
                // Registers the flow under local field 1, so later emissions reach
                // onChangeVmAccountStateFlow. It is called with whatever flow was just read, null
                // included.
                ViewDataBindingKtx.updateStateFlowRegistration(this, 1, vmAccountStateFlow);

                if (vmAccountStateFlow != null) {
                    // read vm.accountStateFlow.getValue()
                    vmAccountStateFlowGetValue = (AccountManagementUiState) vmAccountStateFlow.getValue();
                }

                if (vmAccountStateFlowGetValue != null) {
                    // read vm.accountStateFlow.getValue().cancelAccountDesc
                    vmAccountStateFlowCancelAccountDesc = vmAccountStateFlowGetValue.getCancelAccountDesc();
                    // read vm.accountStateFlow.getValue().hasBoundPhone
                    vmAccountStateFlowHasBoundPhone = vmAccountStateFlowGetValue.getHasBoundPhone();
                    // read vm.accountStateFlow.getValue().bindPhoneDesc
                    vmAccountStateFlowBindPhoneDesc = vmAccountStateFlowGetValue.getBindPhoneDesc();
                    // read vm.accountStateFlow.getValue().passwordDesc
                    vmAccountStateFlowPasswordDesc = vmAccountStateFlowGetValue.getPasswordDesc();
                }
            if((dirtyFlags & 0xeL) != 0) {
                if(vmAccountStateFlowHasBoundPhone) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

                // the phone rows are hidden when no phone is bound
                vmAccountStateFlowHasBoundPhoneVisibility = ((vmAccountStateFlowHasBoundPhone) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // Only invalidateAll sets 0x8, so listeners and the toolbar title are applied on full
        // invalidations and not on ordinary state updates.
        if ((dirtyFlags & 0x8L) != 0) {
            ClickDebounceUtils.hookSetOnClickListener(this.sectionAccount, ApmClickTrail.wrap(this.bindPhoneListener));
            ClickDebounceUtils.hookSetOnClickListener(this.sectionPassword, ApmClickTrail.wrap(this.accountClickListener));
            ClickDebounceUtils.hookSetOnClickListener(this.sectionPhone, ApmClickTrail.wrap(this.changePasswordListener));
            this.footerInclude.setOnBackClick(this.toolbarBackListener);
            // The title text is looked up from the root view's resources on each full bind.
            this.footerInclude.setTitle(getRoot().getResources().getString(R.string.cw_account_management));
        }
        // Uses the values computed in the first block; the same mask guarantees they were read
        // during this pass.
        if ((dirtyFlags & 0xeL) != 0) {
            this.sectionSocial.setVisibility(vmAccountStateFlowHasBoundPhoneVisibility);
            this.accountLabel.setVisibility(vmAccountStateFlowHasBoundPhoneVisibility);
            TextViewBindingAdapter.setText(this.phoneText, vmAccountStateFlowBindPhoneDesc);
            TextViewBindingAdapter.setText(this.statusText, vmAccountStateFlowCancelAccountDesc);
            TextViewBindingAdapter.setText(this.emailText, vmAccountStateFlowPasswordDesc);
        }
        // Runs the toolbar's own pending bindings, including the back listener and title set
        // above, within this pass.
        executeBindingsOn(footerInclude);
    }

    @Override
    public final void onClick(int sourceId) {
        // vm != null
        boolean vmJavaLangObjectNull = false;
        com.hk.dordarex.mine.vm.AccountManagementVm vm = this.mViewModel;

        // With no view model, every click id is ignored.
        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {

            switch(sourceId) {
                case 4: {
                    vm.sendEffect(AccountEffect.CancelAccount.INSTANCE);
                    break;
                }
                case 3: {
                    // The request callback does nothing with the request and just returns Unit.
                    vm.navigateTo("/change_password", request -> kotlin.Unit.INSTANCE);
                    break;
                }
                case 1: {
                    vm.finish();
                    break;
                }
                case 2: {
                    vm.navigateTo("/bind_phone", request -> kotlin.Unit.INSTANCE);
                    break;
                }
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only the vm variable is handled here. Any other id returns false so the caller knows it
        // was not set.
        if (BR.vm == variableId) {
            setViewModel((com.hk.dordarex.mine.vm.AccountManagementVm) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

}
