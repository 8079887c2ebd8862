package com.hk.bravavia.util

/**
 * Why the system live-wallpaper picker did not set this app's wallpaper.
 */
enum class LaunchFailedReason {
    /** The picker could not be opened here. */
    NO_PERMISSION,
    /** The picker closed without the wallpaper being set. */
    CANCELLED
}
