/*
 * Handles taps in the wallpaper service detection sheet, and every branch closes the sheet. Mode 0
 * opens a confirmation dialog whose confirm action runs MergedWallpaperFunction with 18 and the
 * activity. Mode 1 opens customer service, and any other mode records when the sheet was
 * dismissed.
 */
package com.hk.dordarex.mine.widget

import android.view.View
import androidx.work.impl.MergedWallpaperFunction
import com.hk.ui.DialogFactory
import com.cyberia.gartelin.R
import app.prefs.AppSettings
import app.ui.CustomerServiceHelper

// 壁纸服务检测弹窗的点击处理
// mode 0：确认重启壁纸服务；1：反馈问题；其他：记录关闭时间并关闭

class WallpaperServiceDetectClickListener(
    private val sheet: WallpaperServiceDetectBottomSheet,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                sheet.dismissAllowingStateLoss()
                // The dialog is built on the activity rather than on the sheet, which has just
                // been dismissed.
                val context = sheet.requireActivity()
                DialogFactory.create(
                    context,
                    context.getString(R.string.cw_restart_wallpaper_service_confirm_title),
                    context.getString(R.string.cw_restart_wallpaper_service_confirm_desc),
                    context.getString(R.string.cw_restart_wallpaper_service_confirm),
                    context.getString(R.string.cw_cancel),
                    { MergedWallpaperFunction(18, context).invoke(null) },
                    null
                ).show()
            }
            1 -> {
                sheet.dismissAllowingStateLoss()
                CustomerServiceHelper.showCustomerService(sheet)
            }
            else -> {
                // Stored as epoch milliseconds before the sheet closes.
                AppSettings.serviceDetectDismissedAt = System.currentTimeMillis()
                sheet.dismissAllowingStateLoss()
            }
        }
    }
}
