/*
 * Drives a three-tab bottom navigation bar from a MainViewModel. It observes the view model's
 * uiState StateFlow, marks whichever tab matches the selected MainTab as selected, and routes tab
 * clicks back to the view model's onTabSelected callback. Setters and flow emissions only set
 * dirty bits and request a rebind; executeBindings later snapshots those bits and reapplies just
 * the affected parts. Click listeners are installed whenever the full-refresh bit is set, and they
 * read the current view model at click time.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;

import com.google.android.material.card.MaterialCardView;
import com.hk.ralnevan.ApmClickTrail;
import com.hk.dordarex.BR;
import com.hk.dordarex.view.activity.MainTab;
import com.hk.quademex.utils.ClickDebounceUtils;
import com.cyberia.gartelin.R;

import widget.ViewBinders;
import callback.ClickListener;
import app.main.MainNavUiState;
import app.main.MainViewModel;
import kotlinx.coroutines.flow.StateFlow;

public class MainBottomNavBinding extends MainBottomNavTabsBinding implements ClickListener.ClickHandler {

    /**
     * Slots 4 to 10 are views with ids but no expressions; slots 0 to 3 are the card and the three
     * tabs passed to the superclass.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.navItems, 4);
        sViewsWithIds.put(R.id.ivNavWallpaper, 5);
        sViewsWithIds.put(R.id.tvLabelWallpaper, 6);
        sViewsWithIds.put(R.id.ivNavWelfare, 7);
        sViewsWithIds.put(R.id.tvLabelWelfare, 8);
        sViewsWithIds.put(R.id.ivNavProfile, 9);
        sViewsWithIds.put(R.id.tvLabelProfile, 10);
    }

    /**
     * The source ids tie each tab to a MainTab. firstTab fires id 3 (PROFILE), secondTab fires id
     * 1 (WALLPAPER) and thirdTab fires id 2 (REWARDS), which matches the selection mapping in
     * executeBindings.
     */
    public final ClickListener mCallback1;
    public final ClickListener mCallback2;
    public final ClickListener mCallback3;
    /**
     * Starts with all bits set; the constructor's invalidateAll then narrows it to 0x4.
     */
    public long mDirtyFlags = -1L;

    public MainBottomNavBinding(DataBindingComponent bindingComponent, View root) {
        // Eleven slots, with no included layouts.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
    }

    private MainBottomNavBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (LinearLayout) bindings[3], (LinearLayout) bindings[1], (LinearLayout) bindings[2], (MaterialCardView) bindings[0]);

        // Clears the binding tags on the views already captured into fields.
        this.firstTab.setTag(null);
        this.secondTab.setTag(null);
        this.thirdTab.setTag(null);
        this.tabCard.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickListener(this, 3);
        mCallback2 = new ClickListener(this, 1);
        mCallback3 = new ClickListener(this, 2);
        // Invalidating in the constructor schedules the first full pass, which installs the click
        // listeners and the initial selection.
        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 0x4 is the full-refresh bit, included in both the 0x7 and 0x4 masks of
            // executeBindings. The other bits are 0x1 for a uiState emission and 0x2 for a new
            // view model.
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the uiState flow registered in executeBindings; any emission
                // arrives as BR._all and sets 0x1.
                return onChangeViewModelUiState((StateFlow) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelUiState(StateFlow ViewModelUiState, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void setViewModel(MainViewModel ViewModel) {

        // The flow registration moves to the new view model's uiState only on the next
        // executeBindings, when slot 0 is registered again.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.vm);
        requestRebind();
    }

    /**
     * Each source id asks the view model to switch to one fixed tab. A click is dropped when there
     * is no view model or no onTabSelected callback.
     */
    @Override
    public final void onClick(int sourceId) {
        // localize variables for thread safety
        MainTab viewModelSelectTab_0$2 = null;
        MainViewModel viewModel = this.mViewModel;
        MainTab viewModelSelectTab_1$3 = null;
        MainTab viewModelSelectTab_2$4 = null;

        // A sourceId other than 1, 2 or 3 matches no case and does nothing. Each case re-reads
        // onTabSelected, so a callback replaced after binding is still used.
        switch(sourceId) {
                case 1: {
                    if (viewModel != null) {

                    viewModelSelectTab_0$2 = MainTab.WALLPAPER;
                    kotlin.jvm.functions.Function1<MainTab, kotlin.Unit> viewModelPendingRequest = viewModel.getOnTabSelected();
                        if (viewModelPendingRequest != null) {
                            viewModelPendingRequest.invoke(viewModelSelectTab_0$2);
                        }
                    }
                    break;
                }
                case 2: {
                    if (viewModel != null) {

                    viewModelSelectTab_1$3 = MainTab.REWARDS;
                    kotlin.jvm.functions.Function1<MainTab, kotlin.Unit> viewModelPendingRequest1 = viewModel.getOnTabSelected();
                        if (viewModelPendingRequest1 != null) {
                            viewModelPendingRequest1.invoke(viewModelSelectTab_1$3);
                        }
                    }
                    break;
                }
                case 3: {
                    if (viewModel != null) {

                    viewModelSelectTab_2$4 = MainTab.PROFILE;
                    kotlin.jvm.functions.Function1<MainTab, kotlin.Unit> viewModelPendingRequest2 = viewModel.getOnTabSelected();
                        if (viewModelPendingRequest2 != null) {
                            viewModelPendingRequest2.invoke(viewModelSelectTab_2$4);
                        }
                    }
                    break;
                }
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MainTab viewModelUiStateSelectedTab = null;
        MainNavUiState viewModelUiStateGetValue = null;
        boolean viewModelUiStateSelectedTabEqualsWALLPAPER = false;
        boolean viewModelUiStateSelectedTabEqualsPROFILE = false;
        MainViewModel viewModel = this.mViewModel;
        boolean viewModelUiStateSelectedTabEqualsREWARDS = false;
        StateFlow viewModelUiState = null;

        // Any change (flow emission, new view model or full refresh) recomputes the selection. A
        // null view model, null flow value or null selectedTab leaves all three flags false, so no
        // tab is selected.
        if ((dirtyFlags & 0x7L) != 0) {

                    if (viewModel != null) {
                        // read vm.uiState
                        viewModelUiState = viewModel.getUiState();
                    }
                    // Re-registers slot 0 on each pass so that emissions from the current view
                    // model's uiState call onFieldChange; with a null flow nothing is observed
                    // there.
                    ViewDataBindingKtx.updateStateFlowRegistration(this, 0, viewModelUiState);


                    if (viewModelUiState != null) {
                        // read vm.uiState.getValue()
                        viewModelUiStateGetValue = (MainNavUiState) viewModelUiState.getValue();
                    }


                    if (viewModelUiStateGetValue != null) {
                        // read vm.uiState.getValue().selectedTab
                        viewModelUiStateSelectedTab = viewModelUiStateGetValue.getSelectedTab();
                    }


                    // At most one of the three flags can be true, because a single selectedTab
                    // value is compared against three distinct constants.
                    viewModelUiStateSelectedTabEqualsWALLPAPER = (viewModelUiStateSelectedTab) == (MainTab.WALLPAPER);
                    viewModelUiStateSelectedTabEqualsREWARDS = (viewModelUiStateSelectedTab) == (MainTab.REWARDS);
                    if ((viewModelUiStateSelectedTab) == (MainTab.PROFILE)) {
                        viewModelUiStateSelectedTabEqualsPROFILE = true;
                    }
        }

        // Listeners go through the debounce hook and the ApmClickTrail wrapper. They are set only
        // on full refresh, since the callbacks are final and look up the view model when clicked.
        if ((dirtyFlags & 0x4L) != 0) {
            ClickDebounceUtils.hookSetOnClickListener(this.firstTab, ApmClickTrail.wrap(mCallback1));
            ClickDebounceUtils.hookSetOnClickListener(this.secondTab, ApmClickTrail.wrap(mCallback2));
            ClickDebounceUtils.hookSetOnClickListener(this.thirdTab, ApmClickTrail.wrap(mCallback3));
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Example: a selectedTab of PROFILE gives firstTab true and secondTab and thirdTab
            // false; a selectedTab of REWARDS selects only thirdTab.
            ViewBinders.setSelectedRecursive(this.firstTab, viewModelUiStateSelectedTabEqualsPROFILE);
            ViewBinders.setSelectedRecursive(this.secondTab, viewModelUiStateSelectedTabEqualsWALLPAPER);
            ViewBinders.setSelectedRecursive(this.thirdTab, viewModelUiStateSelectedTabEqualsREWARDS);
        }
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only BR.vm is handled; any other variable id returns false.
        if (BR.vm == variableId) {
            setViewModel((MainViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

}
