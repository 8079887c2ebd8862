/*
 * Binds the change-password screen to a ChangePasswordVm and to the ui state that the view model
 * exposes as a StateFlow. Setters and change callbacks only set bits in mDirtyFlags and then call
 * requestRebind. executeBindings snapshots those bits and updates only the views the set bits
 * affect. The included secondary toolbar is a child binding: invalidation, lifecycle owner and
 * pending-binding checks are passed on to it, and it is flushed at the end of every bind pass.
 * Clicks on the toolbar back action, tvTitle and btnSubmit come back through onClick with ids 1 to
 * 3, which call the view model.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import callback.ClickListener;

import com.hk.ralnevan.ApmClickTrail;
import com.hk.dordarex.BR;
import com.hk.dordarex.mine.vm.ChangePasswordUiState;
import com.hk.dordarex.mine.vm.ChangePasswordVm;
import com.hk.quademex.mvvm.BaseViewModel;
import com.hk.quademex.utils.ClickDebounceUtils;
import com.cyberia.gartelin.R;

import kotlinx.coroutines.flow.StateFlow;
import widget.StringCallback;
import widget.ViewBinders;

public class ChangePasswordBindingImpl extends ChangePasswordBinding implements ClickListener.ClickHandler {
  public static final ViewDataBinding.IncludedLayouts sIncludes;
  static {
    // Seven view slots. Slot 0 (the root) includes layout_cw_secondary_toolbar, and that included
    // binding lands in slot 6.
    sIncludes = new ViewDataBinding.IncludedLayouts(7);
    sIncludes.setIncludes(0, 
      new String[] {"layout_cw_secondary_toolbar"},
      new int[] {6},
      new int[] {R.layout.layout_cw_secondary_toolbar});
  }
  // listeners
  public final ClickListener mCallback2;
  /**
   * All three listeners are created once in the constructor, but they are attached to views only
   * during a full rebind (bit 3).
   */
  public final ClickListener mCallback1;
  public final ClickListener mCallback3;

  // bit 0: toolbar, bit 1: ui state flow, bit 2: view model, bit 3: full rebind
  public long mDirtyFlags = -1L;

  public ChangePasswordBindingImpl(DataBindingComponent bindingComponent, View root) {
    // mapBindings fills a seven-entry array from the root view and sIncludes, and the private
    // constructor then picks the typed views out of it.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, null));
  }
  private ChangePasswordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot order: 3 tvTitle, 5 btnSubmit, 2 and 4 the old and new password fields, 1 the confirm
    // field, and 6 the toolbar binding.
    super(bindingComponent, root, (TextView) bindings[3], (AppCompatButton) bindings[5], (EditText) bindings[2], (EditText) bindings[4], (EditText) bindings[1], (SecondaryToolbarBinding) bindings[6]);
    // initialize components
    this.tvTitle.setTag(null);
    this.btnSubmit.setTag(null);
    this.etOldPassword.setTag(null);
    this.etNewPassword.setTag(null);
    this.etConfirmPassword.setTag(null);
    // Registers the included toolbar binding as a child of this binding.
    ViewDataBinding containedBinding = this.toolbar;
    if (containedBinding != null) {
      setContainedBinding(containedBinding);
    }
    ((ConstraintLayout) bindings[0]).setTag(null);
    // Tags the root so this binding can be found again from the view.
    setRootTag(root);
    // listeners
    mCallback2 = new ClickListener(this, 2);
    mCallback1 = new ClickListener(this, 1);
    mCallback3 = new ClickListener(this, 3);
    // Marks a full rebind, so the first executeBindings sets listeners, the toolbar title, text
    // watchers and state values together.
    invalidateAll();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0L) {
            return true;
        }
    }
    // A pending change inside the toolbar counts as pending for this binding too, even when its
    // own flags are zero.
    if (toolbar.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // Assigns 8 and drops any other bits, because every check in executeBindings (0xe, 0x8,
        // 0xc) already includes bit 3.
        mDirtyFlags = 8L;
    }
    toolbar.invalidateAll();
    requestRebind();
  }

  @Override
  public final void setViewModel(ChangePasswordVm ViewModel) {
    this.viewModel = ViewModel;
    synchronized(this) {
      // ORs in bit 2 so the callbacks and the state flow are read again from the new view model on
      // the next pass.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.vm);
    requestRebind();
  }

  @Override
  public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    this.toolbar.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field 0 is the toolbar and 1 is the ui state flow, matching the id passed to
    // updateStateFlowRegistration. Any other id is ignored and returns false.
    switch (localFieldId) {
      case 0 :
        return onChangeToolbar((SecondaryToolbarBinding) object, fieldId);
      case 1 :
        return onChangeViewModelUiStateFlow((StateFlow) object, fieldId);
    }
    return false;
  }
  private boolean onChangeToolbar(SecondaryToolbarBinding Toolbar, int fieldId) {
    // Only a whole-object change (BR._all) marks the toolbar dirty; every other field id returns
    // false and sets no bit.
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelUiStateFlow(StateFlow ViewModelUiStateFlow, int fieldId) {
    // Only a whole-object change (BR._all) of the flow sets bit 1, so the next pass reads its
    // current value again.
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      // Flags are copied and cleared under the lock, so a change that arrives during this pass
      // sets fresh bits for the next one instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0L;
    }
    ChangePasswordVm vm = viewModel;
    StateFlow vmUiStateFlow = null;
    ChangePasswordUiState vmUiStateFlowValue = null;
    String vmUiStateFlowCodeButtonText = null;
    StringCallback vmVerifyCodeCallback = null;
    String vmUiStateFlowMaskedPhone = null;
    boolean vmUiStateFlowCodeButtonEnabled = false;
    boolean vmUiStateFlowSubmitEnabled = false;
    StringCallback vmNewPasswordCallback = null;

    // Example: after setViewModel only 0x4 is set. 0x4 & 0xe is non-zero, so state is read and
    // applied. 0x4 & 0xc is non-zero, so the text watchers are rebound. 0x4 & 0x8 is zero, so the
    // click listeners are left alone. A flow emission alone (0x2) updates state views only.
    if ((dirtyFlags & 0xeL) != 0L) {
        if ((dirtyFlags & 0xcL) != 0L && vm != null) {
                    // read vm.verifyCodeCallback
                    vmVerifyCodeCallback = vm.getVerifyCodeCallback();
                    // read vm.newPasswordCallback
                    vmNewPasswordCallback = vm.getNewPasswordCallback();
        }

                // The flow is read again whenever state or view model is dirty. A null view model
                // leaves it null, which unregisters the earlier flow below.
                if (vm != null) {
                    // read vm.uiStateFlow
                    vmUiStateFlow = vm.getUiStateFlow();
                }
        // Replaces any earlier flow registration under local id 1. Later emissions arrive as
        // onFieldChange(1, ...) and set bit 1.
        ViewDataBindingKtx.updateStateFlowRegistration(this, 1, vmUiStateFlow);

                if (vmUiStateFlow != null) {
                    // read vm.uiStateFlow.getValue()
                    vmUiStateFlowValue = (ChangePasswordUiState) vmUiStateFlow.getValue();
                }

                // With no view model or no state value, the defaults stay in place: both enabled
                // flags false and every text null.
                if (vmUiStateFlowValue != null) {
                    vmUiStateFlowSubmitEnabled = vmUiStateFlowValue.getSubmitEnabled();
                    vmUiStateFlowCodeButtonEnabled = vmUiStateFlowValue.getCodeButtonEnabled();
                    vmUiStateFlowCodeButtonText = vmUiStateFlowValue.getCodeButtonText();
                    vmUiStateFlowMaskedPhone = vmUiStateFlowValue.getMaskedPhone();
                }
    }
    if ((dirtyFlags & 0xeL) != 0L) {
            this.tvTitle.setEnabled(vmUiStateFlowCodeButtonEnabled);
            TextViewBindingAdapter.setText(this.tvTitle, vmUiStateFlowCodeButtonText);
            this.btnSubmit.setEnabled(vmUiStateFlowSubmitEnabled);
            TextViewBindingAdapter.setText(this.etConfirmPassword, vmUiStateFlowMaskedPhone);
    }
    if ((dirtyFlags & 0x8L) != 0L) {
            // Clicks on tvTitle and btnSubmit pass through ApmClickTrail.wrap and
            // ClickDebounceUtils before they reach mCallback2 and mCallback3.
            ClickDebounceUtils.hookSetOnClickListener(this.tvTitle, ApmClickTrail.wrap(this.mCallback2));
            ClickDebounceUtils.hookSetOnClickListener(this.btnSubmit, ApmClickTrail.wrap(this.mCallback3));
            this.toolbar.setOnBackClick(this.mCallback1);
            this.toolbar.setTitle(getRoot().getResources().getString(R.string.cw_change_password_item));
    }
    if ((dirtyFlags & 0xcL) != 0L) {
            // Rebinding with a null callback happens when the view model is null, since the
            // callbacks are read only from a non-null vm.
            ViewBinders.bindTextWatcher(this.etOldPassword, vmVerifyCodeCallback);
            ViewBinders.bindTextWatcher(this.etNewPassword, vmNewPasswordCallback);
    }
    // Runs the toolbar's own pending bindings after the title and back listener have been pushed
    // into it.
    executeBindingsOn(this.toolbar);
  }

  // 1: back, 2: send verify code, 3: submit
  @Override
  public final void onClick(int sourceId) {
    // Read once, so a null view model turns every click into a no-op rather than a crash.
    ChangePasswordVm vm = viewModel;
    switch (sourceId) {
      case 1 :
        if (vm != null) {
          vm.finish();
        }
        break;
      case 2 :
        if (vm != null) {
          vm.sendVerifyCode();
        }
        break;
      case 3 :
        if (vm != null) {
          vm.submitPasswordChange();
        }
        break;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
      // Only BR.vm is accepted. Any other variable id returns false so the caller knows it was not
      // set.
      boolean variableSet = true;
      if (BR.vm == variableId) {
          setViewModel((ChangePasswordVm) variable);
      } else {
          variableSet = false;
      }
      return variableSet;
  }

}
