package databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBindingKtx;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import app.databinding.BindPhoneBinding;
import app.databinding.SecondaryToolbarBinding;
import callback.ClickListener;

import com.cyberia.gartelin.R;
import com.hk.dordarex.BR;
import com.hk.dordarex.mine.vm.BindPhoneUiState;
import com.hk.dordarex.mine.vm.PhoneVerifyVm;
import com.hk.quademex.utils.ClickDebounceUtils;
import com.hk.ralnevan.ApmClickTrail;

import effect.BindPhoneEffect;
import kotlinx.coroutines.flow.StateFlow;
import widget.ViewBinders;

/**
 * Binds the bind-phone screen (fragment_bind_phone), built by com.hk.dordarex.DataBinderMapperImpl.
 * Clicks go to the view model by callback id: 1 back, 2 dial code, 3 send code, 4 submit.
 * Dirty bits: 0x1 toolbar, 0x2 ui state flow, 0x4 vm, 0x8 full rebind.
 */
public class FragmentBindPhoneBinding extends BindPhoneBinding implements ClickListener.ClickHandler {

    public static final IncludedLayouts sIncludes;

    static {
        // The root, slot 0, includes the toolbar layout into slot 6; slots 1 to 5 are tagged views.
        sIncludes = new IncludedLayouts(7);
        sIncludes.setIncludes(0,
                new String[] {"layout_cw_secondary_toolbar"},
                new int[] {6},
                new int[] {R.layout.layout_cw_secondary_toolbar});
    }

    public final ClickListener mCallback1;
    public final ClickListener mCallback2;
    public final ClickListener mCallback3;
    public final ClickListener mCallback4;

    public long mDirtyFlags = -1L;

    public FragmentBindPhoneBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, null));
    }

    private FragmentBindPhoneBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (SecondaryToolbarBinding) bindings[6], (TextView) bindings[1],
                (EditText) bindings[2], (EditText) bindings[3], (TextView) bindings[4],
                (AppCompatButton) bindings[5]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.tvDialCode.setTag(null);
        this.phoneInput.setTag(null);
        this.codeInput.setTag(null);
        this.tvSendCode.setTag(null);
        this.btnSubmit.setTag(null);
        setContainedBinding(this.toolbar);
        setRootTag(root);
        mCallback1 = new ClickListener(this, 1);
        mCallback2 = new ClickListener(this, 2);
        mCallback3 = new ClickListener(this, 3);
        mCallback4 = new ClickListener(this, 4);
        invalidateAll();
    }

    @Override
    public final void setVm(PhoneVerifyVm vm) {
        this.vm = vm;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.vm);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((PhoneVerifyVm) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return toolbar.hasPendingBindings();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (fieldId != BR._all || (localFieldId != 0 && localFieldId != 1)) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= localFieldId == 0 ? 0x1L : 0x2L;
        }
        return true;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PhoneVerifyVm vm = this.vm;
        String dialCodeDisplay = null;
        String codeButtonText = null;
        boolean codeButtonEnabled = false;
        boolean submitEnabled = false;
        if ((dirtyFlags & 0xeL) != 0) {
            StateFlow<BindPhoneUiState> uiStateFlow = vm != null ? vm.getUiStateFlow() : null;
            ViewDataBindingKtx.updateStateFlowRegistration(this, 1, uiStateFlow);
            BindPhoneUiState uiState = uiStateFlow != null ? uiStateFlow.getValue() : null;
            if (uiState != null) {
                dialCodeDisplay = uiState.getDialCodeDisplay();
                codeButtonText = uiState.getCodeButtonText();
                codeButtonEnabled = uiState.getCodeButtonEnabled();
                submitEnabled = uiState.getSubmitEnabled();
            }
        }
        if ((dirtyFlags & 0x8L) != 0) {
            this.toolbar.setOnBackClick(mCallback1);
            this.toolbar.setTitle(getRoot().getResources().getString(R.string.bind_phone_title));
            ClickDebounceUtils.hookSetOnClickListener(this.tvDialCode, ApmClickTrail.wrap(mCallback2));
            ClickDebounceUtils.hookSetOnClickListener(this.tvSendCode, ApmClickTrail.wrap(mCallback3));
            ClickDebounceUtils.hookSetOnClickListener(this.btnSubmit, ApmClickTrail.wrap(mCallback4));
        }
        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(this.tvDialCode, dialCodeDisplay);
            TextViewBindingAdapter.setText(this.tvSendCode, codeButtonText);
            this.tvSendCode.setEnabled(codeButtonEnabled);
            this.btnSubmit.setEnabled(submitEnabled);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            ViewBinders.bindTextWatcher(this.phoneInput, vm != null ? vm.getPhoneCallback() : null);
            ViewBinders.bindTextWatcher(this.codeInput, vm != null ? vm.getVerifyCodeCallback() : null);
        }
        executeBindingsOn(this.toolbar);
    }

    @Override
    public final void onClick(int sourceId) {
        PhoneVerifyVm vm = this.vm;
        // A click while no view model is set does nothing.
        if (vm == null) {
            return;
        }
        switch (sourceId) {
            case 1:
                vm.finish();
                break;
            case 2:
                // Only overseas users may pick another dial code.
                BindPhoneUiState uiState = vm.getUiStateFlow().getValue();
                if (uiState.getDialCodeSelectable()) {
                    vm.sendEffect(new BindPhoneEffect.PhoneCodeRequestEffect(vm.getPhoneInfo()));
                }
                break;
            case 3:
                vm.sendVerifyCode();
                break;
            case 4:
                vm.bindPhone();
                break;
        }
    }
}
