/*
 * Shows a bottom sheet while a wallpaper is subscribed and applied. newInstance packs the id, the
 * scene, up to three images and a toast flag into arguments. onViewCreated runs
 * SubscribeAndApplyContinuation on the main dispatcher and dismisses the sheet once it returns
 * normally. onDestroyView cancels whatever job applyJob holds.
 */
package com.hk.dordarex.subscribe.view.widget

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.bottomsheet.SheetHeaderConfig
import app.databinding.WallpaperDetailSheetBinding
import com.hk.dordarex.base.CwSheetHeaderConfig
import com.hk.dordarex.base.WallpaperApplyScene
import com.hk.dordarex.wallpaper.scope
import com.hk.ui.dialog.BindingBottomSheetDialogFragment
import com.cyberia.gartelin.R
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class WallpaperApplyBottomSheet : BindingBottomSheetDialogFragment<WallpaperDetailSheetBinding>() {

    override fun shouldExpandOnShow(): Boolean = dismissible

    val dismissible: Boolean = true

    /**
     * Read lazily from arguments under the same key newInstance writes; requireArguments throws if
     * arguments were never set.
     */
    internal val primaryLazy = lazy { requireArguments().getInt("scene") }
    internal val secondaryLazy = lazy { requireArguments().getBoolean("show_success_toast") }

    internal var applyJob: Job? = null

    override fun createSheetStyle(): SheetHeaderConfig {
        return CwSheetHeaderConfig(
            titleRes = R.string.cw_wallpaper_setting_title,
            titleTextSizeRes = R.dimen.sp_24,
            showClose = false,
        ).toStyle()
    }

    override fun onDestroyView() {
        // Clearing the field after cancelling means a later view starts with no job held.
        applyJob?.cancel()
        applyJob = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A non-null saved state means the sheet is being recreated, so it closes instead of
        // starting a second apply run; isAdded guards the dismiss call.
        if (savedInstanceState != null) {
            if (isAdded) {
                dismissAllowingStateLoss()
            }
            return
        }

        binding?.tvSubTitle?.text = getString(R.string.cw_preparing_wallpaper)
        // Without an AppCompatActivity nothing is launched and the sheet keeps its preparing
        // subtitle.
        val activity = activity as? AppCompatActivity ?: return
        val id = requireArguments().getInt("id")
        val context = requireContext()
        scope.launch(Dispatchers.Main) {
            try {
                SubscribeAndApplyContinuation(this@WallpaperApplyBottomSheet, activity, id, context).invokeSuspend()
                // Reached only when the continuation returns; AllowingStateLoss lets the dismiss
                // happen even if state was already saved.
                dismissAllowingStateLoss()
            } catch (e: CancellationException) {
            } catch (e: Exception) {
                // Other failures are printed and, like cancellation, leave the sheet open.
                e.printStackTrace()
            }
        }
    }

    /**
     * Taps outside the sheet don't close it.
     */
    override fun shouldCancelOnTouchOutside(): Boolean = false

    companion object {
        fun newInstance(
            id: Int,
            images: ArrayList<out Parcelable>,
            scene: WallpaperApplyScene,
            showSuccessToast: Boolean
        ): WallpaperApplyBottomSheet {
            val sheet = WallpaperApplyBottomSheet()
            val bundle = Bundle()
            bundle.putInt("id", id)
            // The scene is stored as its int value and read back by primaryLazy.
            bundle.putInt("scene", scene.value)
            // At most three images are kept: 5 images store 3, 2 images store 2.
            bundle.putParcelableArrayList("images", ArrayList(images.take(3)))
            bundle.putBoolean("show_success_toast", showSuccessToast)
            sheet.arguments = bundle
            return sheet
        }
    }
}
