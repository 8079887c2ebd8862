package com.hk.dordarex.base.mvvm

/**
 * How a page's top edge meets the status bar: Padded adds the status bar height to the page's top
 * padding; EdgeToEdge draws the page under the status bar.
 */
enum class TopSystemBarMode {
    Padded,
    EdgeToEdge
}
