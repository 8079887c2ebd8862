/*
 * Fills the VIP card on the profile screen from the MineUiState held in a MineVm's UI state flow,
 * and routes taps on the card and its call-to-action to that view model. setViewModel, flow
 * emissions and invalidateAll each set a bit in mDirtyFlags and request a rebind. executeBindings
 * later reads and clears those bits, re-registers the flow observer, and writes texts, colors,
 * backgrounds and card visibility from the current state. Click listeners are installed only on a
 * pass that carries the invalidate-all bit, and both dispatch through onClick by source id. Access
 * to the dirty flags is guarded by synchronizing on this binding.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.card.MaterialCardView;
import com.hk.ralnevan.ApmClickTrail;
import com.hk.dordarex.BR;
import com.hk.dordarex.base.mvvm.NavigationViewModel;
import com.hk.dordarex.mine.vm.MineUiState;
import com.hk.dordarex.mine.vm.MineVm;
import com.hk.quademex.utils.ClickDebounceUtils;
import com.cyberia.gartelin.R;

import callback.ClickListener;
import kotlinx.coroutines.flow.StateFlow;

public class ProfileVipCardBindingImpl extends ProfileVipCardBinding implements ClickListener.ClickHandler {
    /**
     * Maps view ids to fixed slots 5 to 15 of the array built by mapBindings. For example,
     * dividerVert1 lands in slot 12, which the constructor passes on as dividerVert1.
     */
    public static final SparseIntArray indexByViewId;

    static {
        indexByViewId = new SparseIntArray();
        indexByViewId.put(R.id.ivVipCrown, 5);
        indexByViewId.put(R.id.tvVipMark, 6);
        indexByViewId.put(R.id.dividerBenefits, 7);
        indexByViewId.put(R.id.ivBenefitAlbum, 8);
        indexByViewId.put(R.id.ivBenefitHd, 9);
        indexByViewId.put(R.id.ivBenefitAuto, 10);
        indexByViewId.put(R.id.tvBenefitAlbum, 11);
        indexByViewId.put(R.id.dividerVert1, 12);
        indexByViewId.put(R.id.tvBenefitHd, 13);
        indexByViewId.put(R.id.dividerVert2, 14);
        indexByViewId.put(R.id.tvBenefitAuto, 15);
    }

    // views
    @NonNull
    public final MaterialCardView mboundView0;
    @NonNull
    public final ConstraintLayout mboundView1;
    // listeners
    public final ClickListener mCallback5;
    public final ClickListener mCallback6;

    public ProfileVipCardBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 16 covers slots 0 to 15: the card root, its inner ConstraintLayout, the title, the
        // subtitle and the CTA take slots 0 to 4, and the ids in indexByViewId take slots 5 to 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, null, indexByViewId));
    }
    private ProfileVipCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 4, 7, 12, 14, 3 and 2 must line up with the base constructor's parameters: the
        // CTA, the three dividers, the subtitle and the title.
        super(bindingComponent, root
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[14]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // The bound views' tags are cleared once mapBindings has used them to place each view in
        // its slot.
        this.ctaButton.setTag(null);
        this.mboundView0 = (MaterialCardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.subtitleText.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new ClickListener(this, 1);
        mCallback6 = new ClickListener(this, 2);
        // Schedules the first pass, which fills the views and installs the click listeners.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
                // This is an assignment, not an OR, so pending bits are replaced by 0x4. That bit
                // lies inside the 0x7 mask, so the pass still refreshes every view as well as the
                // listeners.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero bit means a pass is still owed that executeBindings has not yet cleared.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void setViewModel(MineVm ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 triggers a full refresh of the views but, unlike 0x4, does not reinstall the
            // click listeners.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the UI state flow registered in executeBindings; any other id reports
        // no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelUiStateFlow((StateFlow) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelUiStateFlow(StateFlow ViewModelUiStateFlow, int fieldId) {
        // Only the whole-object notification id marks the flow dirty; returning true asks the
        // library to schedule a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change that arrives during binding sets
            // fresh bits and causes another pass, rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MineVm viewModel = mViewModel;
        java.lang.String viewModelUiStateVipCardCtaText = null;
        int viewModelUiStateVipCardCtaOutlineCwVipCtaOutlineTextCwVipCtaText = 0;
        MineUiState viewModelUiState = null;
        int viewModelUiStateJavaLangObjectNullViewVISIBLEViewGONE = 0;
        Drawable ctaButtonGetDrawableViewModelUiStateVipCardCtaOutlineBgVipCardCtaOutlineBgVipCardCta = null;
        java.lang.String viewModelUiStateVipCardSubtitle = null;
        boolean viewModelUiStateVipCardCtaOutline = false;
        Drawable mboundView1GetDrawableViewModelUiStateVipCardActiveBgProfileVipCardBgProfileVipCardInactive = null;
        java.lang.String viewModelUiStateVipCardTitle = null;
        StateFlow viewModelUiStateFlow = null;
        boolean viewModelUiStateVipCardActive = false;
        boolean viewModelUiStateJavaLangObjectNull = false;

        // Any of the three source bits (0x1 flow, 0x2 view model, 0x4 invalidate-all) recomputes
        // every value below from scratch.
        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read viewModel.uiStateFlow
                    viewModelUiStateFlow = viewModel.getUiStateFlow();
                }
                // Re-registered on every pass so the observer follows the flow of whichever view
                // model is current, including after setViewModel swaps it.
                ViewDataBindingKtx.updateStateFlowRegistration(this, 0, viewModelUiStateFlow);

                if (viewModelUiStateFlow != null) {
                    // read viewModel.uiStateFlow.getValue()
                    viewModelUiState = (MineUiState) viewModelUiStateFlow.getValue();
                }

                // When the state is null, every value keeps its default from above: null texts and
                // false flags. The card is then hidden, with the inactive background and the
                // non-outline CTA resources.
                if (viewModelUiState != null) {
                    // read viewModel.uiStateFlow.getValue().vipCardActive
                    viewModelUiStateVipCardActive = viewModelUiState.getVipCardActive();
                    // read viewModel.uiStateFlow.getValue().vipCardTitle
                    viewModelUiStateVipCardTitle = viewModelUiState.getVipCardTitle();
                    // read viewModel.uiStateFlow.getValue().vipCardCtaOutline
                    viewModelUiStateVipCardCtaOutline = viewModelUiState.getVipCardCtaOutline();
                    // read viewModel.uiStateFlow.getValue().vipCardCtaText
                    viewModelUiStateVipCardCtaText = viewModelUiState.getVipCardCtaText();
                    // read viewModel.uiStateFlow.getValue().vipCardSubtitle
                    viewModelUiStateVipCardSubtitle = viewModelUiState.getVipCardSubtitle();
                    viewModelUiStateJavaLangObjectNull = true;
                }
            // These bits mark the branch taken in the local copy only; the view writes below test
            // just 0x7 and 0x4.
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelUiStateJavaLangObjectNull) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelUiStateVipCardActive) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelUiStateVipCardCtaOutline) {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x8L;
                }
            }

                // read viewModel.uiStateFlow.getValue() != null ? View.VISIBLE : View.GONE
                viewModelUiStateJavaLangObjectNullViewVISIBLEViewGONE = viewModelUiStateJavaLangObjectNull ? android.view.View.VISIBLE : android.view.View.GONE;
                // read viewModel.uiStateFlow.getValue().vipCardActive ? bg_profile_vip_card : bg_profile_vip_card_inactive
                mboundView1GetDrawableViewModelUiStateVipCardActiveBgProfileVipCardBgProfileVipCardInactive = AppCompatResources.getDrawable(mboundView1.getContext(), viewModelUiStateVipCardActive ? R.drawable.bg_profile_vip_card : R.drawable.bg_profile_vip_card_inactive);
                // read viewModel.uiStateFlow.getValue().vipCardCtaOutline ? cw_vip_cta_outline_text : cw_vip_cta_text
                viewModelUiStateVipCardCtaOutlineCwVipCtaOutlineTextCwVipCtaText = ViewDataBinding.getColorFromResource(ctaButton, viewModelUiStateVipCardCtaOutline ? R.color.cw_vip_cta_outline_text : R.color.cw_vip_cta_text);
                // read viewModel.uiStateFlow.getValue().vipCardCtaOutline ? bg_vip_card_cta_outline : bg_vip_card_cta
                ctaButtonGetDrawableViewModelUiStateVipCardCtaOutlineBgVipCardCtaOutlineBgVipCardCta = viewModelUiStateVipCardCtaOutline ? AppCompatResources.getDrawable(ctaButton.getContext(), R.drawable.bg_vip_card_cta_outline) : AppCompatResources.getDrawable(ctaButton.getContext(), R.drawable.bg_vip_card_cta);
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {
            // For example, vipCardCtaOutline true gives bg_vip_card_cta_outline with
            // cw_vip_cta_outline_text; false gives bg_vip_card_cta with cw_vip_cta_text.
            this.ctaButton.setBackground(ctaButtonGetDrawableViewModelUiStateVipCardCtaOutlineBgVipCardCtaOutlineBgVipCardCta);
            TextViewBindingAdapter.setText(this.ctaButton, viewModelUiStateVipCardCtaText);
            this.ctaButton.setTextColor(viewModelUiStateVipCardCtaOutlineCwVipCtaOutlineTextCwVipCtaText);
            // The whole card is VISIBLE only when a MineUiState is present, and GONE otherwise,
            // such as before any view model is set.
            this.mboundView0.setVisibility(viewModelUiStateJavaLangObjectNullViewVISIBLEViewGONE);
            // vipCardActive true selects bg_profile_vip_card; false selects
            // bg_profile_vip_card_inactive.
            this.mboundView1.setBackground(mboundView1GetDrawableViewModelUiStateVipCardActiveBgProfileVipCardBgProfileVipCardInactive);
            TextViewBindingAdapter.setText(this.subtitleText, viewModelUiStateVipCardSubtitle);
            TextViewBindingAdapter.setText(this.titleText, viewModelUiStateVipCardTitle);
        }
        // Only a pass carrying 0x4 installs the listeners: the CTA gets source id 2 and the card
        // root id 1, each wrapped by ApmClickTrail and set through ClickDebounceUtils.
        if ((dirtyFlags & 0x4L) != 0) {
            ClickDebounceUtils.hookSetOnClickListener(this.ctaButton, ApmClickTrail.wrap(mCallback6));
            ClickDebounceUtils.hookSetOnClickListener(this.mboundView0, ApmClickTrail.wrap(mCallback5));
        }
    }
    // callback impls
    @Override
    public final void onClick(int sourceId) {
        // Both source ids call showDefaultDialog, so tapping the CTA or the card itself behaves
        // the same.
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                // viewModel
                MineVm viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.showDefaultDialog();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // viewModel
                MineVm viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.showDefaultDialog();
                }
                break;
            }
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only the vm variable is accepted; any other id returns false and leaves the binding
        // unchanged, and a value that is not a MineVm throws in the cast.
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setViewModel((MineVm) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

}
