/*
 * Marks the strategy's screen as on when the user unlocks and, if desktop blur is enabled,
 * re-sends the current wallpaper as blur-only. DordaRexPlayStrategy registers and unregisters it,
 * and it ignores every other action.
 */
package com.hk.dordarex.wallpaper

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.media.MediaData
import app.prefs.AppSettings

class UserPresentReceiver(private val strategy: DordaRexPlayStrategy): BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == Intent.ACTION_USER_PRESENT) {
            strategy.isScreenOn = true
            if (AppSettings.desktopBlur) {
                strategy.currentItem?.apply {
                    val data = MediaData.MediaDataFactory
                        .fromResource(originalResource)
                    strategy.dispatchEvent(
                        data.copy(
                            onlyBlur = true
                        )
                    )
                }
            }
        }

    }
}
