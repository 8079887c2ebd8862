/*
 * Binds a settings list of seven included rows to a MineVm and its MineUiState flow: four tappable
 * item rows and three switch rows. setVm and invalidateAll set bits in mDirtyFlags and request a
 * rebind. executeBindings then takes and clears those bits under the lock and, depending on which
 * bits were set, writes state, fixed titles and icons, and switch listeners to the rows. A flow
 * emission or a change inside a row returns through onFieldChange, which sets that source's own
 * bit. Taps on the four item rows arrive in onClick by index and become view-model effects or a
 * confirmation dialog.
 */
package app.databinding

import android.view.View
import android.widget.LinearLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.ViewDataBindingKtx
import androidx.lifecycle.LifecycleOwner
import com.hk.dordarex.BR
import com.hk.dordarex.base.mvvm.FeatureUiEffect
import com.hk.dordarex.mine.MineEffect
import com.hk.dordarex.mine.vm.MineActionRunner
import com.hk.dordarex.mine.vm.MineUiState
import com.hk.dordarex.mine.vm.MineVm
import com.hk.quademex.utils.getFormattedString
import com.hk.fendarel.AppRouter
import com.cyberia.gartelin.R
import androidx.appcompat.content.res.AppCompatResources
import kotlinx.coroutines.flow.StateFlow
import callback.ClickListener
import app.nav.NavOptions

class ProfileMenuBinding private constructor(bindingComponent: DataBindingComponent?, root: View, bindings: Array<Any?>) : LayoutProfileSectionSettingsBinding(bindingComponent, root, bindings.get(4) as LayoutProfileMenuSwitchBinding?, bindings.get(6) as LayoutProfileMenuSwitchBinding?, bindings.get(5) as ProfileMenuItemBinding?, bindings.get(3) as ProfileMenuItemBinding?, bindings.get(7) as LayoutProfileMenuSwitchBinding?, bindings.get(8) as ProfileMenuItemBinding?, bindings.get(2) as ProfileMenuItemBinding?), ClickListener.ClickHandler {
    /**
     * Starts with every bit set until the init block's invalidateAll assigns 512. Bits 1 to 128
     * mark a changed row or the state flow (see the onChange methods), 256 marks a new view model,
     * and 512 marks a full rebind that also writes the fixed titles, icons and click callbacks.
     */
    var mDirtyFlags: Long = -1L
    /**
     * Each callback carries the index that onClick switches on. The full-rebind branch of
     * executeBindings gives 1 to extraRow, 2 to faqRow, 3 to customerServiceRow and 4 to
     * userAgreementRow.
     */
    val mCallback1: ClickListener
    val mCallback2: ClickListener
    val mCallback3: ClickListener
    val mCallback4: ClickListener
    /**
     * Maps the inflated tree into nine slots. Slots 0 and 1 are the two LinearLayouts and slots 2
     * to 8 are the included rows laid out by sIncludes; the private constructor hands those slots
     * on to the superclass.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) : this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, null))
    init {
        // Registers each included row as a child of this binding, so its rebinding is driven from
        // this binding's passes.
        setContainedBinding(this.aboutRow)
        setContainedBinding(this.accountRow)
        setContainedBinding(this.customerServiceRow)
        setContainedBinding(this.faqRow)
        setContainedBinding(this.privacyRow)
        setContainedBinding(this.userAgreementRow)
        setContainedBinding(this.extraRow)
        (bindings.get(0) as LinearLayout).setTag(null)
        (bindings.get(1) as LinearLayout).setTag(null)
        setRootTag(root)
        // The callbacks are created before invalidateAll, so they are already set when the first
        // pass hands them to the rows.
        this.mCallback1 = ClickListener(this, 1)
        this.mCallback2 = ClickListener(this, 2)
        this.mCallback3 = ClickListener(this, 3)
        this.mCallback4 = ClickListener(this, 4)
        invalidateAll()
    }

    /**
     * Passes the same owner on to all seven rows, so each row observes under the same lifecycle as
     * this binding.
     */
    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        super.setLifecycleOwner(lifecycleOwner)
        this.extraRow.setLifecycleOwner(lifecycleOwner)
        this.faqRow.setLifecycleOwner(lifecycleOwner)
        this.aboutRow.setLifecycleOwner(lifecycleOwner)
        this.customerServiceRow.setLifecycleOwner(lifecycleOwner)
        this.accountRow.setLifecycleOwner(lifecycleOwner)
        this.privacyRow.setLifecycleOwner(lifecycleOwner)
        this.userAgreementRow.setLifecycleOwner(lifecycleOwner)
    }

    /**
     * Marks bit 256. In executeBindings that bit re-reads the state flow and re-sets the three
     * switch listeners, while the fixed row content stays as it is.
     */
    override fun setVm(value: MineVm?) {
        this.viewModel = value
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 256L
        }
        notifyPropertyChanged(BR.vm)
        requestRebind()
    }

    /**
     * Every branch does nothing when no view model is set, so a tap before setVm is dropped.
     * Indices other than 1 to 4 are ignored.
     */
    override fun onClick(index: Int) {
        when (index) {
        // Index 1 comes from extraRow and routes to the tutorial center with default NavOptions.
        1 -> {
            val vm = this.viewModel
            if (vm != null) {
                val request = AppRouter.build("/tutorial_center")
                request.withOptions(NavOptions())
                vm.sendEffect(FeatureUiEffect.RouteTo(request))
            }
        }
        2 -> {
            val vm = this.viewModel
            if (vm != null) {
                // Reads the state snapshot at tap time, so the notification page opens with the
                // three toggles as they are now, not as of the last binding pass.
                val value = vm.uiState.value
                val request = AppRouter.build("/notify_settings")
                request.withBoolean("subscribe_update", value.subscribeUpdateChecked)
                request.withBoolean("review_comment", value.reviewCommentChecked)
                request.withBoolean("review_reply", value.reviewReplyChecked)
                vm.sendEffect(FeatureUiEffect.RouteTo(request))
            }
        }
        // Index 3 comes from customerServiceRow, whose enabled state and alpha executeBindings
        // sets from intervalEnabled and intervalLabelAlpha.
        3 -> {
            val vm = this.viewModel
            if (vm != null) {
                val uiState = vm.uiState
                // The interval picker only opens while the interval row is enabled.
                if (uiState.value.intervalEnabled) {
                    val intervalLabel = uiState.value.intervalLabel
                    vm.sendEffect(MineEffect.ShowIntervalSheet(intervalLabel))
                }
            }
        }
        // Index 4 comes from userAgreementRow and only asks for confirmation. The dialog receives
        // a MineActionRunner built from the view model and 1, and the shown code performs no other
        // action.
        4 -> {
            val vm = this.viewModel
            if (vm != null) {
                vm.showDialog(
                    getFormattedString(R.string.cw_restart_wallpaper_service_confirm_title),
                    getFormattedString(R.string.cw_restart_wallpaper_service_confirm_desc),
                    getFormattedString(R.string.cw_restart_wallpaper_service_confirm),
                    getFormattedString(R.string.cw_cancel),
                    MineActionRunner(vm, 1))
            }
        }
            else -> {
        }
        }
    }

    /**
     * Takes and clears the dirty bits under the lock, so a change arriving during the pass sets
     * fresh bits for a later pass instead of being lost. Work is split by mask: 784 (512, 256 or
     * 16) re-reads the state, 512 writes fixed content, and 768 (512 or 256) re-sets the switch
     * listeners. Example: a flow emission alone gives 16. Since 16 and 784 is nonzero, the state
     * is pushed; since 16 and 768 is zero, the listeners are left alone.
     */
    override fun executeBindings() {
        val mDirtyFlags = synchronized(this) {
            val dirty = mDirtyFlags
            mDirtyFlags = 0L
            dirty
        }
        val mVm = this.viewModel
        val uiStateDirty = mDirtyFlags and 784L
        // Defaults used when the view model or its state is null: switches off, the interval row
        // disabled at alpha 0, and the interval and notification subtitles cleared.
        var mVmWallpaperLoopChecked = false
        var mVmDesktopBlurChecked = false
        var mVmIntervalLabelAlpha = 0.0f
        var mVmIntervalEnabled = false
        var mVmIntervalLabel: String? = null
        var descReviewReply: String? = null
        var mVmPhotoCarouselChecked = false
        // The switch listeners only change together with the view model.
        val listenerVm = if (uiStateDirty != 0L && (mDirtyFlags and 768L) != 0L) mVm else null
        val mVmPhotoCarouselListener = listenerVm?.photoCarouselListener
        val mVmDesktopBlurListener = listenerVm?.desktopBlurListener
        val mVmWallpaperLoopListener = listenerVm?.wallpaperLoopListener
        if (uiStateDirty != 0L) {
            val tmpUiStateFlow = mVm?.uiStateFlow
            // Re-registers the flow under local field id 4 on each state pass. A new view model's
            // flow replaces the old one, and a null view model drops the registration. Later
            // emissions return as onFieldChange id 4, which sets bit 16.
            ViewDataBindingKtx.updateStateFlowRegistration(this, 4, tmpUiStateFlow)
            val mVmUiState = tmpUiStateFlow?.value
            if (mVmUiState != null) {
                mVmDesktopBlurChecked = mVmUiState.desktopBlurChecked
                mVmWallpaperLoopChecked = mVmUiState.wallpaperLoopChecked
                mVmIntervalLabel = mVmUiState.intervalLabel
                mVmPhotoCarouselChecked = mVmUiState.photoCarouselChecked
                descReviewReply = mVmUiState.notifySettingsDesc
                mVmIntervalLabelAlpha = mVmUiState.intervalLabelAlpha
                mVmIntervalEnabled = mVmUiState.intervalEnabled
            }
        }
        // The 512 branch never sets the switch states or the interval row's alpha and enabled
        // flag, so this branch alone decides them. The subtitles of customerServiceRow and faqRow
        // also come only from here.
        if (uiStateDirty != 0L) {
            this.aboutRow.setChecked(mVmWallpaperLoopChecked)
            this.accountRow.setChecked(mVmDesktopBlurChecked)
            this.customerServiceRow.setItemAlpha(mVmIntervalLabelAlpha)
            this.customerServiceRow.setItemEnabled(mVmIntervalEnabled)
            this.customerServiceRow.setSubtitle(mVmIntervalLabel)
            this.faqRow.setSubtitle(descReviewReply)
            this.privacyRow.setChecked(mVmPhotoCarouselChecked)
        }
        // Runs only after invalidateAll. It sets icons, colors, titles and the fixed subtitles of
        // every row, plus the click callbacks of the four item rows. Nothing in this branch
        // depends on the view model.
        if ((mDirtyFlags and 512L) != 0L) {
            this.aboutRow.setIcon(AppCompatResources.getDrawable(root.getContext(), R.drawable.ic_profile_lock))
            this.aboutRow.setIconBgColor(ViewDataBinding.getColorFromResource(root, R.color.cw_icon_bg_violet))
            this.aboutRow.setIconTintColor(ViewDataBinding.getColorFromResource(root, R.color.cw_icon_tint_violet))
            this.aboutRow.setShowSubtitle(false)
            this.aboutRow.setSubtitle(null)
            this.aboutRow.setTitle(root.getResources().getString(R.string.cw_lock_screen_auto_switch))
            this.accountRow.setIcon(AppCompatResources.getDrawable(root.getContext(), R.drawable.ic_profile_shield))
            this.accountRow.setIconBgColor(ViewDataBinding.getColorFromResource(root, R.color.cw_icon_bg_violet))
            this.accountRow.setIconTintColor(ViewDataBinding.getColorFromResource(root, R.color.cw_icon_tint_violet))
            this.accountRow.setShowSubtitle(true)
            this.accountRow.setSubtitle(root.getResources().getString(R.string.cw_desktop_blur_desc))
            this.accountRow.setTitle(root.getResources().getString(R.string.cw_desktop_blur))
            this.customerServiceRow.setIcon(AppCompatResources.getDrawable(root.getContext(), R.drawable.ic_profile_clock))
            this.customerServiceRow.setIconBgColor(ViewDataBinding.getColorFromResource(root, R.color.cw_icon_bg_cyan))
            this.customerServiceRow.setIconTintColor(ViewDataBinding.getColorFromResource(root, R.color.cw_icon_tint_cyan))
            this.customerServiceRow.setOnClick(this.mCallback3)
            this.customerServiceRow.setShowSubtitle(true)
            this.customerServiceRow.setTitle(root.getResources().getString(R.string.cw_switch_interval))
            this.faqRow.setIcon(AppCompatResources.getDrawable(root.getContext(), R.drawable.ic_profile_bell))
            this.faqRow.setIconBgColor(ViewDataBinding.getColorFromResource(root, R.color.cw_icon_bg_blue))
            this.faqRow.setIconTintColor(ViewDataBinding.getColorFromResource(root, R.color.cw_icon_tint_blue))
            this.faqRow.setItemAlpha(1.0f)
            this.faqRow.setItemEnabled(true)
            this.faqRow.setOnClick(this.mCallback2)
            this.faqRow.setShowSubtitle(true)
            this.faqRow.setTitle(root.getResources().getString(R.string.cw_notify_settings))
            this.privacyRow.setIcon(AppCompatResources.getDrawable(root.getContext(), R.drawable.ic_profile_photos))
            this.privacyRow.setIconBgColor(ViewDataBinding.getColorFromResource(root, R.color.cw_icon_bg_teal))
            this.privacyRow.setIconTintColor(ViewDataBinding.getColorFromResource(root, R.color.cw_icon_tint_teal))
            this.privacyRow.setShowSubtitle(true)
            this.privacyRow.setSubtitle(root.getResources().getString(R.string.cw_photo_carousel_desc))
            this.privacyRow.setTitle(root.getResources().getString(R.string.cw_photo_carousel))
            this.userAgreementRow.setIcon(AppCompatResources.getDrawable(root.getContext(), R.drawable.ic_profile_rotate))
            this.userAgreementRow.setIconBgColor(ViewDataBinding.getColorFromResource(root, R.color.cw_icon_bg_rose))
            this.userAgreementRow.setIconTintColor(ViewDataBinding.getColorFromResource(root, R.color.cw_icon_tint_rose))
            this.userAgreementRow.setItemAlpha(1.0f)
            this.userAgreementRow.setItemEnabled(true)
            this.userAgreementRow.setOnClick(this.mCallback4)
            this.userAgreementRow.setShowSubtitle(true)
            this.userAgreementRow.setSubtitle(root.getResources().getString(R.string.cw_restart_wallpaper_service_desc))
            this.userAgreementRow.setTitle(root.getResources().getString(R.string.cw_restart_wallpaper_service))
            this.extraRow.setIcon(AppCompatResources.getDrawable(root.getContext(), R.drawable.ic_tutorial_magic))
            this.extraRow.setIconBgColor(ViewDataBinding.getColorFromResource(root, R.color.cw_icon_bg_amber))
            this.extraRow.setIconTintColor(ViewDataBinding.getColorFromResource(root, R.color.cw_icon_tint_amber))
            this.extraRow.setItemAlpha(1.0f)
            this.extraRow.setItemEnabled(true)
            this.extraRow.setOnClick(this.mCallback1)
            this.extraRow.setShowSubtitle(true)
            this.extraRow.setSubtitle(root.getResources().getString(R.string.cw_lock_screen_lively))
            this.extraRow.setTitle(root.getResources().getString(R.string.cw_auto_wallpaper_play))
        }
        // The listeners come from listenerVm, so a null view model clears all three switch
        // listeners.
        if ((mDirtyFlags and 768L) != 0L) {
            this.aboutRow.setOnCheckedChanged(mVmWallpaperLoopListener)
            this.accountRow.setOnCheckedChanged(mVmDesktopBlurListener)
            this.privacyRow.setOnCheckedChanged(mVmPhotoCarouselListener)
        }
        // Runs each row's own pending bindings right away, so the values just set appear in this
        // same pass rather than waiting for the row's own rebind.
        ViewDataBinding.executeBindingsOn(this.extraRow)
        ViewDataBinding.executeBindingsOn(this.faqRow)
        ViewDataBinding.executeBindingsOn(this.aboutRow)
        ViewDataBinding.executeBindingsOn(this.customerServiceRow)
        ViewDataBinding.executeBindingsOn(this.accountRow)
        ViewDataBinding.executeBindingsOn(this.privacyRow)
        ViewDataBinding.executeBindingsOn(this.userAgreementRow)
    }

    /**
     * Reports pending work if this binding has any dirty bit or any row still has bindings it has
     * not executed.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        if (this.extraRow.hasPendingBindings()) {
            return true
        }
        if (this.faqRow.hasPendingBindings()) {
            return true
        }
        if (this.aboutRow.hasPendingBindings()) {
            return true
        }
        if (this.customerServiceRow.hasPendingBindings()) {
            return true
        }
        if (this.accountRow.hasPendingBindings()) {
            return true
        }
        if (this.privacyRow.hasPendingBindings()) {
            return true
        }
        if (this.userAgreementRow.hasPendingBindings()) {
            return true
        }
        return false
    }

    /**
     * Assigns 512 rather than or-ing it in, so any other pending bits are dropped. That loses
     * nothing, because 512 satisfies both the 784 and 768 masks. Each row is invalidated too,
     * before the rebind is requested.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 512L
        }
        this.extraRow.invalidateAll()
        this.faqRow.invalidateAll()
        this.aboutRow.invalidateAll()
        this.customerServiceRow.invalidateAll()
        this.accountRow.invalidateAll()
        this.privacyRow.invalidateAll()
        this.userAgreementRow.invalidateAll()
        requestRebind()
    }

    /**
     * Maps each observed local field id to its own dirty bit: ids 0 to 3 and 5 to 7 are the rows,
     * and id 4 is the state flow registered in executeBindings. Only a whole-object change
     * (BR._all) sets a bit; any other field id returns false and causes no rebind.
     */
    override fun onFieldChange(localFieldId: Int, localFieldObject: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
        0 -> return onChangeAboutRow(localFieldObject as LayoutProfileMenuSwitchBinding?, fieldId)
        1 -> return onChangeAccountRow(localFieldObject as LayoutProfileMenuSwitchBinding?, fieldId)
        2 -> return onChangeCustomerServiceRow(localFieldObject as ProfileMenuItemBinding?, fieldId)
        3 -> return onChangeExtraRow(localFieldObject as ProfileMenuItemBinding?, fieldId)
        4 -> return onChangeVmUiStateFlow(localFieldObject as StateFlow<MineUiState>?, fieldId)
        5 -> return onChangeFaqRow(localFieldObject as ProfileMenuItemBinding?, fieldId)
        6 -> return onChangePrivacyRow(localFieldObject as LayoutProfileMenuSwitchBinding?, fieldId)
        7 -> return onChangeUserAgreementRow(localFieldObject as ProfileMenuItemBinding?, fieldId)
        else -> return false
        }
    }

    private fun onChangeAboutRow(childBinding: LayoutProfileMenuSwitchBinding?, fieldId: Int): Boolean {
        when (fieldId) {
        BR._all -> {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 1L
            }
            return true
        }
            else -> return false
        }
    }

    private fun onChangeAccountRow(childBinding: LayoutProfileMenuSwitchBinding?, fieldId: Int): Boolean {
        when (fieldId) {
        BR._all -> {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 2L
            }
            return true
        }
            else -> return false
        }
    }

    private fun onChangeCustomerServiceRow(childBinding: ProfileMenuItemBinding?, fieldId: Int): Boolean {
        when (fieldId) {
        BR._all -> {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 4L
            }
            return true
        }
            else -> return false
        }
    }

    private fun onChangeExtraRow(childBinding: ProfileMenuItemBinding?, fieldId: Int): Boolean {
        when (fieldId) {
        BR._all -> {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 8L
            }
            return true
        }
            else -> return false
        }
    }

    private fun onChangeVmUiStateFlow(vmUiStateFlow: StateFlow<MineUiState>?, fieldId: Int): Boolean {
        when (fieldId) {
        BR._all -> {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 16L
            }
            return true
        }
            else -> return false
        }
    }

    private fun onChangeFaqRow(childBinding: ProfileMenuItemBinding?, fieldId: Int): Boolean {
        when (fieldId) {
        BR._all -> {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 32L
            }
            return true
        }
            else -> return false
        }
    }

    private fun onChangePrivacyRow(childBinding: LayoutProfileMenuSwitchBinding?, fieldId: Int): Boolean {
        when (fieldId) {
        BR._all -> {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 64L
            }
            return true
        }
            else -> return false
        }
    }

    private fun onChangeUserAgreementRow(childBinding: ProfileMenuItemBinding?, fieldId: Int): Boolean {
        when (fieldId) {
        BR._all -> {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 128L
            }
            return true
        }
            else -> return false
        }
    }

    /**
     * Accepts only BR.vm. Any other id returns false, telling the caller the variable is not part
     * of this layout.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (BR.vm == variableId) {
            setVm(variable as MineVm?)
            return true
        }
        return false
    }

    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts?
        init {
            // Nine slots, matching mapBindings. The seven includes sit under the view at slot 1
            // and take slots 2 to 8 in the order of the layout names, so slots 4, 6 and 7 are the
            // switch rows.
            val includes = ViewDataBinding.IncludedLayouts(9)
            includes.setIncludes(1, 
                arrayOf("layout_profile_menu_item", "layout_profile_menu_item", "layout_profile_menu_switch", "layout_profile_menu_item", "layout_profile_menu_switch", "layout_profile_menu_switch", "layout_profile_menu_item"), 
                    intArrayOf(2, 3, 4, 5, 6, 7, 8), 
                    intArrayOf(R.layout.layout_profile_menu_item, R.layout.layout_profile_menu_item, R.layout.layout_profile_menu_switch, R.layout.layout_profile_menu_item, R.layout.layout_profile_menu_switch, R.layout.layout_profile_menu_switch, R.layout.layout_profile_menu_item))
            sIncludes = includes
        }
    }
}
