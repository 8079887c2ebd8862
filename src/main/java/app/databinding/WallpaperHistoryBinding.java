/*
 * Binds the wallpaper history screen, made of an included secondary toolbar and a grid
 * RecyclerView, to a WallpaperPreviewVm variable. On full refresh it gives the toolbar a back
 * callback and the history title. Pressing back calls finish on whichever view model is set at
 * click time. Invalidation, pending checks, the lifecycle owner and execution all cascade to the
 * toolbar binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import callback.ClickListener;
import com.hk.dordarex.BR;
import com.hk.dordarex.subscribe.vm.WallpaperPreviewVm;
import com.hk.quademex.mvvm.BaseViewModel;
import com.cyberia.gartelin.R;

public class WallpaperHistoryBinding extends HistoryWallpapersBinding implements ClickListener.ClickHandler {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;

    static {
        // Three slots: the root at 0, the included layout_cw_secondary_toolbar at 1 and rvGrid at
        // 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[] {"layout_cw_secondary_toolbar"}, new int[] {1}, new int[] {R.layout.layout_cw_secondary_toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rvGrid, 2);
    }

    public final ClickListener mCallback;
    /**
     * Starts fully dirty, then the constructor's invalidateAll sets it to 0x4. The bits are 0x1
     * for a toolbar change, 0x2 for a new view model and 0x4 for a full refresh.
     */
    public long mDirtyFlags = -1L;

    public WallpaperHistoryBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private WallpaperHistoryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (SecondaryToolbarBinding) bindings[1], (RecyclerView) bindings[2]);

        ViewDataBinding toolbar = this.toolbar;
        if (toolbar != null) {
            // Registers the toolbar as a contained binding so that its changes reach onFieldChange
            // as local field 0.
            setContainedBinding(toolbar);
        }
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the toolbar counts as pending here too.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4;
        }
        // Also invalidates the toolbar, so both refresh in the same pass.
        toolbar.invalidateAll();

        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((SecondaryToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbar(SecondaryToolbarBinding Toolbar, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final void setViewModel(WallpaperPreviewVm ViewModel) {

        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // executeBindings never reads the view model, so setting it only schedules a pass; onClick
        // picks it up from the field.
        notifyPropertyChanged(BR.vm);
        requestRebind();
    }

    @Override
    public final void onClick(int sourceId) {
        // localize variables for thread safety
        WallpaperPreviewVm viewModel = this.mViewModel;

        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // A click with no view model set is ignored.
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
        // Only the full-refresh bit installs the back callback and the title. Toolbar (0x1) or
        // view model (0x2) changes skip this block.
        if ((dirtyFlags & 0x4L) != 0) {
            this.toolbar.setOnBackClick(mCallback);
            // The title is resolved from resources on each full refresh, so it follows the current
            // configuration.
            this.toolbar.setTitle(getRoot().getResources().getString(R.string.cw_wallpaper_history));
        }
        // Flushes the toolbar's own bindings so the callback and title set above take effect in
        // this pass.
        executeBindingsOn(toolbar);
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setViewModel((WallpaperPreviewVm) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

}
