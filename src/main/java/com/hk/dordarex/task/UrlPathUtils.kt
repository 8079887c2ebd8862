/*
 * Trims a route path, maps null or blank to "/", and adds a missing leading slash, so "main"
 * becomes "/main".
 */
package com.hk.dordarex.task

/**
 * URL/路径处理工具。
 */
object UrlPathUtils {
    fun normalizePath(path: String?): String {
        val p = path.orEmpty().trim()
        if (p.isEmpty()) return "/"
        return if (p.startsWith("/")) p else "/$p"
    }
}
