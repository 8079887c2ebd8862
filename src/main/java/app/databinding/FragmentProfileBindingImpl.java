/*
 * Implements the profile fragment binding. The constructor maps the inflated tree into an 11-slot
 * array, keeps the button and six included bindings, and then calls invalidateAll. Each change
 * sets a bit in mDirtyFlags: setVm, onFieldChange (when an include or the vm's ui state flow
 * reports), and invalidateAll. executeBindings later reads and clears those bits to choose which
 * views to update, then runs each include's own pass. Clicks on the action button come back
 * through onClick, which asks the vm to confirm logout. The lock on this guards mDirtyFlags across
 * setters, callbacks and the binding pass.
 */
package app.databinding;

import androidx.databinding.ViewDataBindingKtx;
import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.button.MaterialButton;
import com.hk.ralnevan.ApmClickTrail;
import com.hk.dordarex.BR;
import com.hk.quademex.utils.ClickDebounceUtils;
import com.cyberia.gartelin.R;

import kotlinx.coroutines.flow.StateFlow;

import callback.ClickListener;

public class FragmentProfileBindingImpl extends FragmentProfileBinding implements ClickListener.ClickHandler {

    /**
     * Slot 1 contains the wallpaper header include at slot 4, and slot 2 contains the five profile
     * section includes at slots 5 to 9. These are the same indexes the private constructor casts.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(1
            , new String[]{"layout_wallpaper_page_header"}
            , new int[]{4}
            , new int[]{R.layout.layout_wallpaper_page_header});
        sIncludes.setIncludes(2
            , new String[]{"layout_profile_header", "layout_profile_vip_card", "layout_profile_section_content", "layout_profile_section_settings", "layout_profile_section_more"}
            , new int[]{5, 6, 7, 8, 9}
            , new int[]{R.layout.layout_profile_header, R.layout.layout_profile_vip_card, R.layout.layout_profile_section_content, R.layout.layout_profile_section_settings, R.layout.layout_profile_section_more});
        // The scroll view has an id but no binding expression, so it is mapped to slot 10 only so
        // that it can be found.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.profileScrollView, 10);
    }
    public final FrameLayout mboundView0;
    /**
     * Created once in the constructor and installed on the action button during the first full
     * binding pass.
     */
    public final ClickListener mCallback9;
    /**
     * Bits: 0x1 section settings, 0x2 profile header, 0x4 wallpaper header, 0x8 section more, 0x10
     * vip card, 0x20 section content, 0x40 the vm's ui state flow, 0x80 the vm variable, 0x100
     * full invalidation. It starts at -1, with every bit set, until the constructor's
     * invalidateAll replaces it.
     */
    public long mDirtyFlags = -1L;

    public FragmentProfileBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the tree using the include and id tables and returns the 11 slots that
        // the private constructor casts.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentProfileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (MaterialButton) bindings[3]
            , (ProfileHeaderBinding) bindings[5]
            , (WallpaperPageHeaderBinding) bindings[4]
            , (LayoutProfileSectionContentBinding) bindings[7]
            , (ProfileSectionMoreBinding) bindings[9]
            , (LayoutProfileSectionSettingsBinding) bindings[8]
            , (ProfileVipCardBinding) bindings[6]
            );
        // Read from slot 10 but not stored, since no field or expression uses the scroll view.
        ScrollView profileScrollView = (ScrollView) bindings[10];
        // Clears the tag that mapping used to locate this view.
        this.actionButton.setTag(null);
        // mark the included bindings as contained in this one
        if (this.profileHeader != null) {
            // Each include is registered as contained, so it is treated as part of this binding
            // when rebinding.
            setContainedBinding(this.profileHeader);
        }
        if (this.wallpaperPageHeader != null) {
            setContainedBinding(this.wallpaperPageHeader);
        }
        if (this.sectionContent != null) {
            setContainedBinding(this.sectionContent);
        }
        if (this.sectionMore != null) {
            setContainedBinding(this.sectionMore);
        }
        if (this.sectionSettings != null) {
            setContainedBinding(this.sectionSettings);
        }
        if (this.vipCard != null) {
            setContainedBinding(this.vipCard);
        }
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        ((LinearLayout) bindings[1]).setTag(null);
        ((LinearLayout) bindings[2]).setTag(null);
        // Tags the root with this binding, so a later DataBindingUtil lookup on the root returns
        // it.
        setRootTag(root);
        // listeners
        mCallback9 = new ClickListener(this, 1);
        // Runs last, so that the first pass sees every field set, including mCallback9.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough here: 0x100 lies inside every mask executeBindings
                // tests (0x1c0, 0x100 and 0x180), so this one bit makes the next pass update
                // everything.
                mDirtyFlags = 256L;
        }
        // Included bindings are invalidated as well, so each redoes its full pass when
        // executeBindingsOn runs it.
        wallpaperPageHeader.invalidateAll();
        profileHeader.invalidateAll();
        vipCard.invalidateAll();
        sectionContent.invalidateAll();
        sectionSettings.invalidateAll();
        sectionMore.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // True while this binding has unprocessed bits or any include still has pending work;
            // includes are checked in the same order they are bound.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (wallpaperPageHeader.hasPendingBindings()) {
            return true;
        }
        if (profileHeader.hasPendingBindings()) {
            return true;
        }
        if (vipCard.hasPendingBindings()) {
            return true;
        }
        if (sectionContent.hasPendingBindings()) {
            return true;
        }
        if (sectionSettings.hasPendingBindings()) {
            return true;
        }
        if (sectionMore.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void setVm(com.hk.dordarex.mine.vm.MineVm Vm) {
        // The field is written before the bit is set, so a pass that sees 0x80 also sees the new
        // vm. 0x80 selects the ui state block (mask 0x1c0) and the block that hands the vm to the
        // includes (mask 0x180), but not the 0x100 setup block.
        this.vm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.vm);
        requestRebind();
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Forwarded to every include so they observe with the same owner as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        wallpaperPageHeader.setLifecycleOwner(lifecycleOwner);
        profileHeader.setLifecycleOwner(lifecycleOwner);
        vipCard.setLifecycleOwner(lifecycleOwner);
        sectionContent.setLifecycleOwner(lifecycleOwner);
        sectionSettings.setLifecycleOwner(lifecycleOwner);
        sectionMore.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids 0 to 5 are the six includes and 6 is the StateFlow registered in
        // executeBindings. Returning true means the change needs a rebind; an unknown id returns
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeSectionSettings((LayoutProfileSectionSettingsBinding) object, fieldId);
            case 1 :
                return onChangeProfileHeader((ProfileHeaderBinding) object, fieldId);
            case 2 :
                return onChangeWallpaperPageHeader((WallpaperPageHeaderBinding) object, fieldId);
            case 3 :
                return onChangeSectionMore((ProfileSectionMoreBinding) object, fieldId);
            case 4 :
                return onChangeVipCard((ProfileVipCardBinding) object, fieldId);
            case 5 :
                return onChangeSectionContent((LayoutProfileSectionContentBinding) object, fieldId);
            case 6 :
                return onChangeVmUiStateFlow((StateFlow) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSectionSettings(LayoutProfileSectionSettingsBinding SectionSettings, int fieldId) {
        // Only BR._all sets a bit; a change reported for any single property returns false and
        // leaves the flags untouched.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeProfileHeader(ProfileHeaderBinding ProfileHeader, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeWallpaperPageHeader(WallpaperPageHeaderBinding WallpaperPageHeader, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSectionMore(ProfileSectionMoreBinding SectionMore, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVipCard(ProfileVipCardBinding VipCard, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSectionContent(LayoutProfileSectionContentBinding SectionContent, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmUiStateFlow(StateFlow VmUiStateFlow, int fieldId) {
        // Reached when the registered ui state flow emits. It sets 0x40, which re-reads the state,
        // but the vm is not handed to the includes again because 0x40 lies outside 0x180.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        // Copying and then zeroing under the lock means bits set while this pass runs are kept for
        // the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int vmUiStateFlowVmIsLoginViewVISIBLEViewGONE = 0;
        java.lang.String uiStatePageTitle = null;
        com.hk.dordarex.mine.vm.MineVm vm = this.vm;
        boolean uiStateIsLogin = false;
        StateFlow vmUiStateFlow = null;
        com.hk.dordarex.mine.vm.MineUiState uiState = null;

        // Runs for a new vm, a new flow value or a full invalidation. With a null vm the flow
        // stays null and is registered as null, the state stays null, isLogin stays false and the
        // subtitle becomes null.
        if ((dirtyFlags & 0x1c0L) != 0) {



                if (vm != null) {
                    // read vm.uiStateFlow
                    vmUiStateFlow = vm.getUiStateFlow();
                }
                // Registers the flow under local id 6 so its emissions return through
                // onFieldChange. Calling this on each such pass switches the observer to whatever
                // flow the current vm returns.
                ViewDataBindingKtx.updateStateFlowRegistration(this, 6, vmUiStateFlow);


                if (vmUiStateFlow != null) {
                    // read vm.uiStateFlow.value
                    uiState = (com.hk.dordarex.mine.vm.MineUiState) vmUiStateFlow.getValue();
                }


                if (uiState != null) {
                    // read vm.uiStateFlow.value.isLogin
                    uiStateIsLogin = uiState.isLogin();
                    // read vm.uiStateFlow.value.pageTitle
                    uiStatePageTitle = uiState.getPageTitle();
                }
            if((dirtyFlags & 0x1c0L) != 0) {
                if(uiStateIsLogin) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }


            // read vm.uiStateFlow.value.isLogin ? View.VISIBLE : View.GONE
            vmUiStateFlowVmIsLoginViewVISIBLEViewGONE = ((uiStateIsLogin) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Only invalidateAll sets 0x100, so the click listener and the fixed header title, badge
        // and divider are applied once per invalidation, not on each state change.
        if ((dirtyFlags & 0x100L) != 0) {

                ClickDebounceUtils.hookSetOnClickListener(this.actionButton, ApmClickTrail.wrap(mCallback9));
                this.wallpaperPageHeader.setTitle("");
                this.wallpaperPageHeader.setShowBadge(false);
                this.wallpaperPageHeader.setShowDivider(false);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {

            // For example, a flow value with isLogin false hides the button and sets the header
            // subtitle to that state's pageTitle.
            this.actionButton.setVisibility(vmUiStateFlowVmIsLoginViewVISIBLEViewGONE);
            this.wallpaperPageHeader.setSubtitle(uiStatePageTitle);
        }
        // Every section include receives the same vm; a null vm is passed to all of them alike.
        if ((dirtyFlags & 0x180L) != 0) {

            this.profileHeader.setVm(vm);
            this.sectionContent.setViewModel(vm);
            this.sectionMore.setVm(vm);
            this.sectionSettings.setVm(vm);
            this.vipCard.setViewModel(vm);
        }
        // Each include runs its own pending pass after this binding has set its values, in the
        // same order as invalidateAll.
        executeBindingsOn(wallpaperPageHeader);
        executeBindingsOn(profileHeader);
        executeBindingsOn(vipCard);
        executeBindingsOn(sectionContent);
        executeBindingsOn(sectionSettings);
        executeBindingsOn(sectionMore);
    }
    // callbacks
    @Override
    public final void onClick(int sourceId) {
        // vm
        com.hk.dordarex.mine.vm.MineVm vm = this.vm;
        // vm != null
        boolean vmJavaLangObjectNull = false;



        // Nothing happens until a vm is set. sourceId is not read, so every click routed here asks
        // the vm to confirm logout.
        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {


            vm.confirmLogout();
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any variable id other than BR.vm returns false and changes nothing.
        if (BR.vm == variableId) {
            setVm((com.hk.dordarex.mine.vm.MineVm) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

}
