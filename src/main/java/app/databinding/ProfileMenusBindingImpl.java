/*
 * Drives a profile section made of two included menu-item layouts, a top and a bottom row, inside
 * a LinearLayout. After construction, invalidateAll marks the fixed setup as dirty and requests a
 * rebind; executeBindings then fills each row's icon, colours, title and click listener from
 * resources and flushes both included bindings. Each row's listener carries a source id that
 * onClick turns into a navigation call on the current view model. mDirtyFlags is read and changed
 * inside synchronized(this) blocks.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import callback.ClickListener;
import com.hk.dordarex.BR;
import com.hk.dordarex.base.mvvm.NavigationViewModel;
import com.hk.dordarex.mine.vm.MineVm;
import com.cyberia.gartelin.R;

import androidx.appcompat.content.res.AppCompatResources;

public class ProfileMenusBindingImpl extends LayoutProfileSectionContentBinding implements ClickListener.ClickHandler {

    /**
     * Describes four bound views: the view at index 1 hosts two copies of the menu item layout,
     * which mapBindings places as included bindings at indices 2 and 3.
     */
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(1, 
            new String[] {"layout_profile_menu_item", "layout_profile_menu_item"},
            new int[] {2, 3},
            new int[] {com.cyberia.gartelin.R.layout.layout_profile_menu_item,
                com.cyberia.gartelin.R.layout.layout_profile_menu_item});
    }
    public final ClickListener mViewModelBottomSectionOnClickAndroidViewViewOnClickListener;
    public final ClickListener mViewModelTopSectionOnClickAndroidViewViewOnClickListener;

    public ProfileMenusBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root and returns four entries: the two LinearLayouts at 0 and 1
        // and the two included bindings at 2 and 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, null));
    }
    private ProfileMenusBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Entry 3 is passed before entry 2, so the super constructor's parameter order, not the
        // index, decides which include becomes which section.
        super(bindingComponent, root
            , (ProfileMenuItemBinding) bindings[3]
            , (ProfileMenuItemBinding) bindings[2]
            );
        if (bottomSection != null) {
            setContainedBinding(bottomSection);
        }
        if (topSection != null) {
            setContainedBinding(topSection);
        }
        ((LinearLayout) bindings[0]).setTag(null);
        ((LinearLayout) bindings[1]).setTag(null);
        // Tags the root with this binding so later lookups of the binding from the root view
        // return this instance.
        setRootTag(root);
        // Source id 2 belongs to the bottom row and 1 to the top row; these ids are what onClick
        // switches on.
        mViewModelBottomSectionOnClickAndroidViewViewOnClickListener = new ClickListener(this, 2);
        mViewModelTopSectionOnClickAndroidViewViewOnClickListener = new ClickListener(this, 1);
        // Replaces the all-ones start value of mDirtyFlags with 0x8 alone, so the first
        // executeBindings runs the fixed row setup.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 8L;
        }
        topSection.invalidateAll();
        bottomSection.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (topSection.hasPendingBindings()) {
            return true;
        }
        if (bottomSection.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Marks bit 0x4 and announces BR.vm, but executeBindings tests only 0x8, so a new view model
     * changes nothing on screen; onClick reads mViewModel at tap time, so the new model is used
     * from the next tap.
     */
    @Override
    public final void setViewModel(com.hk.dordarex.mine.vm.MineVm ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 4;
        }
        notifyPropertyChanged(BR.vm);
        requestRebind();
    }

    @Override
    public final void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        topSection.setLifecycleOwner(lifecycleOwner);
        bottomSection.setLifecycleOwner(lifecycleOwner);
    }

    // marks the changed included binding as dirty
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 is the bottom include and 1 the top; only a whole-object change counts,
        // so fieldId BR._all with id 1 sets 0x2 and returns true, while any other field id falls
        // through to false.
        switch (localFieldId) {
            case 0 :
                ProfileMenuItemBinding changedBottomSection = (ProfileMenuItemBinding) object;
                if (fieldId == BR._all) {
                    synchronized(this) {
                            mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
                break;
            case 1 :
                ProfileMenuItemBinding changedTopSection = (ProfileMenuItemBinding) object;
                if (fieldId == BR._all) {
                    synchronized(this) {
                            mDirtyFlags |= 0x2L;
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so bits set while binding runs stay for
        // another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only the full-invalidate bit applies the row setup; with 0x1, 0x2 or 0x4 alone the rows
        // keep their values and only the includes below are flushed.
        if ((dirtyFlags & 0x8L) != 0) {
            this.bottomSection.setIcon(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.ic_profile_star));
            this.bottomSection.setIconBgColor(ViewDataBinding.getColorFromResource(getRoot(), R.color.cw_icon_bg_violet));
            this.bottomSection.setIconTintColor(ViewDataBinding.getColorFromResource(getRoot(), R.color.cw_icon_tint_violet));
            this.bottomSection.setItemAlpha(1.0f);
            this.bottomSection.setItemEnabled(true);
            this.bottomSection.setOnClick(mViewModelBottomSectionOnClickAndroidViewViewOnClickListener);
            this.bottomSection.setShowSubtitle(false);
            this.bottomSection.setSubtitle(null);
            this.bottomSection.setTitle(getRoot().getResources().getString(R.string.cw_carousel_wallpapers));
            this.topSection.setIcon(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.ic_profile_bookmark));
            this.topSection.setIconBgColor(ViewDataBinding.getColorFromResource(getRoot(), R.color.cw_icon_bg_indigo));
            this.topSection.setIconTintColor(ViewDataBinding.getColorFromResource(getRoot(), R.color.cw_icon_tint_indigo));
            this.topSection.setItemAlpha(1.0f);
            this.topSection.setItemEnabled(true);
            this.topSection.setOnClick(mViewModelTopSectionOnClickAndroidViewViewOnClickListener);
            this.topSection.setShowSubtitle(false);
            this.topSection.setSubtitle(null);
            this.topSection.setTitle(getRoot().getResources().getString(R.string.cw_my_subscriptions));
        }
        // Runs on every pass whatever the flags, so each include applies its own pending values,
        // including the ones set just above.
        executeBindingsOn(topSection);
        executeBindingsOn(bottomSection);
    }

    // source 1 opens the subscriptions, source 2 the carousel wallpapers
    @Override
    public final void onClick(int sourceId) {
        // Any id other than 1 or 2, or a null view model, does nothing; the lambda given as the
        // request callback just returns Unit.
        if (sourceId != 1) {
            if (sourceId == 2) {
                com.hk.dordarex.mine.vm.MineVm vm = mViewModel;
                if (vm != null) {
                    vm.navigateTo("/my_carousel", request -> kotlin.Unit.INSTANCE);
                    return;
                }
            }
        } else {
            com.hk.dordarex.mine.vm.MineVm vm = mViewModel;
            if (vm != null) {
                vm.navigateTo("/my_subscriptions", request -> kotlin.Unit.INSTANCE);
            }
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bottomSection
        flag 1 (0x2L): topSection
        flag 2 (0x4L): vm
        flag 3 (0x8L): null
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts only BR.vm and returns false for any other id, telling the caller the variable
        // is not part of this layout; a value of the wrong type fails the cast.
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setViewModel((com.hk.dordarex.mine.vm.MineVm) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

}
