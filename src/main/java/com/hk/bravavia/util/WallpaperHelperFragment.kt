/*
 * View-less fragment holding an activity-result launcher that reports a failed launch through
 * callback. onCreateView resets the shared flag sp_key_wallpaper_set and starts listening for
 * preference changes. A rejected result reports CANCELLED unless that flag has turned true by
 * then.
 */
package com.hk.bravavia.util

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.edit
import androidx.fragment.app.Fragment
import app.base.ApplicationHolder

class WallpaperHelperFragment : Fragment() {

    /**
     * Registered as a field, so it happens before the fragment is created, as the result API
     * requires.
     */
    val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        // The picker closed; unless it was accepted or the engine has already been set, the launch
        // failed.
        if (result.resultCode != Activity.RESULT_OK && !preference.getBoolean("sp_key_wallpaper_set", false)) {
            callback?.invoke(LaunchResult(false, LaunchFailedReason.CANCELLED))
        }
    }
    var callback: ((LaunchResult) -> Unit)? = null

    private var lastUpdateTime: Long = 0
    private val preference by lazy { PreferenceManager.getDefaultSharedPreferences(requireContext()) }


    private val prefListener = OnSharedPreferenceListener(this)




    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        PreferenceManager.getDefaultSharedPreferences(ApplicationHolder.getApplication()).apply {
            // Committed synchronously before the listener is registered, so a true left over from
            // an earlier launch cannot count.
            edit(commit = true) {
                putBoolean("sp_key_wallpaper_set", false)
            }
        }

        lastUpdateTime = System.currentTimeMillis()
        preference.registerOnSharedPreferenceChangeListener(prefListener)
        return super.onCreateView(inflater, container, savedInstanceState)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering 3 s later lets preference changes that arrive just after the view is gone
        // still reach prefListener.
        Handler(Looper.getMainLooper()).postDelayed({
            preference.unregisterOnSharedPreferenceChangeListener(prefListener)
        }, 3000)
    }
}
