package com.hk.dordarex.launch

import app.prefs.AppSettings
import com.hk.dordarex.attribution.AttributionState
import com.hk.dordarex.base.env.EnvKey
import com.hk.dordarex.base.env.EnvSelector

class EidResolveInterceptor : LaunchInterceptor {
    override suspend fun intercept(chain: LaunchChain): Boolean {
        val context = chain.context
        val pendingUri = context.pendingUri
        val isPrivacyShown = context.isPrivacyShown
        val activity = context.activity
        // A deep-link eid wins; otherwise it is read from the activity.
        val eid = pendingUri?.getQueryParameter("eid") ?: resolveEidFromActivity(
            activity
        )
        // A blank or missing eid falls back to the environment default.
        val eidTrimmed = eid?.trim()?.takeIf { it.isNotEmpty() } ?: EnvSelector.env.get(EnvKey.DEFAULT_EID)
        
        // Persisted only when consent was given during this launch; otherwise kept in memory only.
        if (isPrivacyShown) {
            AppSettings.persistedEid = eidTrimmed
        } else {
            AttributionState.nonPersistentEid = eidTrimmed
        }
        
        return chain.proceed()
    }
}
