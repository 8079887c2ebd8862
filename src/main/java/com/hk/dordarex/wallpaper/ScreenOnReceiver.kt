/*
 * Reacts to screen-on broadcasts by running the sync strategy at most once per calendar day.
 */
package com.hk.dordarex.wallpaper

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.base.ApplicationHolder
import kotlinx.coroutines.launch
import java.util.Calendar

class ScreenOnReceiver(private val strategy: DordaRexSyncStrategy) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        if (intent?.action == Intent.ACTION_SCREEN_ON) {
            val now = System.currentTimeMillis()
            val last = strategy.lastSyncTime

            val lastCal = Calendar.getInstance().apply { timeInMillis = last }
            val nowCal = Calendar.getInstance().apply { timeInMillis = now }

            // Days are compared in the default calendar and time zone: a last sync at 23:50 and a
            // screen-on at 00:10 differ in DAY_OF_YEAR, so a sync starts.
            val isNewDay =  lastCal.get(Calendar.ERA) != nowCal.get(Calendar.ERA)
                    || lastCal.get(Calendar.YEAR) != nowCal.get(Calendar.YEAR) ||
                    lastCal.get(Calendar.DAY_OF_YEAR) != nowCal.get(Calendar.DAY_OF_YEAR)
            if (isNewDay) {
                // Recorded before launching, so another screen-on later that day does nothing.
                strategy.lastSyncTime = now
                strategy.service.launch { strategy.invokeStrategy(ApplicationHolder.application) }
            }
        }
    }
}
