package com.hk.dordarex.subscribe.vm

/**
 * What the search page shows: nothing searched yet, a search running, no match, the matching
 * albums, or a failed search.
 */
enum class WallpaperSearchViewState { IDLE, LOADING, EMPTY, RESULTS, ERROR }
