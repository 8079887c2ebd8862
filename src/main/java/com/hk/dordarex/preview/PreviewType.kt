package com.hk.dordarex.preview

/**
 * Which preview screen opens: a wallpaper preview or the user's own album photo preview.
 */
enum class PreviewType { WALLPAPER, ALBUM }
