/*
 * Router settings: a scheme and a host, both with defaults, plus default animations that every
 * caller must pass.
 */
package app.router

import app.nav.RouteAnimations

data class RouterConfig(
    val scheme: String = "demo",
    val host: String = "gallery.example",
    val defaultAnimations: RouteAnimations
)
