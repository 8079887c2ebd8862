package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import androidx.lifecycle.LifecycleOwner;

import callback.ClickListener;

import com.hk.dordarex.BR;
import com.hk.dordarex.base.env.EnvKey;
import com.hk.dordarex.base.env.EnvSelector;
import com.hk.dordarex.base.env.Region;
import com.hk.dordarex.base.mvvm.NavigationViewModel;
import com.hk.dordarex.mine.MineEffect;
import com.hk.dordarex.mine.vm.MineActionRunner;
import com.hk.dordarex.mine.vm.MineUiState;
import com.hk.dordarex.mine.vm.MineVm;
import com.hk.quademex.mvvm.BaseViewModel;
import com.cyberia.gartelin.R;

import kotlinx.coroutines.flow.StateFlow;

/**
 * Drives the profile settings section. Six included menu rows get fixed icons, colours, titles and
 * click listeners, and the first row's subtitle follows the version name in the view model's UI
 * state flow. setVm, onFieldChange and invalidateAll record changes as bits in dirtyFlags.
 * executeBindings consumes those bits to decide what to rewrite, then flushes each row's own
 * bindings. Clicks arrive through ClickListener objects that carry a source id and call back into
 * onClick, which turns each id into a view model action.
 */
public class ProfileSettingsBindingImpl extends ProfileSectionMoreBinding implements ClickListener.ClickHandler {

    /**
     * Describes eight bound views: slot 1 holds six includes, placed in slots 2 to 7, each
     * inflated from layout_profile_menu_item.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Bits 1, 2, 4, 8, 16 and 32 stand for local fields 0 to 5, and 64 stands for the UI state
     * flow on local field 6. Bit 128 marks a new view model and 256 a full rebind. All access
     * happens inside synchronized(this).
     */
    public long dirtyFlags;
    /**
     * Each listener carries the id that onClick switches on: 1 account, 2 privacy, 3 user
     * agreement, 4 customer service, 5 FAQ, 6 about.
     */
    public final ClickListener userAgreementListener;
    public final ClickListener accountListener;
    public final ClickListener aboutListener;
    public final ClickListener customerServiceListener;
    public final ClickListener privacyListener;
    public final ClickListener faqListener;

    static {
        // The array holds eight entries; setIncludes places the six rows inside the view at index
        // 1.
        ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(8);
        sIncludes = includedLayouts;
        includedLayouts.setIncludes(1, new String[]{"layout_profile_menu_item", "layout_profile_menu_item", "layout_profile_menu_item", "layout_profile_menu_item", "layout_profile_menu_item", "layout_profile_menu_item"}, new int[]{2, 3, 4, 5, 6, 7}, new int[]{R.layout.layout_profile_menu_item, R.layout.layout_profile_menu_item, R.layout.layout_profile_menu_item, R.layout.layout_profile_menu_item, R.layout.layout_profile_menu_item, R.layout.layout_profile_menu_item});
    }

    public ProfileSettingsBindingImpl(DataBindingComponent bindingComponent, View view) {
        // mapBindings walks the view tree and collects the tagged views and included bindings into
        // an array indexed as described by sIncludes.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 8, sIncludes, null));
    }

    // The included menu rows are taken from the mapped bindings by index.
    private ProfileSettingsBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, (ProfileMenuItemBinding) bindings[7], (ProfileMenuItemBinding) bindings[2], (ProfileMenuItemBinding) bindings[5], (ProfileMenuItemBinding) bindings[6], (ProfileMenuItemBinding) bindings[3], (ProfileMenuItemBinding) bindings[4]);
        // Every bit is set until invalidateAll at the end replaces them with 256.
        this.dirtyFlags = -1;
        if (this.sectionItem1 != null) {
            // Marks each row as contained in this binding, so a rebind the row requests is handed
            // up to this binding instead of being scheduled separately.
            setContainedBinding(this.sectionItem1);
        }
        if (this.sectionItem2 != null) {
            setContainedBinding(this.sectionItem2);
        }
        if (this.sectionItem3 != null) {
            setContainedBinding(this.sectionItem3);
        }
        if (this.sectionItem4 != null) {
            setContainedBinding(this.sectionItem4);
        }
        if (this.sectionItem5 != null) {
            setContainedBinding(this.sectionItem5);
        }
        if (this.sectionItem6 != null) {
            setContainedBinding(this.sectionItem6);
        }
        ((LinearLayout) bindings[0]).setTag(null);
        ((LinearLayout) bindings[1]).setTag(null);
        // Stores this binding on the root view, so a later lookup for the same view finds this
        // instance.
        setRootTag(view);
        this.userAgreementListener = new ClickListener(this, 3);
        this.accountListener = new ClickListener(this, 1);
        this.aboutListener = new ClickListener(this, 6);
        this.customerServiceListener = new ClickListener(this, 4);
        this.privacyListener = new ClickListener(this, 2);
        this.faqListener = new ClickListener(this, 5);
        // Marks everything dirty and schedules the first executeBindings, which fills all six rows
        // and the version subtitle.
        invalidateAll();
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        this.sectionItem2.setLifecycleOwner(owner);
        this.sectionItem5.setLifecycleOwner(owner);
        this.sectionItem6.setLifecycleOwner(owner);
        this.sectionItem3.setLifecycleOwner(owner);
        this.sectionItem4.setLifecycleOwner(owner);
        this.sectionItem1.setLifecycleOwner(owner);
    }

    @Override
    public final void setVm(MineVm mineVm) {
        this.mVm = mineVm;
        synchronized (this) {
            // Bit 128 alone makes the next pass re-read the flow and rewrite the version subtitle,
            // while the static row setup is skipped because 256 is not set.
            this.dirtyFlags |= 128;
        }
        notifyPropertyChanged(BR.vm);
        // Schedules executeBindings rather than running it immediately, so several changes can be
        // merged into one pass.
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        // Only whole-object notifications (BR._all) set a bit. Any other field id returns false,
        // which tells ViewDataBinding that no rebind is needed. Ids 0 to 5 map to bits 1 to 32, id
        // 6 maps to 64, and unknown ids also return false.
        switch (localFieldId) {
            case 0: {
                ProfileMenuItemBinding item = (ProfileMenuItemBinding) obj;
                if (fieldId != BR._all) {
                    return false;
                }
                synchronized (this) {
                    this.dirtyFlags |= 1;
                }
                return true;
            }
            case 1: {
                ProfileMenuItemBinding item = (ProfileMenuItemBinding) obj;
                if (fieldId != BR._all) {
                    return false;
                }
                synchronized (this) {
                    this.dirtyFlags |= 2;
                }
                return true;
            }
            case 2: {
                ProfileMenuItemBinding item = (ProfileMenuItemBinding) obj;
                if (fieldId != BR._all) {
                    return false;
                }
                synchronized (this) {
                    this.dirtyFlags |= 4;
                }
                return true;
            }
            case 3: {
                ProfileMenuItemBinding item = (ProfileMenuItemBinding) obj;
                if (fieldId != BR._all) {
                    return false;
                }
                synchronized (this) {
                    this.dirtyFlags |= 8;
                }
                return true;
            }
            case 4: {
                ProfileMenuItemBinding item = (ProfileMenuItemBinding) obj;
                if (fieldId != BR._all) {
                    return false;
                }
                synchronized (this) {
                    this.dirtyFlags |= 16;
                }
                return true;
            }
            case 5: {
                ProfileMenuItemBinding item = (ProfileMenuItemBinding) obj;
                if (fieldId != BR._all) {
                    return false;
                }
                synchronized (this) {
                    this.dirtyFlags |= 32;
                }
                return true;
            }
            case 6: {
                StateFlow flow = (StateFlow) obj;
                if (fieldId != BR._all) {
                    return false;
                }
                synchronized (this) {
                    this.dirtyFlags |= 64;
                }
                return true;
            }
            default:
                return false;
        }
    }

    @Override
    public final void onClick(int sourceId) {
        // With no view model set, every id is ignored and nothing happens.
        switch (sourceId) {
            case 1:
                MineVm mineVm = this.mVm;
                if (mineVm != null) {
                    // Account management hands dispatchDialogAction a MineActionRunner built
                    // around this same view model.
                    mineVm.dispatchDialogAction(new MineActionRunner(mineVm, 2));
                    return;
                }
                return;
            case 2:
                NavigationViewModel navigationViewModel = this.mVm;
                if (navigationViewModel != null) {
                    Region region = EnvSelector.region;
                    EnvKey envKey = EnvKey.H5_PRIVACY_POLICY_URL;
                    // The privacy, user agreement and FAQ cases each open a web view at the URL
                    // the environment map holds for the matching key.
                    navigationViewModel.openWebView(EnvSelector.env.get(envKey));
                    return;
                }
                return;
            case 3:
                NavigationViewModel navigationViewModel2 = this.mVm;
                if (navigationViewModel2 != null) {
                    Region region3 = EnvSelector.region;
                    EnvKey envKey2 = EnvKey.H5_USER_AGREEMENT_URL;
                    navigationViewModel2.openWebView(EnvSelector.env.get(envKey2));
                    return;
                }
                return;
            case 4:
                BaseViewModel baseViewModel = this.mVm;
                if (baseViewModel != null) {
                    // Customer service is sent as a one-off effect for the screen to handle,
                    // instead of a direct navigation.
                    baseViewModel.sendEffect(MineEffect.OpenCustomerService.INSTANCE);
                    return;
                }
                return;
            case 5:
                NavigationViewModel navigationViewModel3 = this.mVm;
                if (navigationViewModel3 != null) {
                    Region region5 = EnvSelector.region;
                    EnvKey envKey3 = EnvKey.H5_FAQ_URL;
                    navigationViewModel3.openWebView(EnvSelector.env.get(envKey3));
                    return;
                }
                return;
            case 6:
                MineVm mineVm2 = this.mVm;
                if (mineVm2 != null) {
                    // About navigates by route; the request callback adds nothing to the request.
                    mineVm2.navigateTo("/about_us", request -> kotlin.Unit.INSTANCE);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void executeBindings() {
        String str;
        long dirtyFlags2;
        // The flags are copied and cleared under the lock, so a change arriving during this pass
        // sets fresh bits and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags2 = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MineVm mineVm = this.mVm;
        // 448 covers the ui state flow (64), the vm (128) and a full rebind (256).
        if ((dirtyFlags2 & 448) != 0) {
            StateFlow t9Var = mineVm != null ? mineVm.getUiStateFlow() : null;
            // Re-registers local field 6 on the current flow. A new view model's flow replaces the
            // old subscription, and a null flow removes it. Later emissions reach onFieldChange
            // case 6, which sets bit 64.
            ViewDataBindingKtx.updateStateFlowRegistration(this, 6, t9Var);
            // Reads the flow's current value directly. With no view model or no state, str stays
            // null and the subtitle below is cleared.
            MineUiState mineUiState = t9Var != null ? (MineUiState) t9Var.getValue() : null;
            str = mineUiState != null ? mineUiState.getVersionName() : null;
        } else {
            str = null;
        }
        // Example: right after invalidateAll the flags are 256, so this block and both 448 checks
        // run; after setVm alone they are 128 (128 & 256 is 0), so only the subtitle is refreshed.
        if ((256 & dirtyFlags2) != 0) {
            this.sectionItem1.setIcon(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.ic_tips_info));
            this.sectionItem1.setIconBgColor(ViewDataBinding.getColorFromResource(getRoot(), R.color.cw_icon_bg_slate));
            this.sectionItem1.setIconTintColor(ViewDataBinding.getColorFromResource(getRoot(), R.color.cw_icon_tint_slate));
            this.sectionItem1.setItemAlpha(1.0f);
            this.sectionItem1.setItemEnabled(true);
            this.sectionItem1.setOnClick(this.aboutListener);
            // The about row shows a subtitle, but its text is not set here. The 448 check below
            // writes it from the version name, and that check also passes on a full rebind.
            this.sectionItem1.setShowSubtitle(true);
            this.sectionItem1.setTitle(getRoot().getResources().getString(R.string.cw_about_title));
            this.sectionItem2.setIcon(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.ic_profile_gear));
            this.sectionItem2.setIconBgColor(ViewDataBinding.getColorFromResource(getRoot(), R.color.cw_icon_bg_slate));
            this.sectionItem2.setIconTintColor(ViewDataBinding.getColorFromResource(getRoot(), R.color.cw_icon_tint_slate));
            this.sectionItem2.setItemAlpha(1.0f);
            this.sectionItem2.setItemEnabled(true);
            this.sectionItem2.setOnClick(this.accountListener);
            // The other rows hide the subtitle and get a null one, so no text from earlier data
            // remains.
            this.sectionItem2.setShowSubtitle(false);
            this.sectionItem2.setSubtitle(null);
            this.sectionItem2.setTitle(getRoot().getResources().getString(R.string.cw_account_management));
            this.sectionItem3.setIcon(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.ic_weixin_brand));
            this.sectionItem3.setIconBgColor(ViewDataBinding.getColorFromResource(getRoot(), R.color.cw_icon_bg_emerald));
            this.sectionItem3.setIconTintColor(ViewDataBinding.getColorFromResource(getRoot(), R.color.cw_icon_tint_emerald));
            this.sectionItem3.setItemAlpha(1.0f);
            this.sectionItem3.setItemEnabled(true);
            this.sectionItem3.setOnClick(this.customerServiceListener);
            this.sectionItem3.setShowSubtitle(true);
            this.sectionItem3.setSubtitle(getRoot().getResources().getString(R.string.cw_customer_service_desc));
            this.sectionItem3.setTitle(getRoot().getResources().getString(R.string.cw_customer_service));
            this.sectionItem4.setIcon(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.ic_profile_question));
            this.sectionItem4.setIconBgColor(ViewDataBinding.getColorFromResource(getRoot(), R.color.cw_icon_bg_slate));
            this.sectionItem4.setIconTintColor(ViewDataBinding.getColorFromResource(getRoot(), R.color.cw_icon_tint_slate));
            this.sectionItem4.setItemAlpha(1.0f);
            this.sectionItem4.setItemEnabled(true);
            this.sectionItem4.setOnClick(this.faqListener);
            this.sectionItem4.setShowSubtitle(false);
            this.sectionItem4.setSubtitle(null);
            this.sectionItem4.setTitle(getRoot().getResources().getString(R.string.cw_faq));
            this.sectionItem5.setIcon(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.ic_profile_shield));
            this.sectionItem5.setIconBgColor(ViewDataBinding.getColorFromResource(getRoot(), R.color.cw_icon_bg_slate));
            this.sectionItem5.setIconTintColor(ViewDataBinding.getColorFromResource(getRoot(), R.color.cw_icon_tint_slate));
            this.sectionItem5.setItemAlpha(1.0f);
            this.sectionItem5.setItemEnabled(true);
            this.sectionItem5.setOnClick(this.privacyListener);
            this.sectionItem5.setShowSubtitle(false);
            this.sectionItem5.setSubtitle(null);
            this.sectionItem5.setTitle(getRoot().getResources().getString(R.string.cw_privacy_policy));
            this.sectionItem6.setIcon(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.ic_profile_file));
            this.sectionItem6.setIconBgColor(ViewDataBinding.getColorFromResource(getRoot(), R.color.cw_icon_bg_slate));
            this.sectionItem6.setIconTintColor(ViewDataBinding.getColorFromResource(getRoot(), R.color.cw_icon_tint_slate));
            this.sectionItem6.setItemAlpha(1.0f);
            this.sectionItem6.setItemEnabled(true);
            this.sectionItem6.setOnClick(this.userAgreementListener);
            this.sectionItem6.setShowSubtitle(false);
            this.sectionItem6.setSubtitle(null);
            this.sectionItem6.setTitle(getRoot().getResources().getString(R.string.cw_user_agreement));
        }
        if ((dirtyFlags2 & 448) != 0) {
            // Runs after the static block, so on a full rebind the version name is the last
            // subtitle written to the about row.
            this.sectionItem1.setSubtitle(str);
        }
        // Rows are flushed after their setters run, so each one renders the values assigned during
        // this pass.
        executeBindingsOn(this.sectionItem2);
        executeBindingsOn(this.sectionItem5);
        executeBindingsOn(this.sectionItem6);
        executeBindingsOn(this.sectionItem3);
        executeBindingsOn(this.sectionItem4);
        executeBindingsOn(this.sectionItem1);
    }

    @Override
    public final boolean hasPendingBindings() {
        // Pending work exists when this binding has any bit left or any row reports its own
        // pending bindings.
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return this.sectionItem2.hasPendingBindings() || this.sectionItem5.hasPendingBindings() || this.sectionItem6.hasPendingBindings() || this.sectionItem3.hasPendingBindings() || this.sectionItem4.hasPendingBindings() || this.sectionItem1.hasPendingBindings();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Overwrites any other bits with 256, which still triggers every branch of
            // executeBindings because 448 includes 256.
            this.dirtyFlags = 256;
        }
        // Rows are invalidated too, so their next flush rewrites every view they own, not just
        // changed values.
        this.sectionItem2.invalidateAll();
        this.sectionItem5.invalidateAll();
        this.sectionItem6.invalidateAll();
        this.sectionItem3.invalidateAll();
        this.sectionItem4.invalidateAll();
        this.sectionItem1.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((MineVm) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

}
