package com.hk.ui.binding

/**
 * The load state of a page that a PageStatusView shows: LOADING_WITH_CONTENT keeps the content
 * visible under the loading overlay.
 */
enum class PageLoadState {
    LOADING,
    LOADING_WITH_CONTENT,
    CONTENT,
    EMPTY,
    ERROR,
}
