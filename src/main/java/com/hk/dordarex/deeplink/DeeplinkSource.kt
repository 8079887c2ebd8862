package com.hk.dordarex.deeplink

/**
 * Where a deep link came from; DeeplinkHandler logs it with the path.
 */
enum class DeeplinkSource {
    /** The link started MainActivity. */
    COLD_START,

    /** The link reached a MainActivity that was already running. */
    WARM_START,

    /** The link came from a banner inside the app. */
    BANNER
}
