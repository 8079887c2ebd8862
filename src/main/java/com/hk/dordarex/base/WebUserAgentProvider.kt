package com.hk.dordarex.base

import android.content.Context

/**
 * The text WebView pages get appended to their user agent: "DordaRex/<versionName>", so pages can
 * tell they run inside the app. A package without a version name gives "DordaRex".
 */
class WebUserAgentProvider(private val context: Context) : () -> String {
    override fun invoke(): String {
        val versionName = runCatching {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        }.getOrNull()
        return if (versionName.isNullOrEmpty()) "DordaRex" else "DordaRex/$versionName"
    }
}
