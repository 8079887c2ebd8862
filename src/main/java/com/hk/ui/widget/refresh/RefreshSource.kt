package com.hk.ui.widget.refresh

/**
 * Identifies what triggered a refresh.
 */
sealed interface RefreshSource {
    /** Pull gesture. */
    data object Pull : RefreshSource

    /** Programmatic refresh. */
    data object Programmatic : RefreshSource

    /** No refresh source. */
    data object None : RefreshSource
}
