/*
 * Drives the nav rail: it highlights the tab that the view model's ui state selects and turns taps
 * into calls of the view model's tab callback. setViewModel and emissions of the observed
 * StateFlow set dirty bits and schedule a rebind, and executeBindings then reads the current
 * selected tab and marks each tab selected or not. Click listeners are installed only on a full
 * rebind, which the constructor triggers through invalidateAll. Each ClickListener carries a
 * source id that onClick maps to one MainTab.
 */
package app.databinding;

import androidx.databinding.ViewDataBindingKtx;
import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import app.main.MainNavUiState;
import app.main.MainViewModel;

import callback.ClickListener;

import com.hk.ralnevan.ApmClickTrail;
import com.hk.dordarex.BR;
import com.hk.dordarex.view.activity.MainTab;
import com.hk.quademex.utils.ClickDebounceUtils;

import kotlinx.coroutines.flow.StateFlow;
import widget.ViewBinders;

/**
 * 导航栏视觉层 DataBinding Impl（generated）。
 * 负责 tab 高亮与点击分发。
 */
@SuppressWarnings("unchecked")
public class NavRailCompactTabsBindingImpl extends NavRailCompactTabsBinding implements ClickListener.ClickHandler {

        public static final SparseIntArray sViewsWithIds;
        static {
            sViewsWithIds = new  SparseIntArray();
            // Slots 4 to 10 are located by id but not kept as fields; slots 0 to 3 are the
            // container and tabs taken by the constructor.
            sViewsWithIds.put(com.cyberia.gartelin.R.id.navItems, 4);
            sViewsWithIds.put(com.cyberia.gartelin.R.id.ivNavWallpaper, 5);
            sViewsWithIds.put(com.cyberia.gartelin.R.id.tvLabelWallpaper, 6);
            sViewsWithIds.put(com.cyberia.gartelin.R.id.ivNavWelfare, 7);
            sViewsWithIds.put(com.cyberia.gartelin.R.id.tvLabelWelfare, 8);
            sViewsWithIds.put(com.cyberia.gartelin.R.id.ivNavProfile, 9);
            sViewsWithIds.put(com.cyberia.gartelin.R.id.tvLabelProfile, 10);
        }

    public final ClickListener rewardsClickListener;
    public final ClickListener profileClickListener;
    public final ClickListener wallpaperClickListener;

    // 0x4: full rebind, 0x2: vm changed, 0x1: vm ui state emitted
    public long dirtyFlags = -1L;

    public NavRailCompactTabsBindingImpl(DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 11, null, sViewsWithIds));
    }
    private NavRailCompactTabsBindingImpl(DataBindingComponent component, View root, Object[] yarg) {
        // Slot 0 is the container, 1 the wallpaper tab, 2 the welfare tab and 3 the profile tab,
        // matching the super constructor's profile, wallpaper, welfare, container order.
        super(component, root, (LinearLayout) yarg[3], (LinearLayout) yarg[1], (LinearLayout) yarg[2], (LinearLayout) yarg[0]);
        this.profileTab.setTag(null);
        this.wallpaperTab.setTag(null);
        this.welfareTab.setTag(null);
        this.navContainer.setTag(null);
        setRootTag(root);
        // Source ids tie each listener to a case in onClick: 1 wallpaper, 2 rewards on the welfare
        // tab, 3 profile.
        this.rewardsClickListener = new ClickListener(this, 2);
        this.profileClickListener = new ClickListener(this, 3);
        this.wallpaperClickListener = new ClickListener(this, 1);
        // Replaces the initial all-ones flags with 0x4, so the first pass both installs the click
        // listeners and computes the selection.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void setViewModel(MainViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.vm);
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelUiState((StateFlow) object, fieldId);
        }
        return false;
    }
        /**
         * Only a whole-value emission (BR._all) marks 0x1; other field ids return false and
         * schedule nothing.
         */
        private boolean onChangeViewModelUiState(StateFlow viewModelUiState, int fieldId) {
            if (fieldId == BR._all) {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        return false;
        }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MainViewModel vm = this.mViewModel;
        long stateDirty = dirtyFlags & 0x7L;
        boolean profileSelected = false;
        boolean wallpaperSelected;
        boolean rewardsSelected;
        if (stateDirty != 0) {
            MainTab selectedTab = null;
            StateFlow vmUiState;
            if (vm != null) {
                vmUiState = vm.getUiState();
            } else {
                vmUiState = null;
            }
            // Registers the current flow under local field id 0, the id onFieldChange dispatches
            // on, so each later value reaches onChangeViewModelUiState and triggers another pass;
            // the flow is looked up again on every such pass, so after setViewModel the new view
            // model's flow is the one registered.
            ViewDataBindingKtx.updateStateFlowRegistration(this, 0, vmUiState);
            MainNavUiState uiStateValue;
            if (vmUiState != null) {
                uiStateValue = (MainNavUiState) vmUiState.getValue();
            } else {
                uiStateValue = null;
            }
            if (uiStateValue != null) {
                selectedTab = uiStateValue.getSelectedTab();
            }
            // Example: with selectedTab REWARDS only rewardsSelected is true and the welfare tab
            // is highlighted; with a null view model, null state or null tab all three stay false
            // and no tab is selected.
            wallpaperSelected = selectedTab == MainTab.WALLPAPER;
            rewardsSelected = selectedTab == MainTab.REWARDS;
            if (selectedTab == MainTab.PROFILE) {
                profileSelected = true;
            }
        } else {
            // These defaults are never applied, because the selection is only written when
            // stateDirty is non-zero; they only give the locals a value.
            wallpaperSelected = false;
            rewardsSelected = false;
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Each listener is wrapped by ApmClickTrail and set through ClickDebounceUtils; doing
            // this only on a full rebind keeps it from being repeated on every state emission.
            ClickDebounceUtils.hookSetOnClickListener(this.profileTab, ApmClickTrail.wrap(profileClickListener));
            ClickDebounceUtils.hookSetOnClickListener(this.wallpaperTab, ApmClickTrail.wrap(wallpaperClickListener));
            ClickDebounceUtils.hookSetOnClickListener(this.welfareTab, ApmClickTrail.wrap(rewardsClickListener));
        }
        if (stateDirty != 0) {
            // Each tab gets its own flag; exactly one of the three is true when the state names
            // one of these tabs.
            ViewBinders.setSelectedRecursive(this.profileTab, profileSelected);
            ViewBinders.setSelectedRecursive(this.wallpaperTab, wallpaperSelected);
            ViewBinders.setSelectedRecursive(this.welfareTab, rewardsSelected);
        }
    }

    /**
     * A tap sends its tab to vm.onTabSelected. With no vm or no callback it does nothing,
     * and unknown source ids are ignored.
     */
    @Override
    public final void onClick(int sourceId){
        // The view model and its callback are read at tap time, not at bind time, so a tap after
        // setViewModel uses the newest view model even before the next rebind.
        switch(sourceId) {
            case  1: {
                MainViewModel vm = this.mViewModel;
                if (vm != null) {
                    MainTab mainTab = MainTab.WALLPAPER;
                    kotlin.jvm.functions.Function1<MainTab, kotlin.Unit> argFunction = vm.getOnTabSelected();
                    if (argFunction != null) {
                        argFunction.invoke(mainTab);
                    }
                }
                break;
            }
            case  2: {
                MainViewModel vm = this.mViewModel;
                if (vm != null) {
                    MainTab mainTab = MainTab.REWARDS;
                    kotlin.jvm.functions.Function1<MainTab, kotlin.Unit> argFunction = vm.getOnTabSelected();
                    if (argFunction != null) {
                        argFunction.invoke(mainTab);
                    }
                }
                break;
            }
            case  3: {
                MainViewModel vm = this.mViewModel;
                if (vm != null) {
                    MainTab mainTab = MainTab.PROFILE;
                    kotlin.jvm.functions.Function1<MainTab, kotlin.Unit> argFunction = vm.getOnTabSelected();
                    if (argFunction != null) {
                        argFunction.invoke(mainTab);
                    }
                }
                break;
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setViewModel((MainViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

}
