/*
 * Data-binding implementation for the main activity layout whose only expression forwards a
 * MainViewModel into the included bottom-navigation tabs binding. It tracks dirty state in three
 * bits. Invalidation, pending-binding checks, the lifecycle owner and execution all cascade to
 * that child binding, so a rebind here also flushes the child's pending work.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import androidx.lifecycle.LifecycleOwner;

import com.hk.dordarex.BR;
import com.cyberia.gartelin.R;

import app.main.MainViewModel;

public class MainActivityBinding extends ActivityMainBinding {

    /**
     * Six binding slots in total; the view in slot 0 holds the included view_main_bottom_nav_tabs
     * layout, whose binding lives in slot 1.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(6);
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes.setIncludes(0, new String[] {"view_main_bottom_nav_tabs"}, new int[] {1}, new int[] {R.layout.view_main_bottom_nav_tabs});
        // Maps view ids that carry no expressions to slots 2 to 5, so the mapper can find the
        // guideline and the three fragment containers.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.paneGuideline, 2);
        sViewsWithIds.put(R.id.mainFragmentContainer, 3);
        sViewsWithIds.put(R.id.detailFragmentContainer, 4);
        sViewsWithIds.put(R.id.secondaryFragmentContainer, 5);
    }

    /**
     * Bit 0x1 marks a change reported by the content binding, 0x2 a new view model, and 0x4 a full
     * invalidation. The field starts at zero because nothing in this class sets it at
     * construction.
     */
    public long mDirtyFlags;

    public MainActivityBinding(DataBindingComponent bindingComponent, View root,
            FragmentContainerView detailFragmentContainer, FragmentContainerView mainFragmentContainer,
            ViewDataBinding contentBinding, ConstraintLayout rootLayout, LinearLayout paneLayout,
            FragmentContainerView secondaryFragmentContainer) {
        super(bindingComponent, root, detailFragmentContainer, mainFragmentContainer, contentBinding, rootLayout,
                paneLayout, secondaryFragmentContainer);
    }

    @Override
    public final boolean hasPendingBindings() {
        // Own dirty bits are read under the same lock the setters use; the child is asked outside
        // the lock.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (contentBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so any earlier bits collapse into the full-refresh bit 0x4,
            // which executeBindings treats as covering everything.
            mDirtyFlags = 4;
        }
        contentBinding.invalidateAll();

        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the included content binding, observed as a whole; only BR._all
                // changes mark this binding dirty.
                return onChangeContent((ViewDataBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeContent(ViewDataBinding Content, int fieldId) {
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

        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies BR.vm observers and then schedules a rebind; the view model reaches the child
        // only when executeBindings runs.
        notifyPropertyChanged(BR.vm);
        requestRebind();
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        contentBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot-and-clear under the lock, so setters that race with this pass set fresh
            // bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MainViewModel viewModel = this.mViewModel;
        // Mask 0x6 means the view model changed or everything was invalidated. For example, flags
        // of 0x1 alone (child changed) skip this push but still reach executeBindingsOn. The cast
        // requires contentBinding to be a MainBottomNavTabsBinding.
        if ((dirtyFlags & 0x6L) != 0) {
            ((MainBottomNavTabsBinding) contentBinding).setViewModel(viewModel);
        }
        // Runs the child's own pending bindings within this pass, so the view model pushed above
        // takes effect in the same pass.
        executeBindingsOn(contentBinding);
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only BR.vm is accepted; any other id returns false, so callers can tell the variable
        // does not belong to this layout.
        if (BR.vm == variableId) {
            setViewModel((MainViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

}
