/*
 * Holds strategy factories and an optional ResourceLoader; only same-module code can call the
 * constructor, and the builder's map keeps insertion order.
 */
package app.config

import app.remote.ResourceLoader

data class WallpaperServiceConfig internal constructor(
    val strategyFactories: MutableMap<Any, Any>, val remoteSource: ResourceLoader?
) {
    class WallpaperServiceConfigBuilder {
        val strategyFactories: LinkedHashMap<Any, Any> = LinkedHashMap()
        var remoteSource: ResourceLoader? = null
    }
}
