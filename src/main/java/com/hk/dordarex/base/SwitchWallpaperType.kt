package com.hk.dordarex.base

import android.content.Context
import com.cyberia.gartelin.R

/**
 * When the lock-screen wallpaper moves on to the next image: each time the screen turns on, or
 * every 15, 30 or 60 minutes, or once a day. The entries' order is the order the interval sheet
 * lists them in.
 */
enum class SwitchWallpaperType(private val labelRes: Int) {
    SCREEN_ON(R.string.cw_switch_type_screen_on),
    EVERY_15MIN(R.string.cw_switch_type_every_15min),
    EVERY_30MIN(R.string.cw_switch_type_every_30min),
    EVERY_60MIN(R.string.cw_switch_type_every_60min),
    EVERY_DAY(R.string.cw_switch_type_every_day);

    /** The text shown for this type. */
    fun getLabel(context: Context): String = context.getString(labelRes)
}
