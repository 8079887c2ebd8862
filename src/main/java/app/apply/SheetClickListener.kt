/*
 * Handles clicks on the bottom sheet's buttons, with action choosing the button's role. Applying a
 * single wallpaper goes straight to the apply sheet unless the wallpaper service is running and
 * the saved scene is something other than USE_SINGLE. In that case it opens a confirmation dialog,
 * handing the confirm button to a ClickDispatcher with code 8 and letting the cancel button only
 * dismiss the dialog. Both dialog buttons are registered through the debounce hook and wrapped by
 * ApmClickTrail.
 */
package app.apply

import android.view.View
import app.config.isWallpaperServiceRunning
import app.databinding.WallpaperConfirmRotationDialogBinding
import app.prefs.AppSettings
import app.subscribe.ClickDispatcher
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.hk.ralnevan.ApmClickTrail
import com.hk.dordarex.base.WallpaperApplyScene
import com.hk.dordarex.dialog.SingleWallpaperApplyBottomSheet
import com.hk.quademex.utils.ClickDebounceUtils

class SheetClickListener(
    val sheet: SingleWallpaperApplyBottomSheet,
    val action: Int
) : View.OnClickListener {

    // 0 applies as single wallpaper, asking for confirmation when needed; 1 adds to the carousel; anything else closes the sheet.
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val context = sheet.requireContext()
                // When the wallpaper service is not running, no confirmation is shown.
                if (!context.isWallpaperServiceRunning()) {
                    sheet.showApplySheet(WallpaperApplyScene.USE_SINGLE)
                    return
                }
                // An already single-wallpaper scene also skips confirmation, so only a running
                // service with another scene reaches the dialog below.
                if (AppSettings.wallpaperScene == WallpaperApplyScene.USE_SINGLE) {
                    sheet.showApplySheet(WallpaperApplyScene.USE_SINGLE)
                    return
                }
                val bottomSheetDialog = BottomSheetDialog(sheet.requireContext())
                val bindingInflate = WallpaperConfirmRotationDialogBinding.inflate(sheet.getLayoutInflater())
                bottomSheetDialog.setContentView(bindingInflate.getRoot())
                val dAttachment = bottomSheetDialog.behavior
                // Caps the dialog at 90% of screen height, so a 2400 px tall screen gives a
                // maximum of 2160 px.
                dAttachment.maxHeight = (sheet.getResources().getDisplayMetrics().heightPixels * 0.9f).toInt()
                // Opening straight to expanded, skipping the collapsed state and turning dragging
                // off keeps the dialog from being half-shown or dragged closed.
                dAttachment.skipCollapsed = true
                dAttachment.isFitToContents = true
                dAttachment.state = com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
                dAttachment.isDraggable = false
                // The confirm handler is given both the dialog and the sheet.
                ClickDebounceUtils.hookSetOnClickListener(
                    bindingInflate.btnConfirmDisable,
                    ApmClickTrail.wrap(ClickDispatcher(bottomSheetDialog, 8, sheet))
                )
                ClickDebounceUtils.hookSetOnClickListener(
                    bindingInflate.btnCancelDisable,
                    ApmClickTrail.wrap(View.OnClickListener { bottomSheetDialog.dismiss() })
                )
                bottomSheetDialog.show()
            }
            1 -> {
                // The current sheet is dismissed before the carousel apply sheet is shown.
                sheet.dismiss()
                sheet.showApplySheet(WallpaperApplyScene.ADD_CAROUSEL)
            }
            else -> sheet.dismiss()
        }
    }
}
