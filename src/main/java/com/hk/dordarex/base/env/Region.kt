package com.hk.dordarex.base.env

/**
 * The app's region; value is the name the build flavour gives it.
 */
enum class Region(val value: String) {
    CN("china"),
    OVERSEA("oversea");

    companion object {
        val all: List<Region> = entries
    }
}
