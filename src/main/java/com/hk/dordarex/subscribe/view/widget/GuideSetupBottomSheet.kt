package com.hk.dordarex.subscribe.view.widget

import android.os.Bundle
import android.view.View
import androidx.work.impl.constraints.controllers.ApplyRetryAction
import app.bottomsheet.SheetHeaderConfig
import app.databinding.GuideSetupSheetBinding
import com.hk.ralnevan.ApmClickTrail
import com.hk.dordarex.base.CwSheetHeaderConfig
import com.hk.quademex.utils.ClickDebounceUtils
import com.hk.ui.dialog.BindingBottomSheetDialogFragment
import com.cyberia.gartelin.R

class GuideSetupBottomSheet :
    BindingBottomSheetDialogFragment<GuideSetupSheetBinding>() {

    /**
     * dismissible is always true, so the sheet always expands when shown.
     */
    override fun shouldExpandOnShow(): Boolean = dismissible

    val dismissible: Boolean = true
    var stateController: ApplyRetryAction? = null
    /**
     * Must be set before the view is created; it is read only in onViewCreated, and null takes the
     * default branch.
     */
    var errorCode: Int? = null

    override fun createSheetStyle(): SheetHeaderConfig {
        return CwSheetHeaderConfig(
            titleRes = R.string.cw_wallpaper_setup_failed_title,
            titleTextSizeRes = R.dimen.sp_18,
            descRes = R.string.cw_wallpaper_setup_failed_desc,
            showClose = false,
        ).toStyle()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a binding no button gets a listener.
        val hostBinding = binding ?: return
        val retryButton = hostBinding.btnRetry
        // -4: setup failed for lack of permission, so the button leads to the settings
        if (errorCode == -4) {
            setDescriptionRes(R.string.cw_wallpaper_setup_failed_desc_no_permission)
            retryButton.text = getString(R.string.cw_go_settings)
            // Clicks are debounced and wrapped for the click trail, like every button in these
            // sheets. Mode 0 opens this app's settings page.
            ClickDebounceUtils.hookSetOnClickListener(retryButton, ApmClickTrail.wrap(GuideSetupClickListener(this, 0)))
        } else {
            // Mode 1 runs the state controller, which applies the wallpaper again.
            ClickDebounceUtils.hookSetOnClickListener(retryButton, ApmClickTrail.wrap(GuideSetupClickListener(this, 1)))
        }

        ClickDebounceUtils.hookSetOnClickListener(hostBinding.btnLater, ApmClickTrail.wrap(GuideSetupClickListener(this, 2)))

        // Opens the FAQ web page, then closes the sheet.
        ClickDebounceUtils.hookSetOnClickListener(hostBinding.btnFaq, ApmClickTrail.wrap(GuideSetupClickListener(this, 3)))
    }

    companion object
}
