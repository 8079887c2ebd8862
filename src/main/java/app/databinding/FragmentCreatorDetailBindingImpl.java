/*
 * Concrete creator-detail binding that drives the page status view from the view model's UI state
 * flow and routes header clicks and refreshes into the view model. setViewModel sets dirty bit
 * 0x2, a change on the observed StateFlow sets 0x1, and invalidateAll sets 0x4. executeBindings
 * snapshots and clears these bits and re-reads the flow when any of the three is set. It installs
 * the header click listener only on 0x4. The two listener objects are built with this binding as
 * handler, and its onRefresh and onClick act on whatever view model is current at that moment.
 */
package app.databinding;

import androidx.databinding.ViewDataBindingKtx;
import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.hk.ralnevan.ApmClickTrail;
import com.hk.dordarex.BR;
import com.hk.dordarex.creator.CreatorDetailUiState;
import com.hk.dordarex.creator.CreatorDetailVm;
import com.hk.quademex.mvvm.BaseViewModel;
import com.hk.quademex.utils.ClickDebounceUtils;
import com.hk.ui.binding.PageLoadState;
import com.hk.ui.widget.PageStatusBinder;
import com.hk.ui.widget.PageStatusView;
import com.cyberia.gartelin.R;

import kotlinx.coroutines.flow.StateFlow;

public class FragmentCreatorDetailBindingImpl extends FragmentCreatorDetailBinding implements callback.DetailActions.RefreshHandler, callback.ClickListener.ClickHandler {

        /**
         * Only the content list is located by id, in slot 3. The other three slots are the views
         * whose tags the constructor clears.
         */
        public static final SparseIntArray sViewsWithIds = new SparseIntArray();
        static {
            sViewsWithIds.put(R.id.rv_creator_content, 3);
        }
        // listeners
        public final callback.ClickListener mCallback5;
        /**
         * Refresh listener with source id 1; mCallback5 above is the click listener with source id
         * 2. Both are created once and reused on every rebind.
         */
        public final callback.DetailActions mCallback6;

        public FragmentCreatorDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
            // Scans root into a four-slot array, matching the casts in the private constructor:
            // slot 0 is the ConstraintLayout root, 1 the status view, 2 the header image and 3 the
            // content list.
            this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
        }
        private FragmentCreatorDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
            super(bindingComponent, root
                , (ImageView) bindings[2]
                , (PageStatusView) bindings[1]
                , (RecyclerView) bindings[3]
            );
            // Clears the layout tags on the mapped views. setRootTag then marks root with this
            // binding.
            this.headerImage.setTag(null);
            ((ConstraintLayout) bindings[0]).setTag(null);
            this.pageStatus.setTag(null);
            setRootTag(root);
            // listeners
            mCallback5 = new callback.ClickListener(this, 2);
            // The listeners must exist before invalidateAll below, because the first pass hands
            // them to the header and status views.
            mCallback6 = new callback.DetailActions(this, 1);
            // Replaces the all-ones initial flags with 0x4. That value still passes the 0x7 test,
            // so the first pass both reads the state and installs the header listener.
            invalidateAll();
        }
        @Override
        public final void executeBindings() {
            // The snapshot and clear happen under the lock, so a change arriving mid-pass sets
            // fresh bits and causes another pass instead of being lost.
            long dirtyFlags = 0;
            synchronized(this) {
                dirtyFlags = mDirtyFlags;
                mDirtyFlags = 0;
            }
                    PageLoadState pageStatePageLoadState = null;
                    // Reads the field once, so the whole pass uses one instance even if
                    // setViewModel runs meanwhile.
                    CreatorDetailVm viewmodel = viewModel;
                    StateFlow viewmodelUiStateFlow = null;
                    CreatorDetailUiState pageState = null;
                    String pageStatePageStatusMessage = null;

                    // 0x7 covers a flow change (0x1), a new model (0x2) and a full invalidate
                    // (0x4), and each of them requires re-reading the state.
                    if ((dirtyFlags & 0x7L) != 0) {

                            if (viewmodel != null) {
                                // read viewmodel.uiStateFlow
                                viewmodelUiStateFlow = viewmodel.getUiStateFlow();
                            }

                        // Re-points observer slot 0 at the current flow. With no model it passes
                        // null, so an earlier model's flow no longer marks this binding dirty.
                        ViewDataBindingKtx.updateStateFlowRegistration(this, 0, viewmodelUiStateFlow
                        );

                            // No model, no flow or a null state value each leave the load state
                            // and message null. Those nulls still go to bindState below.
                            if (viewmodelUiStateFlow != null) {
                                // read pageState
                                pageState = (CreatorDetailUiState) viewmodelUiStateFlow.getValue();
                            }


                            if (pageState != null) {
                                // read pageState.pageLoadState
                                pageStatePageLoadState = pageState.getPageLoadState();
                                // read pageState.pageStatusMessage
                                pageStatePageStatusMessage = pageState.getPageStatusMessage();
                            }
                    }
                // Example: setViewModel alone gives flags 0x2, so the state is rebound but this
                // branch is skipped. Only 0x4 from invalidateAll installs the click listener.
                if ((dirtyFlags & 0x4L) != 0) {
                    // The click listener is wrapped by ApmClickTrail.wrap and installed through
                    // ClickDebounceUtils.hookSetOnClickListener, not set directly on the view.
                    ClickDebounceUtils.hookSetOnClickListener(this.headerImage, ApmClickTrail.wrap(mCallback5));
                }
                if ((dirtyFlags & 0x7L) != 0) {
                    // Passes the refresh listener on every state pass, together with the current
                    // load state and message.
                    PageStatusBinder.bindState(this.pageStatus, pageStatePageLoadState, pageStatePageStatusMessage, mCallback6);
                }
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
        public final void invalidateAll() {
            synchronized(this) {
                // Assignment, not OR, so pending 0x1 and 0x2 bits are dropped. That is harmless
                // because 0x4 alone triggers the same state read plus the listener install.
                mDirtyFlags = 0x4L;
            }
            requestRebind();
        }
        @Override
        public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            // Only local id 0, registered in executeBindings, is observed. Any other id reports no
            // change.
            switch (localFieldId) {
                case 0 :
                    return onChangeViewmodelUiStateFlow((StateFlow) object, fieldId);
            }
            return false;
        }
        private boolean onChangeViewmodelUiStateFlow(StateFlow viewmodelUiStateFlow, int fieldId) {
            // Only BR._all sets bit 0x1. Returning true tells the base class this binding became
            // dirty so it schedules a rebind.
            if (fieldId == BR._all) {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            return false;
        }

        @Override
        public final void setViewModel(CreatorDetailVm ViewModel) {
            // The field is written outside the lock, and executeBindings reads it once per pass.
            this.viewModel = ViewModel;
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            // Notifies observers of BR.vm before scheduling the rebind that uses the new model.
            notifyPropertyChanged(BR.vm);
            requestRebind();
        }

        // Listener Stub Implementations
        @Override
        public final void onRefresh(int sourceId) {
            // Reads the model at refresh time. With none set, the refresh is dropped silently.
            CreatorDetailVm vm = viewModel;
            // vm != null
            boolean vmJavaLangObjectNull = false;

            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {
                vm.loadCreatorDetail();
            }
        }
        @Override
        public final void onClick(int sourceId) {
            // A header click finishes through the current model. With no model, nothing happens.
            CreatorDetailVm vm = viewModel;
            // vm != null
            boolean vmJavaLangObjectNull = false;

            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {
                vm.finish();
            }
        }
        // dirty flag
        public long mDirtyFlags = 0xffffffffffffffffL;
        /* flag mapping
            flag 0 (0x1L): viewmodel.getUiStateFlow()
            flag 1 (0x2L): vm
            flag 2 (0x4L): null
        flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only BR.vm is accepted, and any other id returns false and changes nothing. A value of
        // another type makes the cast throw ClassCastException.
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setViewModel((CreatorDetailVm) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

}
