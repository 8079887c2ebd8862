/*
 * Bottom sheet that asks how to apply one preview image: as a single wallpaper or by adding it to
 * rotation, with a cancel button. The index and image come from the arguments bundle under the
 * companion keys and are read lazily. Either choice closes this sheet and opens
 * WallpaperApplyBottomSheet with the image in a one-element list, the matching WallpaperApplyScene
 * and the success toast turned on. That sheet is shown through showIfNotStateSaved on the parent
 * fragment manager.
 */
package com.hk.dordarex.dialog

import android.os.Bundle
import android.view.View
import app.bottomsheet.SheetHeaderConfig
import com.hk.ralnevan.ApmClickTrail
import com.hk.dordarex.base.CwSheetHeaderConfig
import com.hk.dordarex.base.WallpaperApplyScene
import com.hk.dordarex.model.WallpaperAlbumImage
import com.hk.dordarex.subscribe.view.widget.WallpaperApplyBottomSheet
import com.hk.quademex.utils.ClickDebounceUtils
import com.hk.quademex.utils.showIfNotStateSaved
import com.hk.ui.dialog.BindingBottomSheetDialogFragment
import com.cyberia.gartelin.R
import app.databinding.WallpaperModeDialogBinding

/**
 * 预览页“设置壁纸”入口二次确认：
 * - 设置为单张壁纸
 * - 加入轮换
 */
class SingleWallpaperApplyBottomSheet :
    BindingBottomSheetDialogFragment<WallpaperModeDialogBinding>() {

    override fun shouldSkipCollapsed() = false

    /**
     * Null arguments or a missing key both give index 0.
     */
    private val indexArg: Int by lazy { arguments?.getInt(KEY_TARGET_INDEX) ?: 0 }
    /**
     * The image is required: on first access requireNotNull throws IllegalArgumentException if
     * KEY_IMAGE is absent, so callers must always supply it.
     */
    private val imageArg: WallpaperAlbumImage by lazy {
        requireNotNull(arguments?.getParcelable<WallpaperAlbumImage>(KEY_IMAGE))
    }

    override fun shouldExpandOnShow(): Boolean = true

    override fun createSheetStyle(): SheetHeaderConfig {
        return CwSheetHeaderConfig(
            titleRes = R.string.cw_preview_set_wallpaper,
            titleTextSizeRes = R.dimen.sp_18,
            descRes = R.string.cw_preview_mode_desc,
        ).toStyle()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no binding, the method returns early and the buttons get no listeners.
        val vb = binding ?: return
        ClickDebounceUtils.hookSetOnClickListener(
            vb.btnSetSingle,
            ApmClickTrail.wrap(View.OnClickListener {
                showApplySheet(WallpaperApplyScene.USE_SINGLE)
            })
        )
        ClickDebounceUtils.hookSetOnClickListener(
            vb.btnAddRotation,
            ApmClickTrail.wrap(View.OnClickListener {
                showApplySheet(WallpaperApplyScene.ADD_CAROUSEL)
            })
        )
        ClickDebounceUtils.hookSetOnClickListener(
            vb.btnCancel,
            ApmClickTrail.wrap(View.OnClickListener {
                // Allowing state loss lets cancel close the sheet even if the host has already
                // saved its state.
                dismissAllowingStateLoss()
            })
        )
    }

    internal fun showApplySheet(scene: WallpaperApplyScene) {
        // This sheet closes first, then the apply sheet is built from the same index and image
        // arguments.
        dismiss()
        WallpaperApplyBottomSheet.newInstance(
            id = indexArg,
            images = arrayListOf(imageArg),
            scene = scene,
            showSuccessToast = true
        ).showIfNotStateSaved(parentFragmentManager, "preview_apply_wallpaper_sheet")
    }

    companion object {
        /** Argument keys: the index of the image in its list, and the image itself. */
        const val KEY_TARGET_INDEX = "id"
        const val KEY_IMAGE = "image"
    }
}
