/*
 * Connects the wallpaper detail fragment layout to a SubscribeDetailViewModel and to an included
 * bottom bar binding, bottomSkin, which it drives as a child. executeBindings reads the model's ui
 * StateFlow, sets the bottom bar's variables and visibility, the status view and the reply input,
 * then runs the child's pending bindings in the same pass. Four listener objects send the status
 * retry, the bottom bar's subscribe and write-review taps and an image tap back into the view
 * model. Dirty bits, guarded by synchronizing on this, track a bottom bar change, a state
 * emission, a new view model and a full rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBindingKtx;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import callback.DetailActions;
import callback.ClickListener;
import com.hk.ralnevan.ApmClickTrail;
import com.hk.dordarex.BR;
import com.hk.dordarex.base.mvvm.NavigationViewModel;
import com.hk.dordarex.subscribe.vm.SubscribeDetailViewModel;
import com.hk.dordarex.subscribe.vm.SubscribeTaskAction;
import com.hk.dordarex.subscribe.vm.WallpaperDetailUiState;
import com.hk.quademex.mvvm.BaseViewModel;
import com.hk.quademex.utils.ClickDebounceUtils;
import com.hk.ui.binding.PageLoadState;
import com.hk.ui.widget.BottomInputView;
import com.hk.ui.widget.PageStatusBinder;
import com.hk.ui.widget.PageStatusView;
import com.cyberia.gartelin.R;

import kotlinx.coroutines.flow.StateFlow;

public class WallpaperDetailBinding extends FragmentWallpaperDetailBinding implements DetailActions.RefreshHandler,
    ClickListener.ClickHandler {

    /**
     * Declares that slot 0, the root, contains the bottom bar layout whose binding goes into slot
     * 4 of the six-slot array that mapBindings fills.
     */
    public static final IncludedLayouts INCLUDES = new IncludedLayouts(6);
    public static final SparseIntArray VIEW_IDS;
    // bit 0: bottom bar, bit 1: ui state, bit 2: view model, bit 3: full rebind
    public long mDirtyFlags = -1L;
    public final FrameLayout rootLayout;
    /**
     * Here the ids follow the suffixes: 1 is the status view retry, 2 the subscribe tap and 3 the
     * write-review tap, all handled by onRefresh; 4 is the image tap handled by onClick.
     */
    public final DetailActions mCallback3;
    public final ClickListener mCallback4;
    public final DetailActions mCallback2;
    public final DetailActions mCallback1;

    static {
        INCLUDES.setIncludes(0, 
            new String[]{"layout_wallpaper_detail_bottom_bar"},
            new int[]{4},
            new int[]{R.layout.layout_wallpaper_detail_bottom_bar});
        VIEW_IDS = new SparseIntArray();
        // rvDetail has no binding expression and is reached only through its id, in slot 5.
        VIEW_IDS.put(R.id.rvDetail, 5);
    }

    public WallpaperDetailBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, INCLUDES, VIEW_IDS));
    }

    private WallpaperDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (WallpaperDetailBottomBarBinding) bindings[4]
            , (ImageView) bindings[3]
            , (PageStatusView) bindings[1]
            , (BottomInputView) bindings[2]
            , (RecyclerView) bindings[5]
            );
        // Registers bottomSkin as a child binding of this one.
        setContainedBinding(this.bottomSkin);
        this.wallpaperImage.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.statusView.setTag(null);
        this.inputView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new DetailActions(this, 3);
        mCallback4 = new ClickListener(this, 4);
        mCallback2 = new DetailActions(this, 2);
        mCallback1 = new DetailActions(this, 1);
        // Also invalidates bottomSkin, so both bindings start fully dirty and the first pass
        // attaches every listener.
        invalidateAll();
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on, so the child binding follows the same lifecycle as this one.
        bottomSkin.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final void setViewModel(SubscribeDetailViewModel ViewModel) {
        // Stored before setting bit 0x4, so the rebind it requests binds against this model.
        this.wallpaperViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public final void onRefresh(int sourceId) {
        switch(sourceId) {
            case 2: {
                {
                    // localize variables for thread safety
                    SubscribeDetailViewModel viewModel = this.wallpaperViewModel;
                    if (viewModel != null) {
                        // Subscribe tap from the bottom bar dispatches a SubscribeTaskAction built
                        // with 0; the write-review tap in case 3 builds one with 1.
                        viewModel.dispatchDialogAction(new SubscribeTaskAction(viewModel, 0));
                    }
                }
                break;
            }
            // Retry from statusView refreshes with false.
            case 1: {
                {
                    // localize variables for thread safety
                    SubscribeDetailViewModel viewModel = this.wallpaperViewModel;
                    if (viewModel != null) {
                        viewModel.loadDetails(false);
                    }
                }
                break;
            }
            case 3: {
                {
                    // localize variables for thread safety
                    SubscribeDetailViewModel viewModel = this.wallpaperViewModel;
                    if (viewModel != null) {
                        viewModel.dispatchDialogAction(new SubscribeTaskAction(viewModel, 1));
                    }
                }
                break;
            }
        }
    }
    @Override
    public final void onClick(int sourceId) {
        // localize variables for thread safety
        boolean viewModelJavaLangObjectNull = false;
        // Only the image listener reaches here, so the id is not checked; any tap finishes through
        // the view model when one is set.
        SubscribeDetailViewModel viewModel = this.wallpaperViewModel;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.finish();
        }
    }
    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SubscribeDetailViewModel viewModel = this.wallpaperViewModel;
        // Mask 0xe covers state, view model and full rebind but not bit 0x1, so a change reported
        // by the bottom bar binding alone recomputes nothing here and only leads to the child's
        // own pass at the end.
        long stateDirty = dirtyFlags & 0xeL;
        // Applied only when something under 0xe is dirty, and in that case it is always
        // overwritten below.
        int barVisibility = View.VISIBLE;
        boolean barEnabled;
        boolean secondActive;
        String label;
        boolean firstActive;
        String statusMessage;
        PageLoadState loadState;
        boolean inputVisible;
        int inputVisibility;
        if (stateDirty != 0L) {
            StateFlow uiState;
            if (viewModel != null) {
                uiState = viewModel.getUiState();
            } else {
                uiState = null;
            }
            // Registers the StateFlow under local field id 1; field 0 belongs to the bottom bar
            // binding.
            ViewDataBindingKtx.updateStateFlowRegistration(this, 1, uiState);
            WallpaperDetailUiState value;
            if (uiState != null) {
                value = (WallpaperDetailUiState) uiState.getValue();
            } else {
                value = null;
            }
            if (value != null) {
                barEnabled = value.getBottomBarVisible();
                secondActive = value.getWriteReviewVisible();
                label = value.getSubscribeBtnText();
                firstActive = value.getSubscribed();
                statusMessage = value.getPageStatusMessage();
                loadState = value.getPageLoadState();
                inputVisible = value.getReplyInputVisible();
            } else {
                // Without a model or state, every flag is false, so both the bar and the input end
                // up GONE.
                label = null;
                statusMessage = null;
                loadState = null;
                inputVisible = false;
                firstActive = false;
                barEnabled = false;
                secondActive = false;
            }
            if (stateDirty != 0L) {
                // The 0x20 bit marks the bar as enabled and is the bit the show-bar check below
                // tests.
                if (barEnabled) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 0xeL) != 0L) {
                dirtyFlags |= inputVisible ? 0x80L : 0x40L;
            }
            inputVisibility = inputVisible ? View.VISIBLE : View.GONE;
        } else {
            label = null;
            statusMessage = null;
            loadState = null;
            inputVisible = false;
            firstActive = false;
            // Defaults that are never written to views, because the updates below run only under
            // the same 0xe mask.
            inputVisibility = View.VISIBLE;
            barEnabled = false;
            secondActive = false;
        }
        boolean showBar;
        // The bar shows only when it is enabled and the input is hidden. For example, enabled with
        // inputVisible true gives barContent GONE and inputView VISIBLE; enabled with the input
        // hidden gives the reverse.
        if ((0x20L & dirtyFlags) != 0L) {
            showBar = !inputVisible;
        } else {
            showBar = false;
        }
        long bindDirty = dirtyFlags & 0xeL;
        if (bindDirty != 0L) {
            if (!barEnabled) {
                showBar = false;
            }
            if (bindDirty != 0L) {
                dirtyFlags |= showBar ? 0x200L : 0x100L;
            }
            barVisibility = showBar ? View.VISIBLE : View.GONE;
        }
        // Values reach bottomSkin through its variable setters; its views change when
        // executeBindingsOn runs at the end of this pass.
        if ((dirtyFlags & 0xeL) != 0L) {
            this.bottomSkin.getRoot().setVisibility(barVisibility);
            this.bottomSkin.setSubscribeBtnText(label);
            this.bottomSkin.setSubscribed(firstActive);
            this.bottomSkin.setWriteReviewVisible(secondActive);
            // The status view gets mCallback1, so its retry reaches onRefresh with id 1.
            PageStatusBinder.bindState(this.statusView, loadState, statusMessage, mCallback1);
            this.inputView.setVisibility(inputVisibility);
        }
        // Only a full rebind attaches listeners: the bottom bar receives the DetailActions objects
        // as variables, and wallpaperImage gets the wrapped click listener through the debounce
        // hook.
        if ((dirtyFlags & 0x8) != 0) {
            this.bottomSkin.setOnSubscribeClick(mCallback2);
            this.bottomSkin.setOnWriteReviewClick(mCallback3);
            ClickDebounceUtils.hookSetOnClickListener(this.wallpaperImage, ApmClickTrail.wrap(mCallback4));
        }
        // Runs the child's pending bindings on every pass, after its variables were set above, so
        // changes made here reach the bottom bar's views in the same pass.
        executeBindingsOn(this.bottomSkin);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Also pending when only the child has work.
        return bottomSkin.hasPendingBindings();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        // Invalidates the child too, so a full rebind here also rebinds every view of the bottom
        // bar.
        bottomSkin.invalidateAll();
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object _mutableObject, int bitField_moduleid_auto_gen) {
        // Field 0 is bottomSkin and field 1 the ui StateFlow; each marks its own bit only on a
        // whole-object change and otherwise reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeVm((WallpaperDetailBottomBarBinding) _mutableObject, bitField_moduleid_auto_gen);
            case 1 :
                return onChangeViewModelState((StateFlow) _mutableObject, bitField_moduleid_auto_gen);
        }
        return false;
    }
    private boolean onChangeVm(WallpaperDetailBottomBarBinding Vm, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelState(StateFlow ViewModelState, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only vm is accepted; any other id returns false.
        if (BR.vm == variableId) {
            setViewModel((SubscribeDetailViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

}
