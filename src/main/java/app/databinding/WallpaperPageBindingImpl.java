/*
 * Binds a WallpaperAlbumListVm to a page status view and a SafeRecyclerView, driving the status
 * view from the view model's StateFlow. Dirty bits 0x1 (a new state value), 0x2 (a new view model)
 * and 0x4 (a full refresh) are set under the object's lock. Any of them makes executeBindings
 * re-read the state, re-register the flow as local field 0 and pass its page load state to
 * PageStatusBinder.bindState along with a refresh handler. That handler wraps this object, and its
 * onRefresh asks the view model to reload albums.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import androidx.databinding.DataBindingComponent;

import callback.DetailActions;

import com.hk.dordarex.BR;
import com.hk.dordarex.subscribe.vm.WallpaperAlbumListUiState;
import com.hk.dordarex.subscribe.vm.WallpaperAlbumListVm;
import com.hk.ui.binding.PageLoadState;
import com.hk.ui.widget.PageStatusBinder;
import com.hk.ui.widget.PageStatusView;
import com.hk.ui.widget.SafeRecyclerView;
import com.cyberia.gartelin.R;

import kotlinx.coroutines.flow.StateFlow;

public class WallpaperPageBindingImpl extends FragmentWallpaperAlbumListBinding implements DetailActions.RefreshHandler {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The recycler view is found by ID and placed in slot 1; slot 0 is the root.
        sViewsWithIds.put(R.id.rvWallpaperPage, 1);
    }
    public final DetailActions clickHandler;

    public long mDirtyFlags = -1L;

    public WallpaperPageBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Two slots and no included layouts.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }
    private WallpaperPageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[0] is the root view, which is itself the PageStatusView.
        super(bindingComponent, root
            , (PageStatusView) bindings[0]
            , (SafeRecyclerView) bindings[1]
            );
        this.pageStatus.setTag(null);
        setRootTag(root);
        // Created before invalidateAll, so the first pass has a handler to give to bindState.
        clickHandler = new DetailActions(this, 1);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // A full refresh replaces any pending bits with 0x4.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the state registered through ViewDataBindingKtx.updateStateFlowRegistration(this, 0, ...) in j().
                return onChangeViewModelState((StateFlow) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelState(StateFlow ViewModelState, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // A new emission from the registered flow sets 0x1, which the 0x7 mask in
                    // executeBindings treats like any other change.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void setViewModel(WallpaperAlbumListVm ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 also falls under the 0x7 mask, so a new view model leads to a full re-read
            // and a new flow registration.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.vm);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        WallpaperAlbumListUiState ViewModelStateValue = null;
        PageLoadState pageLoadStateGetValuePageLoadState = null;
        WallpaperAlbumListVm viewModel = this.viewModel;
        String emptyHeadline = null;
        StateFlow ViewModelState = null;

        // Any of the three bits enables this block. Example: after setViewModel, dirtyFlags is
        // 0x2, and 0x2 & 0x7 is non-zero. The state flow is then fetched from the new view model
        // and its current value is read.
        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read ViewModel.state
                    ViewModelState = viewModel.getState();
                }
            // Runs even when ViewModelState is null, replacing whatever flow was registered as
            // field 0 before.
            ViewDataBindingKtx.updateStateFlowRegistration(this, 0, ViewModelState);


            if (ViewModelState != null) {
                // read ViewModel.state.getValue()
                ViewModelStateValue = (WallpaperAlbumListUiState) ViewModelState.getValue();
            }


            // A null state value leaves both the load state and the headline null.
            if (ViewModelStateValue != null) {
                // read ViewModel.state.getValue().pageLoadState
                pageLoadStateGetValuePageLoadState = ViewModelStateValue.getPageLoadState();
                emptyHeadline = "";
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Called on every dirty pass, so with no view model or no state value, bindState
            // receives nulls.
            PageStatusBinder.bindState(this.pageStatus, pageLoadStateGetValuePageLoadState, emptyHeadline, clickHandler);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Only this binding's own flags count; there are no included bindings to ask.
            if (mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void onRefresh(int index) {
            // index is not used; a refresh does nothing while the view model is null.
            WallpaperAlbumListVm viewModel = this.viewModel;
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.loadAlbums(false);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setViewModel((WallpaperAlbumListVm) variable);
        } else {
            // Any other variable ID returns false, so the caller knows it was not applied.
            variableSet = false;
        }
        return variableSet;
    }

}
