package com.hk.bravavia.util

/**
 * The screens whose wallpaper is checked on Samsung foldables: home and lock.
 */
enum class SamsungWallpaperHomeTarget { HOME, LOCK }
