/*
 * Binds the main three-pane layout, whose nav rail comes from an included
 * NavRailCompactTabsBinding held in contentBinding. Setting the view model raises a dirty bit and
 * schedules a rebind, and executeBindings then hands the same view model to the included binding
 * and runs its pending work. Invalidation, the pending-work check and the lifecycle owner are all
 * forwarded to the included binding, so the outer and inner bindings stay in step. Changes
 * reported by the included binding come back through onFieldChange under local field id 0.
 */
package app.databinding;

import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import androidx.lifecycle.LifecycleOwner;

import app.main.MainViewModel;

import com.hk.dordarex.BR;
import com.cyberia.gartelin.R;

/**
 * 主界面三栏布局 DataBinding Impl（generated）。
 * 嵌入的 NavRailCompactTabsBinding 位于 contentBinding 槽位，vm 通过它显式赋值。
 */
@SuppressWarnings("unchecked")
public class MainLayoutAltBindingImpl extends ActivityMainBinding {

        public static final ViewDataBinding.IncludedLayouts sIncludes;
        public static final SparseIntArray sViewsWithIds;
        static {
            // Seven binding slots: slot 1 hosts the include of view_main_nav_rail_compact_tabs,
            // whose binding goes to slot 2, and slots 3 to 6 hold the guideline and the three
            // fragment containers registered below.
            sIncludes = new ViewDataBinding.IncludedLayouts(7);
            sIncludes.setIncludes(1, new String [] {"view_main_nav_rail_compact_tabs"}, new int[] {2}, new int[] {R.layout.view_main_nav_rail_compact_tabs});
            sViewsWithIds = new  SparseIntArray();
            sViewsWithIds.put(com.cyberia.gartelin.R.id.paneGuideline, 3);
            sViewsWithIds.put(com.cyberia.gartelin.R.id.mainFragmentContainer, 4);
            sViewsWithIds.put(com.cyberia.gartelin.R.id.detailFragmentContainer, 5);
            sViewsWithIds.put(com.cyberia.gartelin.R.id.secondaryFragmentContainer, 6);
        }

    // 0x4: full rebind, 0x2: vm changed, 0x1: included binding changed
    public long dirtyFlags;

    public MainLayoutAltBindingImpl(DataBindingComponent component, View root, FragmentContainerView detailContainer, FragmentContainerView mainContainer, ViewDataBinding wrappedBinding, ConstraintLayout rootLayout, LinearLayout navLayout, FragmentContainerView secondaryContainer) {
        super(component, root, detailContainer, mainContainer, wrappedBinding, rootLayout, navLayout, secondaryContainer);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // This is an assignment, not an OR: a full rebind replaces whatever bits were pending,
            // and the included binding is invalidated too so it redraws on the same pass.
            dirtyFlags = 0x4L;
        }
        this.contentBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (this.contentBinding.hasPendingBindings()) {
            return true;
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
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.contentBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeContentBinding((ViewDataBinding) object, fieldId);
        }
        return false;
    }
        /**
         * Only a whole-object change of the included binding (BR._all) marks 0x1; any other field
         * id returns false and schedules nothing here.
         */
        private boolean onChangeContentBinding(ViewDataBinding contentBinding, int fieldId) {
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

        // Mask 0x6 covers a new view model or a full rebind; when only 0x1 is set the view model
        // is not reassigned, but the included binding still executes below.
        if ((dirtyFlags & 0x6L) != 0) {

            {
                ((NavRailCompactTabsBinding)this.contentBinding).setViewModel(vm);
            }
        }
        executeBindingsOn(this.contentBinding);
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
