/*
 * Binds an AboutVm to the about-us views through a bit mask: 0x1 marks a toolbar change, 0x2 a new
 * view model and 0x4 a full refresh. Setters and invalidation set bits under the object's lock and
 * request a rebind. executeBindings later takes and clears the mask, copies three texts from the
 * view model, wires the toolbar on a full refresh and then runs the toolbar's own bindings. The
 * toolbar's back-click listener wraps this object, and its onClick calls finish on the view model.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import callback.ClickListener;

import com.hk.dordarex.BR;
import com.hk.dordarex.mine.vm.AboutVm;
import com.hk.quademex.mvvm.BaseViewModel;
import com.cyberia.gartelin.R;

public class FragmentAboutUsBindingImpl extends FragmentAboutUsBinding implements ClickListener.ClickHandler {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        // The bindings array has eight slots: 0 the ScrollView root, 1 a ConstraintLayout, 2 to 4
        // the text views, 5 the toolbar, and 6 and 7 the views listed by ID below.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // The toolbar layout is included under the view in slot 1, and its binding lands in slot
        // 5.
        sIncludes.setIncludes(1
            , new String[] {"layout_cw_secondary_toolbar"}
            , new int[] {5}
            , new int[] {R.layout.layout_cw_secondary_toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivAppIcon, 6);
        sViewsWithIds.put(R.id.tvAppName, 7);
    }
    /**
     * Built once with this object as its handler, and given to the toolbar as its back-click
     * listener during a full refresh.
     */
    public final ClickListener clickHandler;

    /**
     * Starts with all bits set, but the constructor's invalidateAll overwrites it with 0x4 before
     * any binding runs.
     */
    public long mDirtyFlags = -1L;

    public FragmentAboutUsBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentAboutUsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order runs opposite to the field names: bindings[4] becomes tvFirstItem and
        // bindings[2] becomes tvThirdItem.
        super(bindingComponent, root
            , (SecondaryToolbarBinding) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            );
        // Registers this binding on the included toolbar binding.
        ViewDataBinding toolbarBinding = this.toolbar;
        if (toolbarBinding != null) {
            setContainedBinding(toolbarBinding);
        }
        ((ScrollView) bindings[0]).setTag(null);
        ((ConstraintLayout) bindings[1]).setTag(null);
        // The layout tags were only needed by mapBindings to fill the slots, so they are cleared
        // here.
        this.tvFirstItem.setTag(null);
        this.tvSecondItem.setTag(null);
        this.tvThirdItem.setTag(null);
        // Stores this binding on the root view, so a later lookup from the root returns this
        // object.
        setRootTag(root);
        clickHandler = new ClickListener(this, 1);
        // Must run after clickHandler is assigned, because the full refresh it schedules hands
        // clickHandler to the toolbar.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so a full refresh replaces any pending bits.
                // 0x4 alone still enables both the text branch and the toolbar branch in
                // executeBindings.
                mDirtyFlags = 0x4L;
        }

        // The included toolbar keeps its own flags, so it is invalidated separately.
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included toolbar also counts as pending for this binding.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void setViewModel(AboutVm ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Only bit 0x2 is set, so the next pass rewrites the texts but skips the toolbar
            // wiring that needs 0x4.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.vm);
        requestRebind();
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Also passed to the included toolbar, which keeps its own owner.
        this.toolbar.setLifecycleOwner(lifecycleOwner);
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
        // Only a whole-object change marks the toolbar dirty; a single-property change returns
        // false and leaves the mask unchanged.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the mask under the lock means a bit set while this pass runs
            // survives into the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String vmDescriptionText = null;
        AboutVm viewModel = mViewModel;
        String vmVersionText = null;
        String vmCopyrightText = null;

        // Mask 0x6 covers a new view model (0x2) and a full refresh (0x4). Bit 0x1 alone reaches
        // none of this and only affects the toolbar's run at the end. Example: after setViewModel,
        // dirtyFlags is 0x2, so the texts are read and set while the 0x4 block is skipped.
        if ((dirtyFlags & 0x6L) != 0) {


            if ((dirtyFlags & 0x6L) != 0) {
                // With no view model, the three strings stay null and are still written to the
                // text views below.
                if (viewModel != null) {
                    // read vm.versionText
                    vmVersionText = viewModel.getVersionText();
                    // read vm.descriptionText
                    vmDescriptionText = viewModel.getDescriptionText();
                    // read vm.copyrightText
                    vmCopyrightText = viewModel.getCopyrightText();
                }
            }
        }

        if ((dirtyFlags & 0x4L) != 0) {

            this.toolbar.setOnBackClick(clickHandler);
            // The title is read from the root view's resources on each full refresh.
            this.toolbar.setTitle(getRoot().getResources().getString(R.string.cw_about_title));
            int ignoreBackDebounceViewIgnoreDebounceTrue = R.id.view_ignore_debounce;
            Boolean ignoreBackDebounceViewIgnoreDebounceTrue_ = true;
            if (this.tvFirstItem != null) {
                // Stores Boolean true on tvFirstItem under key R.id.view_ignore_debounce, only
                // during a full refresh.
                this.tvFirstItem.setTag(ignoreBackDebounceViewIgnoreDebounceTrue, ignoreBackDebounceViewIgnoreDebounceTrue_);
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            TextViewBindingAdapter.setText(this.tvFirstItem, vmVersionText);
            TextViewBindingAdapter.setText(this.tvSecondItem, vmDescriptionText);
            TextViewBindingAdapter.setText(this.tvThirdItem, vmCopyrightText);
        }
        // Runs on every pass, after this binding has given the toolbar its listener and title.
        executeBindingsOn(this.toolbar);
    }

    @Override
    public final void onClick(int sourceOrdinal) {
            // sourceOrdinal is not checked, so any call finishes the view model; nothing happens
            // while the view model is null.
            AboutVm vm = mViewModel;
        boolean vmJavaLangObjectNull = false;



        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {


            vm.finish();
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any other variable ID returns false, so the caller knows this binding has no such
        // variable.
        if (BR.vm == variableId) {
            setViewModel((AboutVm) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

}
