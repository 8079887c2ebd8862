/*
 * Data binding for the carousel screen, built on MyCarouselBinding. The constructor maps the
 * layout into four slots: root, page-status view, included toolbar binding and recycler. It wires
 * two callbacks and schedules a full bind. mDirtyFlags uses four bits: 0x1 toolbar changed, 0x2 ui
 * state flow emitted, 0x4 view model replaced, 0x8 full invalidation. executeBindings snapshots
 * and clears those bits under the lock, then pushes the view model's page status into
 * PageStatusView and, on a full pass, configures the toolbar. Toolbar back clicks call the view
 * model's finish, and page-status refreshes call loadCarouselList.
 */
package app.databinding;

import androidx.databinding.ViewDataBindingKtx;
import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.hk.dordarex.BR;
import com.hk.dordarex.mine.vm.MyCarouselUiState;
import com.hk.dordarex.mine.vm.MyCarouselVm;
import com.hk.quademex.mvvm.BaseViewModel;
import com.hk.ui.binding.PageLoadState;
import com.hk.ui.widget.PageStatusBinder;
import com.hk.ui.widget.PageStatusView;
import com.cyberia.gartelin.R;

import kotlinx.coroutines.flow.StateFlow;

import callback.ClickListener;
import callback.DetailActions;

public class CarouselToolbarBinding extends MyCarouselBinding implements ClickListener.ClickHandler, DetailActions.RefreshHandler {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        // The array has four slots. Slot 0, the root, contains the include whose binding is placed
        // in slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"layout_cw_secondary_toolbar"},
            new int[] {2},
            new int[] {R.layout.layout_cw_secondary_toolbar});
        sViewsWithIds = new SparseIntArray();
        // The recycler has no binding expression, so it gets a plain slot (3) in this ID-to-index
        // table.
        sViewsWithIds.put(R.id.rvCarousel, 3);
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces this with 0x8.
     */
    public long mDirtyFlags = -1L;
    public final ClickListener mCallback2;
    public final DetailActions mCallback3;

    public CarouselToolbarBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the view tree once and returns the slot array the private constructor
        // casts apart.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private CarouselToolbarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (SecondaryToolbarBinding) bindings[2]
            , (PageStatusView) bindings[1]
            , (RecyclerView) bindings[3]
            );
        // link the included toolbar binding back to this binding
        if (statusLayout != null) {
            setContainedBinding(statusLayout);
        }
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.pageStatus.setTag(null);
        setRootTag(root);
        // The ids 1 and 2 reach onClick and onRefresh as callbackArg_0, which both handlers
        // ignore.
        mCallback2 = new ClickListener(this, 1);
        mCallback3 = new DetailActions(this, 2);
        // Ensures the first executeBindings performs a full bind, including the toolbar title.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs. Any pending 0x1, 0x2 or 0x4 bit is dropped, which
                // is harmless because 0x8 alone triggers every block in executeBindings.
                mDirtyFlags = 0x8L;
        }
        // Invalidates the included toolbar too, so both bindings rebind together.
        statusLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included toolbar also counts, even when this binding's own flags are
        // clear.
        if (statusLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void setViewModel(MyCarouselVm ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 falls inside the 0xe mask, so the next pass re-reads the new model's state
            // flow and re-registers it.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.vm);
        requestRebind();
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        statusLayout.setLifecycleOwner(lifecycleOwner);
    }

    // Marks the binding dirty when the included toolbar or the view model's state flow changes.
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the included toolbar, and 1 is the state flow registered in
        // executeBindings. Any other id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeStatusLayout((SecondaryToolbarBinding) object, fieldId);
            case 1 :
                return onChangeViewModelUiStateFlow((StateFlow) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStatusLayout(SecondaryToolbarBinding StatusLayout, int fieldId) {
        // Only whole-object changes (BR._all) mark dirty; any other field id returns false and
        // causes no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x1 is outside both masks, so a toolbar-only change runs just
                    // executeBindingsOn for the toolbar.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelUiStateFlow(StateFlow ViewModelUiStateFlow, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x2 is inside 0xe. Each new flow value therefore re-reads the ui state
                    // and rebinds the page status.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onClick(int callbackArg_0) {
        MyCarouselVm viewModel = this.mViewModel;
        boolean viewModelJavaLangObjectNull = false;
        // Clicks that arrive before a view model is set do nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.finish();
        }
    }

    @Override
    public final void onRefresh(int callbackArg_0) {
        MyCarouselVm viewModel = this.mViewModel;
        boolean viewModelJavaLangObjectNull = false;
        viewModelJavaLangObjectNull = (viewModel) != (null);
        // A refresh that arrives before a view model is set does nothing.
        if (viewModelJavaLangObjectNull) {
            viewModel.loadCarouselList();
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means changes made during this pass set fresh bits
        // for a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // viewModel.uiStateFlow.value
        MyCarouselUiState viewModelUiStateFlowValue = null;
        PageLoadState pageStatusState = null;
        MyCarouselVm viewModel = this.mViewModel;
        // viewModel.uiStateFlow
        StateFlow viewModelUiStateFlow = null;
        String pageStatusMessage = null;

        // 0xe is 0x2 | 0x4 | 0x8. Example: after setViewModel the flags are 0x4, and 0x4 & 0xe =
        // 0x4, so this block runs while the 0x8 block below is skipped.
        if ((dirtyFlags & 0xeL) != 0) {
            if (viewModel != null) {
                viewModelUiStateFlow = viewModel.getUiStateFlow();
            }
            // Registers the current flow under local field id 1, so its emissions come back
            // through onFieldChange case 1.
            ViewDataBindingKtx.updateStateFlowRegistration(this, 1, viewModelUiStateFlow);
            if (viewModelUiStateFlow != null) {
                viewModelUiStateFlowValue = (MyCarouselUiState) viewModelUiStateFlow.getValue();
            }
            // With no view model or no current value, message and state stay null and are still
            // passed to bindState below.
            if (viewModelUiStateFlowValue != null) {
                pageStatusMessage = viewModelUiStateFlowValue.getPageStatusMessage();
                pageStatusState = viewModelUiStateFlowValue.getPageLoadState();
            }
        }
        // Only invalidateAll sets 0x8, so the back callback and title are applied on full rebinds
        // alone.
        if ((dirtyFlags & 0x8L) != 0) {
                this.statusLayout.setOnBackClick(mCallback2);
                this.statusLayout.setTitle(getRoot().getResources().getString(R.string.cw_carousel_wallpapers));
        }
        if ((dirtyFlags & 0xeL) != 0) {
                PageStatusBinder.bindState(this.pageStatus, pageStatusState, pageStatusMessage, mCallback3);
        }
        // Runs the included toolbar's pending bindings on every pass, whichever bits were set.
        executeBindingsOn(statusLayout);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only BR.vm is accepted; any other id returns false and leaves the binding unchanged.
        if (BR.vm == variableId) {
            setViewModel((MyCarouselVm) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

}
