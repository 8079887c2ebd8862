/*
 * Binds the welfare mall screen to a WelfareMallVm. It observes the view model's uiState StateFlow
 * to drive a page status view, gives the earn-list refresh controller to the pull-to-refresh
 * layout, and makes the title clickable. A title click opens a web page whose URL comes from the
 * environment table under H5_SCORE_RULES_URL. The refresh callback passed to the status view asks
 * the view model to reload silently. Both callbacks read the view model at the moment they fire,
 * so they follow later setViewModel calls.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import androidx.recyclerview.widget.RecyclerView;

import callback.ClickListener;
import callback.DetailActions;
import com.hk.ralnevan.ApmClickTrail;
import com.hk.dordarex.BR;
import com.hk.dordarex.base.env.EnvSelector;
import com.hk.dordarex.base.env.EnvKey;
import com.hk.dordarex.base.env.Region;
import com.hk.dordarex.base.mvvm.NavigationViewModel;
import com.hk.dordarex.welfare.vm.WelfareEarnListHolder;
import com.hk.dordarex.welfare.vm.WelfareMallUiState;
import com.hk.dordarex.welfare.vm.WelfareMallVm;
import com.hk.quademex.utils.ClickDebounceUtils;
import com.hk.ui.binding.PageLoadState;
import com.hk.ui.widget.PageStatusBinder;
import com.hk.ui.widget.PageStatusView;
import com.hk.ui.widget.refresh.HkRefreshLayout;
import com.hk.ui.widget.refresh.RefreshSupport;
import com.hk.ui.widget.refresh.RefreshSupportBinderKt;
import com.cyberia.gartelin.R;

import kotlinx.coroutines.flow.StateFlow;

public class WelfareFragmentBinding extends WelfareMallBinding implements ClickListener.ClickHandler, DetailActions.RefreshHandler {

    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only rvMall is listed; slots 0 to 2 are the page status view, the refresh layout and the
        // title, which carry expressions.
        sViewsWithIds.put(R.id.rvMall, 3);
    }

    // views
    public final HkRefreshLayout refreshLayout;
    // listeners
    public final ClickListener mCallback1;
    /**
     * Source id 1 feeds onRefresh and mCallback1 (source 2) feeds onClick; neither handler
     * inspects the id.
     */
    public final DetailActions mCallback2;
    /**
     * Starts fully dirty until invalidateAll narrows it to 0x4. The bits are 0x1 for a uiState
     * emission, 0x2 for a new view model and 0x4 for a full refresh.
     */
    public long mDirtyFlags = -1L;

    public WelfareFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots, with no included layouts.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private WelfareFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (TextView) bindings[2], (PageStatusView) bindings[0], (RecyclerView) bindings[3]);

        this.titleView.setTag(null);
        this.refreshLayout = (HkRefreshLayout) bindings[1];
        this.refreshLayout.setTag(null);
        this.pageStatus.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickListener(this, 2);
            mCallback2 = new DetailActions(this, 1);
        // Schedules the first full pass, which wires the title click and binds the refresh and
        // status views.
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
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the uiState flow registered in executeBindings; each emission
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
    public final void setViewModel(WelfareMallVm ViewModel) {

        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.vm);
        requestRebind();
    }

    @Override
    public final void onClick(int sourceId) {
        // localize variables for thread safety
        NavigationViewModel viewModel = this.mViewModel;

        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // A click with no view model set is ignored.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            Region region = EnvSelector.region;
            EnvKey key = EnvKey.H5_SCORE_RULES_URL;
            // The URL is looked up in EnvSelector.env under the score-rules key at click time, not
            // stored at bind time.
            viewModel.openWebView(EnvSelector.env.get(key));
        }
    }
    @Override
    public final void onRefresh(int sourceId) {
        // localize variables for thread safety
        WelfareMallVm viewModel = this.mViewModel;

        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        // Reached through the DetailActions callback given to PageStatusBinder; with no view model
        // set it does nothing.
        if (viewModelJavaLangObjectNull) {


            viewModel.loadSilently();
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        String viewModelUiStatePageStatusMessage = null;
        PageLoadState viewModelUiStatePageLoadState = null;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        WelfareMallVm viewModel = this.mViewModel;
        WelfareMallUiState viewModelGetUiState = null;
        RefreshSupport viewModelEarnListRefreshController = null;
        StateFlow viewModelUiState = null;
        WelfareEarnListHolder viewModelEarnList = null;

        // Any change re-reads uiState. If the view model, the flow or its value is null, the
        // status view is bound with a null load state and a null message.
        if ((dirtyFlags & 0x7L) != 0) {



                    if (viewModel != null) {
                        // read vm.uiState
                        viewModelUiState = viewModel.getUiState();
                    }
                    // Re-registers slot 0 each pass so that emissions from the current view
                    // model's flow call onFieldChange and set 0x1.
                    ViewDataBindingKtx.updateStateFlowRegistration(this, 0, viewModelUiState);


                    if (viewModelUiState != null) {
                        // read vm.uiState.getValue()
                        viewModelGetUiState = (WelfareMallUiState) viewModelUiState.getValue();
                    }


                    if (viewModelGetUiState != null) {
                        // read vm.uiState.getValue().pageStatusMessage
                        viewModelUiStatePageStatusMessage = viewModelGetUiState.getPageStatusMessage();
                        // read vm.uiState.getValue().pageLoadState
                        viewModelUiStatePageLoadState = viewModelGetUiState.getPageLoadState();
                    }

            // The earn list is read only for a new view model or a full refresh (0x6). For
            // example, flags of 0x1 from a uiState emission skip this block and the
            // bindRefreshSupport call below, leaving the refresh layout as it was.
            if ((dirtyFlags & 0x6L) != 0) {

                    if (viewModel != null) {
                        // read vm.earnList
                        viewModelEarnList = viewModel.getListHolder();
                    }


                    if (viewModelEarnList != null) {
                        // read vm.earnList.refreshController
                        viewModelEarnListRefreshController = viewModelEarnList.getRefreshController();
                    }
            }
        }

        // The title listener is installed on each full refresh, through the debounce hook and the
        // click-trail wrapper.
        if ((dirtyFlags & 0x4L) != 0) {
            ClickDebounceUtils.hookSetOnClickListener(this.titleView, ApmClickTrail.wrap(mCallback1));
        }
        if ((dirtyFlags & 0x6L) != 0) {
            RefreshSupportBinderKt.bindRefreshSupport(refreshLayout, viewModelEarnListRefreshController);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Passes mCallback2 so the status view can call onRefresh with source id 1.
            PageStatusBinder.bindState(pageStatus, viewModelUiStatePageLoadState, viewModelUiStatePageStatusMessage, mCallback2);
        }
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only BR.vm is handled; any other variable id returns false.
        if (BR.vm == variableId) {
            setViewModel((WelfareMallVm) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

}
