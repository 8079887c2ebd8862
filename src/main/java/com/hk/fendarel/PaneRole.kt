package com.hk.fendarel

/**
 * Which pane of the main screen a fragment route opens in: Detail opens it in the detail pane
 * beside the list (or over it on narrow windows); Fullscreen opens it in the secondary container
 * over everything.
 */
enum class PaneRole {
    Detail,
    Fullscreen
}
