package com.hk.dordarex.view.activity

/**
 * The main screen's tabs. [key] is the value of the "tab" extra and of the saved "curTab";
 * [tag] is the tag of the tab's fragment in the main container.
 */
enum class MainTab(val key: String, val tag: String) {
    WALLPAPER("wallpaper", "main_tab_wallpaper"),
    REWARDS("rewards", "main_tab_rewards"),
    PROFILE("profile", "main_tab_profile");

    companion object {
        /** The tab shown when no tab is asked for. */
        val DEFAULT: MainTab = WALLPAPER

        /** The tab whose key is [key], or [default] when none matches. */
        fun find(default: MainTab, key: String?): MainTab =
            entries.firstOrNull { it.key == key } ?: default

        /** The tab whose key is [key]; an unknown or missing key gives [DEFAULT]. */
        fun fromName(key: String?): MainTab = find(DEFAULT, key)

        /** The tab whose key is [key]; throws IllegalArgumentException for an unknown key. */
        fun fromValue(key: String): MainTab =
            entries.firstOrNull { it.key == key } ?: throw IllegalArgumentException("Unknown tab: $key")
    }
}
