/*
 * Connects the VIP subscribe sheet layout to a VipSubscribeVm. executeBindings reads the view
 * model's ui StateFlow and pushes its texts, pay-mode tab styling, pay-phase visibilities and
 * confirm button state onto the views. Six listener objects route taps and the status view's retry
 * back into the view model. A long of dirty bits, guarded by synchronizing on this, records what
 * changed: setViewModel, a StateFlow emission and invalidateAll each set one bit and request a
 * rebind, and executeBindings takes and clears them in one step.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBindingKtx;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import callback.DetailActions;
import callback.ClickListener;
import com.hk.ralnevan.ApmClickTrail;
import com.hk.dordarex.BR;
import com.hk.dordarex.base.env.EnvKey;
import com.hk.dordarex.base.env.EnvSelector;
import com.hk.dordarex.base.env.Region;
import com.hk.dordarex.vip.vm.VipEffect;
import com.hk.dordarex.vip.vm.VipSubscribePayPhase;
import com.hk.dordarex.vip.vm.VipSubscribeUiState;
import com.hk.dordarex.vip.vm.VipSubscribeVm;
import com.hk.quademex.mvvm.BaseViewModel;
import com.hk.quademex.utils.ClickDebounceUtils;
import com.hk.ui.binding.PageLoadState;
import com.hk.ui.widget.PageStatusBinder;
import com.hk.ui.widget.PageStatusView;
import com.cyberia.gartelin.R;

import kotlin.text.StringsKt;
import kotlinx.coroutines.flow.StateFlow;

/**
 * Handles both the ClickListener and the DetailActions callbacks itself, telling sources apart by
 * the integer each listener object was created with.
 */
public class VipSheetBinding extends VipSubscribeSheetBinding implements ClickListener.ClickHandler,
    DetailActions.RefreshHandler
{

    /**
     * Maps ids of views that take part in no binding expression to slots 16 to 24 of the
     * 25-element array that mapBindings fills; slots 0 to 15 hold the bound views passed to the
     * superclass.
     */
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    // bit 0: ui state, bit 1: view model, bit 2: full rebind
    public long mDirtyFlags = -1L;
    /**
     * The second constructor argument is the id that onClick switches on, and it does not follow
     * the field suffix: mCallback5 uses 4, mCallback6 uses 5 and mCallback4 uses 6.
     */
    public final ClickListener mCallback5;
    public final ClickListener mCallback6;
    public final ClickListener mCallback4;
    public final ClickListener mCallback2;
    /**
     * Passed to PageStatusBinder on every state rebind, so a retry from the status view ends in
     * onRefresh.
     */
    public final DetailActions mCallback1;
    public final ClickListener mCallback3;

    static {
        VIEW_IDS.put(R.id.layoutSheetHead, 16);
        VIEW_IDS.put(R.id.vSheetMarkBg, 17);
        VIEW_IDS.put(R.id.ivSheetCrown, 18);
        VIEW_IDS.put(R.id.tvSheetMark, 19);
        VIEW_IDS.put(R.id.layoutPayMode, 20);
        VIEW_IDS.put(R.id.rvProducts, 21);
        VIEW_IDS.put(R.id.layoutBottomBar, 22);
        VIEW_IDS.put(R.id.layoutFooter, 23);
        VIEW_IDS.put(R.id.tvFooterDot, 24);
    }

    public VipSheetBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, null, VIEW_IDS));
    }

    /**
     * Casts each slot of the mapBindings array to the view type the superclass expects; a layout
     * whose view in a slot has another type fails the cast here.
     */
    private VipSheetBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (TextView) bindings[8]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (FrameLayout) bindings[12]
            , (FrameLayout) bindings[13]
            , (ConstraintLayout) bindings[11]
            , (ConstraintLayout) bindings[1]
            , (PageStatusView) bindings[0]
            , (RecyclerView) bindings[21]
            , (TextView) bindings[7]
            , (TextView) bindings[4]
            , (TextView) bindings[10]
            , (TextView) bindings[15]
            , (TextView) bindings[14]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[9]
            );
        // Clears the tags that mapBindings used to locate these views, now that they are held in
        // fields.
        this.benefitsText.setTag(null);
        this.descriptionText.setTag(null);
        this.legalText.setTag(null);
        this.trialCardFrame.setTag(null);
        this.monthlyPlanLayout.setTag(null);
        this.planCardFrame.setTag(null);
        this.yearlyPlanLayout.setTag(null);
        this.statusView.setTag(null);
        this.subscribeButtonText.setTag(null);
        this.subtitleText.setTag(null);
        this.footerText.setTag(null);
        this.titleText.setTag(null);
        this.monthlyLabel.setTag(null);
        this.monthlyPriceText.setTag(null);
        this.yearlyLabel.setTag(null);
        this.yearlyPriceText.setTag(null);
        // Tags the root with this binding so the binding can later be found from its root view.
        setRootTag(root);
        // listeners
        mCallback5 = new ClickListener(this, 4);
        mCallback6 = new ClickListener(this, 5);
        mCallback4 = new ClickListener(this, 6);
        mCallback2 = new ClickListener(this, 2);
        mCallback1 = new DetailActions(this, 1);
        mCallback3 = new ClickListener(this, 3);
        // Replaces the initial all-ones flags with the full-rebind bit and requests the first
        // pass; it has to follow the listener assignments because that pass wraps and attaches
        // those listener fields.
        invalidateAll();
    }

    /**
     * Stores the view model before setting bit 0x2, so the rebind it requests reads the new model
     * and registers against its StateFlow.
     */
    @Override
    public final void setViewModel(VipSubscribeVm ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    /**
     * Retry from the page status view. mCallback1 is the only DetailActions, so the source id is not
     * checked. Does nothing while no view model is set.
     */
    @Override
    public final void onRefresh(int sourceId) {
        // localize variables for thread safety
        VipSubscribeVm viewModel = this.mViewModel;
        if (viewModel != null) {
            viewModel.observeVipState();
        }
    }

    /**
     * Ids match the views the listeners are attached to in executeBindings: 2 descriptionText, 3
     * legalText, 4 benefitsText, 5 yearlyPriceText, 6 footerText. Any other id does nothing.
     */
    @Override
    public final void onClick(int sourceId) {
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                VipSubscribeVm viewModel = this.mViewModel;
                // Selects cash mode only when it is not already active, so a tap on the active tab
                // sends nothing; the check reads the StateFlow's current value, not the values
                // last bound.
                if (viewModel != null
                        && !viewModel.getUiStateFlow().getValue().getPayModeCash()) {
                    viewModel.updateSelection(true);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                VipSubscribeVm viewModel = this.mViewModel;
                // Mirror of case 2: switches away from cash mode only while cash mode is active.
                if (viewModel != null
                        && viewModel.getUiStateFlow().getValue().getPayModeCash()) {
                    viewModel.updateSelection(false);
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                VipSubscribeVm viewModel = this.mViewModel;
                if (viewModel != null) {
                    // No state check here; whether benefitsText accepts taps follows the enabled
                    // flag bound in executeBindings.
                    viewModel.onPurchaseClick();
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                BaseViewModel baseViewModel = this.mViewModel;
                if (baseViewModel != null) {
                    Region region = EnvSelector.region;
                    EnvKey key = EnvKey.H5_USER_AGREEMENT_URL;
                    // Reads the user agreement URL from the environment table; a blank value sends
                    // no effect, so the tap does nothing.
                    String url = EnvSelector.env.get(key);
                    if (!StringsKt.isBlank(url)) {
                        baseViewModel.sendEffect(new VipEffect.OpenWebPage(url));
                    }
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                BaseViewModel baseViewModel = this.mViewModel;
                if (baseViewModel != null) {
                    Region region = EnvSelector.region;
                    EnvKey key = EnvKey.H5_PRIVACY_POLICY_URL;
                    String url = EnvSelector.env.get(key);
                    // Same flow as case 5 for the privacy policy URL, opened through an
                    // OpenWebPage effect on the view model.
                    if (!StringsKt.isBlank(url)) {
                        baseViewModel.sendEffect(new VipEffect.OpenWebPage(url));
                    }
                }
                break;
            }
        }
    }

    /**
     * Takes and clears the dirty bits under the lock first, so a change that arrives while binding
     * sets fresh bits and schedules another pass instead of being lost. Any of bits 0x1, 0x2 and
     * 0x4 recomputes every state-derived value; bit 0x4 alone also attaches the click listeners.
     */
    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        VipSubscribeVm viewModel = this.mViewModel;
        long stateDirty = dirtyFlags & 0x7L;
        Drawable legalTextBackground;
        int legalTextColor;
        int payingVisibility;
        int successVisibility;
        boolean notProcessing;
        int startedVisibility;
        String subscribeLabel;
        String actionText;
        int notStartedVisibility;
        String yearlyBestLabel;
        String yearlyLabelText;
        int descriptionTextColor;
        String subtitle;
        String statusMessage;
        VipSubscribeUiState value;
        PageLoadState loadState;
        String yearlyCardText;
        Drawable descriptionTextBackground;
        String yearlyBadge;
        if (stateDirty != 0L) {
            StateFlow uiState;
            if (viewModel != null) {
                uiState = viewModel.getUiStateFlow();
            } else {
                uiState = null;
            }
            // Registers the current StateFlow under local field id 0, which is how each emission
            // comes back through onFieldChange as bit 0x1.
            ViewDataBindingKtx.updateStateFlowRegistration(this, 0, uiState);
            if (uiState != null) {
                value = (VipSubscribeUiState) uiState.getValue();
            } else {
                value = null;
            }
            boolean processing;
            VipSubscribePayPhase payPhase;
            boolean firstTabSelected;
            if (value != null) {
                processing = value.getPaying();
                payPhase = value.getPayPhase();
                yearlyBadge = value.getPayProcessTitle();
                yearlyBestLabel = value.getPayProcessDesc();
                subtitle = value.getBottomBarLabel();
                actionText = value.getConfirmText();
                yearlyLabelText = value.getTitle();
                firstTabSelected = value.getPayModeCash();
                subscribeLabel = value.getStatusMeta();
                statusMessage = value.getPageStatusMessage();
                yearlyCardText = value.getPayHint();
                loadState = value.getPageLoadState();
            } else {
                loadState = null;
                yearlyBestLabel = null;
                subtitle = null;
                actionText = null;
                yearlyLabelText = null;
                firstTabSelected = false;
                subscribeLabel = null;
                statusMessage = null;
                yearlyCardText = null;
                processing = false;
                payPhase = null;
                yearlyBadge = null;
            }
            if (stateDirty != 0L) {
                dirtyFlags |= firstTabSelected ? 1380352L : 690176L;
            }
            notProcessing = !processing;
            boolean paySucceeded = payPhase == VipSubscribePayPhase.SUCCESS;
            boolean payStarted = payPhase != VipSubscribePayPhase.NONE;
            boolean payNotStarted = payPhase == VipSubscribePayPhase.NONE;
            boolean paying = payPhase == VipSubscribePayPhase.PAYING;
            // The two pay-mode tabs style opposite ways: with cash mode on, descriptionText gets
            // the active background and primary color while legalText gets no background and the
            // hint color; with it off, the two swap.
            legalTextBackground = firstTabSelected ? null
                    : AppCompatResources.getDrawable(this.legalText.getContext(), R.drawable.bg_vip_pay_mode_tab_active);
            descriptionTextBackground = firstTabSelected
                    ? AppCompatResources.getDrawable(this.descriptionText.getContext(), R.drawable.bg_vip_pay_mode_tab_active)
                    : null;
            legalTextColor = firstTabSelected ? getColorFromResource(this.legalText, R.color.text_hint)
                    : getColorFromResource(this.legalText, R.color.text_primary);
            descriptionTextColor = firstTabSelected ? getColorFromResource(this.descriptionText, R.color.text_primary)
                    : getColorFromResource(this.descriptionText, R.color.text_hint);
            if ((dirtyFlags & 0x7L) != 0L) {
                // The 0x10 bit set when not paying is what allows the confirm-enabled value below
                // to be read at all.
                dirtyFlags |= processing ? 0x8L : 0x10L;
            }
            if ((dirtyFlags & 0x7L) != 0L) {
                dirtyFlags |= paySucceeded ? 0x400L : 0x200L;
            }
            if ((dirtyFlags & 0x7L) != 0L) {
                dirtyFlags |= payStarted ? 0x4000L : 0x2000L;
            }
            if ((dirtyFlags & 0x7L) != 0L) {
                dirtyFlags |= payNotStarted ? 0x100L : 0x80L;
            }
            if ((dirtyFlags & 0x7L) != 0L) {
                dirtyFlags |= paying ? 0x40L : 0x20L;
            }
            // Visibility uses the raw View constants, 0 for VISIBLE and 8 for GONE. For example,
            // phase PAYING shows trialCardFrame and planCardFrame and hides the two plan layouts;
            // SUCCESS shows monthlyPlanLayout and planCardFrame; NONE shows only yearlyPlanLayout.
            successVisibility = paySucceeded ? 0 : 8;
            startedVisibility = payStarted ? 0 : 8;
            notStartedVisibility = payNotStarted ? 0 : 8;
            payingVisibility = paying ? 0 : 8;
        } else {
            // Nothing state-related is dirty here, so these defaults are never written to views;
            // the view updates below run only under the same 0x7 mask.
            legalTextColor = 0;
            statusMessage = null;
            startedVisibility = 0;
            descriptionTextColor = 0;
            loadState = null;
            notStartedVisibility = 0;
            subtitle = null;
            successVisibility = 0;
            payingVisibility = 0;
            actionText = null;
            value = null;
            descriptionTextBackground = null;
            subscribeLabel = null;
            legalTextBackground = null;
            yearlyBadge = null;
            notProcessing = false;
            yearlyLabelText = null;
            yearlyCardText = null;
            yearlyBestLabel = null;
        }
        // Read only when the not-paying bit was set above, so this is false while paying and when
        // there is no state.
        boolean actionEnabled = (dirtyFlags & 0x10L) != 0L && value != null ? value.getConfirmEnabled() : false;
        long bindDirty = dirtyFlags & 0x7L;
        // The button is enabled only when not paying and the state allows confirmation. For
        // example, paying false with confirmEnabled true enables benefitsText; paying true
        // disables it whatever confirmEnabled says.
        boolean buttonEnabled = bindDirty != 0L ? notProcessing ? actionEnabled : false : false;
        if (bindDirty != 0L) {
            this.benefitsText.setEnabled(buttonEnabled);
            TextViewBindingAdapter.setText(this.benefitsText, actionText);
            this.descriptionText.setBackground(descriptionTextBackground);
            this.descriptionText.setTextColor(descriptionTextColor);
            this.legalText.setBackground(legalTextBackground);
            this.legalText.setTextColor(legalTextColor);
            this.trialCardFrame.setVisibility(payingVisibility);
            this.monthlyPlanLayout.setVisibility(successVisibility);
            this.planCardFrame.setVisibility(startedVisibility);
            this.yearlyPlanLayout.setVisibility(notStartedVisibility);
            PageStatusBinder.bindState(this.statusView, loadState, statusMessage, mCallback1);
            // Text views are filled from getters whose names differ from the view names, for
            // example titleText shows the pay process title and yearlyLabel the sheet title.
            TextViewBindingAdapter.setText(this.subscribeButtonText, subscribeLabel);
            TextViewBindingAdapter.setText(this.subtitleText, subtitle);
            TextViewBindingAdapter.setText(this.titleText, yearlyBadge);
            TextViewBindingAdapter.setText(this.monthlyLabel, yearlyBestLabel);
            TextViewBindingAdapter.setText(this.monthlyPriceText, yearlyCardText);
            TextViewBindingAdapter.setText(this.yearlyLabel, yearlyLabelText);
        }
        // Only a full rebind attaches the handlers, each wrapped by ApmClickTrail and set through
        // ClickDebounceUtils; state changes never re-attach them, since the listener objects are
        // final.
        if ((dirtyFlags & 0x4) != 0) {
            ClickDebounceUtils.hookSetOnClickListener(this.benefitsText, ApmClickTrail.wrap(mCallback5));
            ClickDebounceUtils.hookSetOnClickListener(this.descriptionText, ApmClickTrail.wrap(mCallback2));
            ClickDebounceUtils.hookSetOnClickListener(this.legalText, ApmClickTrail.wrap(mCallback3));
            ClickDebounceUtils.hookSetOnClickListener(this.footerText, ApmClickTrail.wrap(mCallback4));
            ClickDebounceUtils.hookSetOnClickListener(this.yearlyPriceText, ApmClickTrail.wrap(mCallback6));
        }
    }

    /**
     * Any set bit counts as pending.
     */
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
    public final void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, so bits already pending collapse into the
                // full-rebind bit, which recomputes everything anyway.
                mDirtyFlags = 0x4L;
        }
        super.requestRebind();
    }

    /**
     * Local field 0 is the ui StateFlow registered in executeBindings; changes on any other field
     * are reported as not handled.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object _mutableObject, int bitField_moduleid_auto_gen) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelState((StateFlow) _mutableObject, bitField_moduleid_auto_gen);
        }
        return false;
    }
    private boolean onChangeViewModelState(StateFlow ViewModelState, int fieldId) {
        // Only a whole-object change marks bit 0x1; returning true tells the caller that a rebind
        // is needed.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Accepts only the vm variable; any other id returns false so the caller knows nothing was set
     * here.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setViewModel((VipSubscribeVm) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

}
