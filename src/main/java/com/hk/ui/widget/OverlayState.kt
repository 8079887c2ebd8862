package com.hk.ui.widget

/** The overlays a PageStatusView can show over (or in place of) its content. */
enum class OverlayState {
    LOADING,
    EMPTY,
    ERROR,
}
