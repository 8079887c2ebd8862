package com.hk.bravavia.data.model

/**
 * How a wallpaper image or video fills the surface.
 */
enum class ScaleType {
    CENTER_CROP,
    FIT_CENTER
}
