package com.hk.ui.widget.refresh

/**
 * Holds the installed refresh engine factory; it must be set before HkRefreshLayout is inflated.
 */
internal object RefreshEngineRegistry {
    /**
     * Volatile, so a write on one thread is visible to a later inflation on another.
     */
    @Volatile
    var factory: Any? = null
}
