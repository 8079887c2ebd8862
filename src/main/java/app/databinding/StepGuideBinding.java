/*
 * Implements the tutorial step-guide data binding on top of TutorialCenterFragmentBinding, wiring
 * a TutorialViewModel into the icon, title, subtitle and action views. Changes are tracked as bits
 * in mDirtyFlags. Setting the view model, a state-flow emission and invalidateAll each set a bit
 * and request a rebind. executeBindings later takes a snapshot of the bits, clears them and
 * refreshes only the views those bits affect. Clicks on the icon and the title arrive through two
 * ClickListeners with source IDs 1 and 2, which onClick passes on to the view model.
 */
package app.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.ViewDataBindingKtx;
import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.hk.dordarex.BR;
import com.hk.dordarex.base.mvvm.NavigationViewModel;
import com.hk.quademex.mvvm.BaseViewModel;
import com.hk.quademex.utils.UtilsKt;
import com.cyberia.gartelin.R;

import app.base.ApplicationHolder;
import app.config.WallpaperServiceKtKt;
import callback.ClickListener;
import kotlinx.coroutines.flow.StateFlow;
import tutorial.TutorialUiState;
import tutorial.TutorialViewModel;

public class StepGuideBinding extends TutorialCenterFragmentBinding implements ClickListener.ClickHandler {

    /**
     * Maps the IDs of views without binding expressions to their slots in the 18-entry array that
     * mapBindings fills. Slots 0 to 4 hold the root and the four views with expressions, whose
     * tags are cleared in the constructor.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvTitle, 5);
        sViewsWithIds.put(R.id.tvSubTitle, 6);
        sViewsWithIds.put(R.id.lineView, 7);
        sViewsWithIds.put(R.id.tvStep1Badge, 8);
        sViewsWithIds.put(R.id.tvStep1Title, 9);
        sViewsWithIds.put(R.id.tvStep1SubTitle, 10);
        sViewsWithIds.put(R.id.vLine1, 11);
        sViewsWithIds.put(R.id.tvStep2Badge, 12);
        sViewsWithIds.put(R.id.ivSelect, 13);
        sViewsWithIds.put(R.id.vLine2, 14);
        sViewsWithIds.put(R.id.tvStep3Badge, 15);
        sViewsWithIds.put(R.id.tvStep3Title, 16);
        sViewsWithIds.put(R.id.tvStep3SubTitle, 17);
    }
    // listeners
    public final ClickListener mCallback1;
    public final ClickListener mCallback2;

    public StepGuideBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the view tree once and returns every mapped view indexed by slot; the
        // private constructor then unpacks that array.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, null, sViewsWithIds));
    }
    private StepGuideBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the superclass's parameter order rather than slot order: 1, 2, 7, 4,
        // 3, 11, 14.
        super(bindingComponent, root
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            , (View) bindings[7]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (View) bindings[11]
            , (View) bindings[14]
            );
        // Clearing these tags removes the markers that mapBindings used to find the views;
        // setRootTag below records this binding on the root.
        this.ivIcon.setTag(null);
        this.tvTitle.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.tvSubtitle.setTag(null);
        this.tvAction.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickListener(this, 1);
        mCallback2 = new ClickListener(this, 2);
        // Marks every binding dirty, so the first pass also installs the click listeners.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x4 alone enters every refresh block in
                // executeBindings, so any narrower pending bits would add nothing.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work while any dirty bit remains, until executeBindings clears them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void setViewModel(TutorialViewModel ViewModel) {
        // The model is stored before the bit is set and the rebind requested, so the pass that
        // follows reads the new model. notifyPropertyChanged(BR.vm) tells observers that the
        // variable changed.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.vm);
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the state flow that executeBindings registers. Returning true
                // makes the base class schedule a rebind.
                return onChangeViewModelStateFlow((StateFlow) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelStateFlow(StateFlow ViewModelStateFlow, int fieldId) {
        // Only whole-object changes (BR._all) mark the flow dirty; any other field ID is ignored
        // and returns false.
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
        // The snapshot and the reset happen under the same lock, so a change arriving mid-pass
        // sets fresh bits for the next pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTutorialStepSubTitle = null;
        boolean viewModelNextBtnEnabled = false;
        TutorialViewModel viewModel = mViewModel;
        java.lang.String viewModelNextBtnTxt = null;
        TutorialUiState viewModelStateFlowGetValue = null;
        java.lang.String viewModelTutorialStepTitle = null;
        StateFlow viewModelStateFlow = null;
        viewModelStateFlow = viewModel != null ? viewModel.getStateFlow() : null;

        // Any of the three bits re-reads the model. For example, a flow emission alone gives 0x1,
        // which enters this block and also re-registers the flow of the current model.
        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read viewModel.tutorialStepSubTitle
                    viewModelTutorialStepSubTitle = viewModel.getTutorialStepSubTitle();
                    // read viewModel.nextBtnTxt
                    viewModelNextBtnTxt = viewModel.getNextBtnTxt();
                }
            // observe the state flow as local field 0
            ViewDataBindingKtx.updateStateFlowRegistration(this, 0, viewModelStateFlow);
            if (viewModelStateFlow != null) {
                // read viewModel.stateFlow.getValue()
                viewModelStateFlowGetValue = (TutorialUiState) viewModelStateFlow.getValue();
            }
            // With no model or no emitted state yet, the title stays null and the enabled flag
            // stays false.
            if (viewModelStateFlowGetValue != null) {
                viewModelTutorialStepTitle = viewModelStateFlowGetValue.tutorialStepTitle;
                viewModelNextBtnEnabled = viewModelStateFlowGetValue.nextBtnEnabled;
            }
        }
        // Only a full invalidation sets the listeners, so they are installed once after
        // construction and not on each model change. Both go through the debounce hook and the
        // click-trail wrapper.
        if ((dirtyFlags & 0x4L) != 0) {

            com.hk.quademex.utils.ClickDebounceUtils.hookSetOnClickListener(this.ivIcon, com.hk.ralnevan.ApmClickTrail.wrap(this.mCallback1));
            com.hk.quademex.utils.ClickDebounceUtils.hookSetOnClickListener(this.tvTitle, com.hk.ralnevan.ApmClickTrail.wrap(this.mCallback2));
        }
        // Title text and enabled state come from the flow's state, so they refresh on any bit,
        // including a lone 0x1 emission.
        if ((dirtyFlags & 0x7L) != 0) {

            this.tvTitle.setEnabled(viewModelNextBtnEnabled);
            TextViewBindingAdapter.setText(this.tvTitle, viewModelTutorialStepTitle);
        }
        // Subtitle and action text come from model getters rather than the flow, so a 0x1 emission
        // skips them; only a new model (0x2) or a full invalidation (0x4) refreshes them.
        if ((dirtyFlags & 0x6L) != 0) {

            TextViewBindingAdapter.setText(this.tvSubtitle, viewModelTutorialStepSubTitle);
            TextViewBindingAdapter.setText(this.tvAction, viewModelNextBtnTxt);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onClick(int sourceId) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                TutorialViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // With no model bound, an icon click does nothing.
                if (viewModelJavaLangObjectNull) {

                    // Source 1 is the icon, which finishes through the view model.
                    viewModel.finish();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                TutorialViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // With no model bound, a title click does nothing.
                if (viewModelJavaLangObjectNull) {

                    // while the wallpaper service is already running, only tell the user so
                    if (WallpaperServiceKtKt.isWallpaperServiceRunning(ApplicationHolder.getContext())) {
                        UtilsKt.showToast(UtilsKt.getFormattedString(R.string.cw_service_running));
                        return;
                    }
                    // Otherwise the title click navigates to the service-check route, with a
                    // request callback that changes nothing.
                    viewModel.navigateTo("/android_service_check", request -> kotlin.Unit.INSTANCE);
                }
                break;
            }
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.stateFlow
        flag 1 (0x2L): vm
        flag 2 (0x4L): all bindings
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only BR.vm is accepted. Any other ID returns false, telling the caller that this binding
        // has no such variable.
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setViewModel((TutorialViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

}
