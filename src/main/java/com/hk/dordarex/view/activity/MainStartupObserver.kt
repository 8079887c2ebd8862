/*
 * On activity creation, it asks for notification permission on Android 13 and later, unless the
 * permission is already granted or a stored denial time is still within a 48-hour cooldown. The
 * request is launched through a container-less PermissionFragment, which is reused if one is
 * already attached. On each resume, it logs an app-open event and posts an update check.
 */
package com.hk.dordarex.view.activity

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.hk.dordarex.wallpaper.DordaRexAnalytics
import com.hk.zenberix.PermissionCooldowns
import com.hk.zenberix.PermissionFragment

class MainStartupObserver(
    private val activity: MainActivity
) : DefaultLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val permissions = arrayOf(Manifest.permission.POST_NOTIFICATIONS)
            val fragmentManager = activity.supportFragmentManager
            val missing = permissions.filter {
                activity.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED
            }
            // Nothing is requested when every permission is granted. Below Android 13, this whole
            // block is skipped.
            if (missing.isEmpty()) return

            // Skip the request while a recent denial is still within its 48h cooldown.
            val cooldownMs = 172_800_000L
            val now = System.currentTimeMillis()
            val prefs = activity.applicationContext
                .getSharedPreferences("hk_permission_denied_cooldown", Context.MODE_PRIVATE)
            // A single missing permission in cooldown suspends the whole request. For example, a
            // denial 10 h ago gives an elapsed time of 36,000,000 ms, which is under 172,800,000,
            // so the method returns with 136,800,000 ms left. A stored 0 (never denied) or a
            // negative elapsed time (clock moved back) does not count as cooldown.
            val cooldown = missing.firstNotNullOfOrNull { permission ->
                val deniedAt = prefs.getLong("denied_at_$permission", 0L)
                val elapsed = now - deniedAt
                if (deniedAt > 0L && elapsed >= 0L && elapsed < cooldownMs) {
                    PermissionCooldowns.CooldownInfo(permission, cooldownMs - elapsed)
                } else {
                    null
                }
            }
            if (cooldown != null) return

            val requested = missing.toTypedArray()
            var fragment = fragmentManager.findFragmentByTag("PermissionFragment") as? PermissionFragment
            if (fragment == null) {
                fragment = PermissionFragment()
                // commitNow adds the fragment synchronously, so it is attached before its launcher
                // is used below. The tag lets a later onCreate find and reuse it.
                fragmentManager.beginTransaction().add(fragment, "PermissionFragment").commitNow()
            }
            fragment.permissions = requested
            fragment.isRequesting = true
            fragment.permissionLauncher.launch(requested)
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        DordaRexAnalytics.logEvent("app_day_open", emptyMap())
        // post defers the update check to a later main-thread message, after this resume callback
        // has returned.
        activity.window.decorView.post {
            UpdateManager.checkUpdate(activity)
        }
    }
}
