/*
 * Turns a page URI into a canonical path plus parameter map, then into a stable string key.
 * parsePageUri rejects /ad and rewrites /faq into /webview with the region's FAQ URL. It keeps
 * only the known parameter for /webview, /main and /wallpaper_detail, and copies non-blank query
 * parameters except eid for other paths. Each parsed page gets durationSec. buildPageKey sorts
 * parameters so the same link gives the same key whatever its query order.
 */
package com.hk.dordarex.task

import android.net.Uri
import com.hk.dordarex.base.env.EnvKey
import com.hk.dordarex.base.env.EnvSelector
import com.hk.dordarex.task.UrlPathUtils.normalizePath
import java.util.TreeMap

object PageLinkParser {

    val reservedParams = setOf("eid", "durationSec")

    data class CanonicalPage(val path: String, val params: LinkedHashMap<String, String>)

    fun parsePageUri(uri: Uri): CanonicalPage? {
        if (normalizePath(uri.path) == normalizePath("/ad")) {
            return null
        }

        var path = normalizePath(uri.path)
        val params = linkedMapOf<String, String>()

        if (path == normalizePath("/faq")) {
            path = normalizePath("/webview")
            val faqUrl = EnvSelector.getEnv(EnvSelector.getRegion())[EnvKey.H5_FAQ_URL]?.trim().orEmpty()
            if (faqUrl.isEmpty()) return null
            params["url"] = faqUrl
        } else if (path == normalizePath("/webview")) {
            val url = uri.getQueryParameter("url")?.trim().orEmpty()
            if (url.isEmpty()) return null
            params["url"] = url
        } else if (path == normalizePath("/main")) {
            // A missing tab defaults to wallpaper, so /main and /main?tab=wallpaper yield the same
            // parameters.
            val tab = uri.getQueryParameter("tab")?.trim() ?: "wallpaper"
            params["tab"] = tab
        } else if (path == normalizePath("/wallpaper_detail")) {
            val albumId = uri.getQueryParameter("albumId")?.trim()
            if (albumId.isNullOrEmpty()) return null
            params["albumId"] = albumId
        } else {
            val keys = uri.queryParameterNames
            for (key in keys) {
                if (key == "eid") continue
                val value = uri.getQueryParameter(key)?.trim()
                if (!value.isNullOrEmpty()) params[key] = value
            }
        }

        // Missing, non-numeric or negative values become 0, so durationSec=abc and durationSec=-5
        // both give "0"; this also replaces any raw value copied by the generic branch.
        var durationSec = 0
        val durRaw = uri.getQueryParameter("durationSec")
        if (durRaw != null) {
            val d = durRaw.toIntOrNull()
            if (d != null && d >= 0) durationSec = d
        }
        params["durationSec"] = durationSec.toString()

        return CanonicalPage(path, params)
    }

    fun buildPageKey(path: String, params: LinkedHashMap<String, String>, applyDurationThreshold: Boolean): String {
        val filtered = linkedMapOf<String, String>()
        for ((k, v) in params) {
            // Without the threshold, durationSec is left out, so /x?a=1&durationSec=30 gives
            // page|path=P|a=1 for normalized path P.
            if (!applyDurationThreshold && k == "durationSec") continue
            filtered[k] = v
        }
        val sorted = TreeMap(filtered)
        val query = sorted.entries.joinToString("|") { "${it.key}=${it.value}" }
        return if (query.isEmpty()) "page|path=$path" else "page|path=$path|$query"
    }
}
