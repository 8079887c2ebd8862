/*
 * Centered dialog fragment whose layout comes from the constructor and whose binding comes from a
 * view-binding delegate. It gets a transparent window background, ignores taps outside, and in
 * onStart is centered at wrap-content size with 0.45 dimming. Cancelling with back and tapping
 * Later both store the current time in AppSettings.serviceDetectDismissedAt. The restart and
 * contact buttons use WallpaperServiceDetectClickListener with this fragment and index 0 or 1.
 */
package com.hk.dordarex.mine.widget

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.hk.ralnevan.ApmClickTrail
import com.hk.quademex.utils.ClickDebounceUtils
import com.hk.quademex.utils.FragmentViewBindingDelegate
import com.cyberia.gartelin.R
import app.databinding.SheetWallpaperServiceDetectBinding
import app.prefs.AppSettings

/**
 * Centered dialog that records when the user put it off. Restart asks to confirm and restarts the
 * wallpaper service; contact opens customer service.
 */
class WallpaperServiceDetectBottomSheet : DialogFragment(R.layout.sheet_wallpaper_service_detect) {
    /**
     * The binding is null while the fragment has no view. The delegate binds the layout from
     * requireView.
     */
    private val binding: SheetWallpaperServiceDetectBinding? by FragmentViewBindingDelegate(
        this,
    ) { SheetWallpaperServiceDetectBinding.bind(it.requireView()) }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // A transparent window lets only the layout's own background show.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Outside taps do nothing, but the back key still cancels and reaches onCancel.
            setCanceledOnTouchOutside(false)
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setGravity(Gravity.CENTER)
            setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setDimAmount(0.45f)
        }
    }

    /**
     * onCancel does not run for dismissAllowingStateLoss, which is why the Later button writes the
     * timestamp itself.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        AppSettings.serviceDetectDismissedAt = System.currentTimeMillis()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding ?: return
        ClickDebounceUtils.hookSetOnClickListener(
            b.btnRestartService,
            ApmClickTrail.wrap(WallpaperServiceDetectClickListener(this, 0)),
        )
        ClickDebounceUtils.hookSetOnClickListener(
            b.btnContactService,
            ApmClickTrail.wrap(WallpaperServiceDetectClickListener(this, 1)),
        )
        ClickDebounceUtils.hookSetOnClickListener(
            b.btnLater,
            ApmClickTrail.wrap(View.OnClickListener {
                AppSettings.serviceDetectDismissedAt = System.currentTimeMillis()
                dismissAllowingStateLoss()
            }),
        )
    }

    companion object
}
