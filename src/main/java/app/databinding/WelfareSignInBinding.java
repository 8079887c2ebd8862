/*
 * Drives the welfare earn screen's sign-in card and page state from a WelfareEarnViewModel.
 * setViewModel sets dirty bit 0x2 and invalidateAll sets 0x4. executeBindings registers the
 * model's state flow at local field 0, so each emission reaches onFieldChange, sets bit 0x1 and
 * requests a rebind. One pass then recolors and re-enables the sign-in button, sets its text and
 * the streak text, binds the page status view, and binds the refresh layout to the adapters'
 * refresh controller. The class also handles the two callbacks it creates: a page refresh that
 * reloads data and a button click that sends a login-required effect.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.hk.ralnevan.ApmClickTrail;
import com.hk.dordarex.BR;
import com.hk.dordarex.welfare.vm.WelfareAction;
import com.hk.dordarex.welfare.vm.WelfareAdapters;
import com.hk.dordarex.welfare.vm.WelfareEarnUiState;
import com.hk.dordarex.welfare.vm.WelfareEarnViewModel;
import com.hk.quademex.utils.ClickDebounceUtils;
import com.hk.ui.binding.PageLoadState;
import com.hk.ui.widget.PageStatusView;
import com.hk.ui.widget.refresh.HkRefreshLayout;
import com.hk.ui.widget.refresh.RefreshSupport;
import com.cyberia.gartelin.R;

import kotlinx.coroutines.flow.StateFlow;

public class WelfareSignInBinding extends FragmentWelfareEarnBinding implements callback.DetailActions.RefreshHandler, callback.ClickListener.ClickHandler {

    /**
     * Views with no expressions but a known id get slots 4 to 8 in the bindings array; the
     * constructor reads slots 0, 1, 2, 3, 6 and 8 of those 9.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.cardSignIn, 4);
        sViewsWithIds.put(R.id.tvSignInTitle, 5);
        sViewsWithIds.put(R.id.rvCheckin, 6);
        sViewsWithIds.put(R.id.tvTaskTitle, 7);
        sViewsWithIds.put(R.id.rvTasks, 8);
    }
    // dirty flag
    public long mDirtyFlags = 0xFFFFFFFFFFFFFFFFL;
    /**
     * Taken from slot 1; it receives the refresh controller in executeBindings.
     */
    public final HkRefreshLayout refreshLayout;
    /**
     * Callback with source id 1, handed to the page status binder, so its action ends in
     * onRefresh.
     */
    public final callback.DetailActions mboundView1;
    /**
     * Callback with source id 2, attached to the sign-in button, so a click ends in onClick.
     */
    public final callback.ClickListener mboundView3;

    public WelfareSignInBinding(DataBindingComponent bindingComponent, View view) {
        // Collects the 9 views into an array, using the tag markers and the id table.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 9, null, sViewsWithIds));
    }

    private WelfareSignInBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The array slots are passed in the order of the parent binding's constructor.
        super(bindingComponent, view, (TextView) bindings[3], (PageStatusView) bindings[0],
                (RecyclerView) bindings[6], (RecyclerView) bindings[8], (TextView) bindings[2]);
        // Clears the layout's marker tags after mapping so the views' tags are free for other use.
        this.titleView.setTag(null);
        this.refreshLayout = (HkRefreshLayout) bindings[1];
        this.refreshLayout.setTag(null);
        this.pageStatus.setTag(null);
        this.pointsText.setTag(null);
        // Tags the root so a later bind on this view finds this binding.
        setRootTag(view);
        // The callbacks are created only after the views are assigned, because they are handed to
        // those views in the first pass.
        mboundView1 = new callback.DetailActions(this, 1);
        mboundView3 = new callback.ClickListener(this, 2);
        // Sets bit 0x4 so the first pass binds everything, including the one-time click hook.
        invalidateAll();
    }

    @Override
    public final void setViewModel(WelfareEarnViewModel viewModel) {
        // Writes the parent's viewModel field, which both handlers and executeBindings read.
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x2 matches masks 0x7 and 0x6, so a new model refreshes both the state views and
            // the refresh controller.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.vm);
        requestRebind();
    }

    @Override
    public final void onRefresh(int sourceId) {
        // A local copy is read once, and with no model the refresh does nothing; sourceId is
        // ignored.
        WelfareEarnViewModel vm = this.viewModel;
        if (vm != null) {
            vm.loadPage(true, com.hk.ui.widget.refresh.RefreshSource.None.INSTANCE);
        }
    }

    @Override
    public final void onClick(int sourceId) {
        WelfareEarnViewModel vm = this.viewModel;
        // signInEnabled is read from the flow's current value at click time, not from the last
        // bound state. With no model or a disabled state, nothing is sent.
        if (vm != null && vm.getUiStateFlow().getValue().getSignInEnabled()) {
            WelfareAction action = new WelfareAction(0, vm);
            // The sign-in action is not run here; it is wrapped in a LoginRequiredEffect and runs
            // only when whoever handles the effect invokes the callback.
            vm.sendEffect(new com.hk.dordarex.base.mvvm.FeatureUiEffect.LoginRequiredEffect(() -> {
                action.invoke();
                return kotlin.Unit.INSTANCE;
            }, true));
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // Replaces the bits with 0x4, which every mask below includes, so the next pass
            // rebinds everything.
            this.mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the state flow registered in executeBindings. Only a change reported as
        // BR._all sets bit 0x1, and returning true makes the base class schedule a rebind.
        if (localFieldId == 0) {
            if (fieldId == BR._all) {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are snapshotted and cleared under the lock, so a flow emission during the
            // pass sets fresh bits and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // vm
        WelfareEarnViewModel vm = this.viewModel;
        // vm.uiState
        WelfareEarnUiState vmUiStateUiState = null;
        // vm.uiState.signInButtonText
        java.lang.String vmUiStateSignInButtonText = null;
        // vm.uiState.pageLoadState
        PageLoadState vmUiStatePageLoadState = null;
        // vm.adapters.refreshController
        RefreshSupport vmAdaptersRefreshController = null;
        // vm.uiState.signInStreakText
        java.lang.String vmUiStateSignInStreakText = null;
        // vm.adapters
        WelfareAdapters vmAdapters = null;
        // vm.uiStateFlow
        StateFlow vmUiStateFlow = null;
        // vm.uiState.signInEnabled
        boolean vmUiStateSignInEnabled = false;
        // vm.uiState.pageStatusMessage
        java.lang.String vmUiStatePageStatusMessage = null;
        Drawable androidDrawableDrawableTitleViewVmUiStateSignInEnabledD = null;
        int androidColorColorJavaLangObjectNullTitleViewTitleViewAndroidColorWhiteVmUiStateSignInEnabled = 0;

        // 0x7 covers a flow emission, a new model or a full invalidation; any of these rereads the
        // state.
        if ((dirtyFlags & 0x7L) != 0) {

                // Adapters are read only for a new model or a full invalidation (0x6). A flow
                // emission alone (0x1) skips them because the adapters are not part of the state.
                if ((dirtyFlags & 0x6L) != 0) {
                    if (vm != null) {
                        // read vm.adapters
                        vmAdapters = vm.getAdapters();
                    }

                    if (vmAdapters != null) {
                        // read vm.adapters.refreshController
                        vmAdaptersRefreshController = vmAdapters.getRefreshController();
                    }
                }

                if (vm != null) {
                    // read vm.uiStateFlow
                    vmUiStateFlow = vm.getUiStateFlow();
                }
                // The registration is renewed on each pass, so it follows whichever model is
                // current and later emissions arrive as local field 0.
                androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 0, vmUiStateFlow);

                if (vmUiStateFlow != null) {
                    // read vm.uiState
                    vmUiStateUiState = (WelfareEarnUiState) vmUiStateFlow.getValue();
                }

                // With no state, the texts stay null and signInEnabled stays false, so the button
                // is shown disabled.
                if (vmUiStateUiState != null) {
                    // read vm.uiState.signInButtonText
                    vmUiStateSignInButtonText = vmUiStateUiState.getSignInButtonText();
                    // read vm.uiState.signInStreakText
                    vmUiStateSignInStreakText = vmUiStateUiState.getSignInStreakText();
                    // read vm.uiState.pageStatusMessage
                    vmUiStatePageStatusMessage = vmUiStateUiState.getPageStatusMessage();
                    // read vm.uiState.pageLoadState
                    vmUiStatePageLoadState = vmUiStateUiState.getPageLoadState();
                    // read vm.uiState.signInEnabled
                    vmUiStateSignInEnabled = vmUiStateUiState.getSignInEnabled();
                }

                if ((dirtyFlags & 0x7L) != 0) {
                    if (vmUiStateSignInEnabled) {
                            dirtyFlags |= 0x50L;
                    }
                    else {
                            dirtyFlags |= 0x28L;
                    }
                }

                // Enabled uses white text, disabled uses the hint color; both are resolved from
                // the button's own context.
                if (vmUiStateSignInEnabled) {
                        androidColorColorJavaLangObjectNullTitleViewTitleViewAndroidColorWhiteVmUiStateSignInEnabled = ViewDataBinding.getColorFromResource(this.titleView, android.R.color.white);
                }
                else {
                        androidColorColorJavaLangObjectNullTitleViewTitleViewAndroidColorWhiteVmUiStateSignInEnabled = ViewDataBinding.getColorFromResource(this.titleView, R.color.text_hint);
                }
                // The background drawable follows the same flag: the normal sign-in background or
                // the disabled one.
                androidDrawableDrawableTitleViewVmUiStateSignInEnabledD = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.titleView.getContext(),
                        vmUiStateSignInEnabled ? R.drawable.bg_welfare_sign_in_btn : R.drawable.bg_welfare_sign_in_btn_disabled);
        }

        // For example, an emission sets only 0x1, and 0x1 & 0x7 is nonzero, so the button, the
        // status view and the streak text update. Because 0x1 & 0x4 and 0x1 & 0x6 are both 0, the
        // click hook and the refresh controller are left alone.
        if ((dirtyFlags & 0x7L) != 0) {
            this.titleView.setBackground(androidDrawableDrawableTitleViewVmUiStateSignInEnabledD);
            this.titleView.setEnabled(vmUiStateSignInEnabled);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, vmUiStateSignInButtonText);
            this.titleView.setTextColor(androidColorColorJavaLangObjectNullTitleViewTitleViewAndroidColorWhiteVmUiStateSignInEnabled);
            // Passes the load state, the message and the refresh callback, so the status view's
            // action can trigger onRefresh.
            com.hk.ui.widget.PageStatusBinder.bindState(this.pageStatus, vmUiStatePageLoadState, vmUiStatePageStatusMessage, this.mboundView1);
            // The streak text goes into pointsText.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.pointsText, vmUiStateSignInStreakText);
        }
        // The click hook needs bit 0x4, which only invalidateAll sets, and the listener object
        // never changes after construction.
        if ((dirtyFlags & 0x4L) != 0) {
            ClickDebounceUtils.hookSetOnClickListener(this.titleView, ApmClickTrail.wrap(this.mboundView3));
        }
        // The refresh controller is rebound only when the model changes or on a full invalidation.
        if ((dirtyFlags & 0x6L) != 0) {
            com.hk.ui.widget.refresh.RefreshSupportBinderKt.bindRefreshSupport(this.refreshLayout, vmAdaptersRefreshController);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only the vm variable belongs to this layout; any other id returns false.
        if (BR.vm == variableId) {
            setViewModel((WelfareEarnViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

}
