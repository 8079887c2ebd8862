/*
 * Passes configuration changes on to the sheet so that it refreshes its behavior, and ignores
 * low-memory events.
 */
package app.bottomsheet

import android.content.ComponentCallbacks
import android.content.res.Configuration

import com.hk.ui.dialog.BaseBottomSheetDialogFragment

class ConfigChangeListener(private val sheet: BaseBottomSheetDialogFragment) : ComponentCallbacks {
    override fun onConfigurationChanged(newConfig: android.content.res.Configuration) {
        sheet.refreshBehavior()
    }

    override fun onLowMemory() {}
}
