/*
 * Shared base for preview view models. It holds the image list, the current position and sizing
 * values, and offers empty hooks that subclasses override to read arguments and rebuild state. It
 * also builds the lock-screen date and time strings from the current clock.
 */
package com.hk.dordarex.preview.vm

import android.os.Bundle
import app.base.ApplicationHolder
import com.hk.dordarex.base.mvvm.NavigationViewModel
import com.hk.dordarex.model.WallpaperAlbumImage
import com.hk.quademex.utils.getFormattedString
import com.cyberia.gartelin.R
import java.util.Calendar

open class BasePreviewViewModel : NavigationViewModel() {
    val images = ArrayList<WallpaperAlbumImage>()
    var currentIndex = 0
    var cornerRadiusPx = 0
    var initialIndex = 0

    open fun readArguments(bundle: Bundle) = Unit

    open fun resetState() = Unit

    open fun refreshState() = Unit

    /**
     * Returns null when the index is out of range, which includes an empty list.
     */
    fun getCurrentImage(): WallpaperAlbumImage? = images.getOrNull(currentIndex)

    fun currentLockTime(): Pair<String, String> {
        val calendar = Calendar.getInstance()
        // Calendar months count from zero, so one is added.
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        // DAY_OF_WEEK starts at 1 for Sunday, so subtracting one gives a zero-based index into the
        // weekday array.
        val weekday = ApplicationHolder.getApplication().resources.getStringArray(R.array.cw_weekday_short)[
            calendar.get(Calendar.DAY_OF_WEEK) - 1
        ]
        // Two-digit 24-hour fields, so 9:05 becomes "09:05".
        val hour = String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY))
        val min = String.format("%02d", calendar.get(Calendar.MINUTE))
        return getFormattedString(R.string.cw_preview_lock_date_format, month, day, weekday) to "$hour:$min"
    }
}
