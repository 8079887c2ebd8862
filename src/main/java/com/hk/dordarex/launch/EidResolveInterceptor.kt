/*
 * Resolves the attribution eid and stores it before continuing the chain. The deep link's eid
 * query parameter is tried first, then the clipboard, and a blank or missing value falls back to
 * the environment's DEFAULT_EID.
 */
package com.hk.dordarex.launch

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import app.prefs.AppSettings
import com.hk.dordarex.attribution.AttributionPatterns
import com.hk.dordarex.attribution.AttributionState
import com.hk.dordarex.base.env.EnvKey
import com.hk.dordarex.base.env.EnvSelector

class EidResolveInterceptor : LaunchInterceptor {
    override suspend fun intercept(chain: LaunchChain): Boolean {
        val context = chain.context
        val pendingUri = context.pendingUri
        val isPrivacyShown = context.isPrivacyShown
        val activity = context.activity
        val eid = pendingUri?.getQueryParameter("eid") ?: resolveEidFromActivity(
            activity
        )
        // A deep-link eid of "  " trims to empty and goes straight to DEFAULT_EID; the clipboard
        // is not read in that case.
        val eidTrimmed = eid?.trim()?.takeIf { it.isNotEmpty() } ?: EnvSelector.env.get(EnvKey.DEFAULT_EID)
        
        // After a privacy agreement made during this launch the eid is persisted in AppSettings;
        // otherwise it is kept only in AttributionState.
        if (isPrivacyShown) {
            AppSettings.persistedEid = eidTrimmed
        } else {
            AttributionState.eid = eidTrimmed
        }
        
        return chain.proceed()
    }
}

/**
 * 从剪贴板读取归因码 eid（形如 "#hkwp#eid=ab12#"）；剪贴板为空、不可读或不含归因码时为 null。
 */
internal fun resolveEidFromActivity(activity: Activity): String? {
    val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return null
    // Reading the clipboard can be refused while the app is not in focus; that counts as empty.
    val text = runCatching {
        clipboard.primaryClip?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.coerceToText(activity)?.toString()
    }.getOrNull() ?: return null
    // Index 1 is the pattern's first capture group; no match gives null.
    return AttributionPatterns.eidPattern.find(text)?.groupValues?.get(1)
}
