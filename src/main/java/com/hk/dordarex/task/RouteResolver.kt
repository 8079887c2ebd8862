package com.hk.dordarex.task

import android.app.Activity
import com.hk.fendarel.RouteRegistry

/**
 * Produces a [TaskPageSnapshot] for an Activity from its route path and launch Intent.
 *
 * The route path comes from [RouteRegistry.resolvePathForDestination], falling back to the
 * launch URI path. Parameters are harvested from the Activity's launch Intent
 * (extras and the URI query). `/webview` normalizes `extra_url` → `url`.
 */
object RouteResolver {

    @JvmStatic
    fun resolve(activity: Activity): TaskPageSnapshot? {
        // 1) Try to match by activity class via the route registry's reverse index.
        val path = RouteRegistry.resolvePathForDestination(activity.javaClass)
            ?: run {
                // 2) Fallback: use the launch URI path if it is not blank.
                val fallback = activity.intent.data?.path
                    ?.takeUnless { it.isBlank() }
                // With neither a registry match nor a non-blank launch URI path, no snapshot is
                // produced.
                if (fallback == null) return null
                fallback
            }

        val intent = activity.intent
        // Insertion order is kept: extras first, then query parameters that extras did not already
        // supply.
        val args = linkedMapOf<String, String?>()

        // Extras → string map.
        intent.extras?.let { extras ->
            for (key in extras.keySet()) {
                // A null extra stays null; any other type becomes its toString(), so an Int 3
                // becomes "3".
                args[key] = when (val value = extras.get(key)) {
                    null -> null
                    is String -> value
                    is Int -> value.toString()
                    is Long -> value.toString()
                    is Boolean -> value.toString()
                    else -> value.toString()
                }
            }
        }

        // URI query parameters; extras with the same name take precedence.
        intent.data?.let { uri ->
            for (name in uri.queryParameterNames) {
                // putIfAbsent also fills a key whose extra value is null, so a query value can
                // replace a null extra.
                args.putIfAbsent(name, uri.getQueryParameter(name))
            }
        }

        // Normalize the /webview url param, falling back to extra_url.
        if (path == "/webview") {
            val url = args["url"] ?: args["extra_url"]
            // A blank or missing url leaves args unchanged. If only extra_url is set, it is copied
            // into url, and extra_url is kept as well.
            if (!url.isNullOrBlank()) args["url"] = url
        }

        // Normalize the wallpaper detail album param as well.
        if (path == "/wallpaper_detail") {
            val album = args["albumId"]
            if (!album.isNullOrBlank()) args["albumId"] = album
        }

        return TaskPageSnapshot(routePath = path, query = args)
    }
}
