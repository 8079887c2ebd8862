package com.hk.bravavia.util

import android.content.SharedPreferences

/**
 * Reports a successful launch once the wallpaper engine records that it was set
 * (sp_key_wallpaper_set becomes true).
 */
class OnSharedPreferenceListener(private val fragment: WallpaperHelperFragment) :
    SharedPreferences.OnSharedPreferenceChangeListener {
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        if (key == "sp_key_wallpaper_set" && sharedPreferences?.getBoolean(key, false) == true) {
            fragment.callback?.invoke(LaunchResult(true, null))
        }
    }
}
