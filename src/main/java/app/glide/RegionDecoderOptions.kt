package app.glide

import com.bumptech.glide.load.Option

/**
 * Glide request options of wallpaper decoding.
 */
object RegionDecoderOptions {
    /** Asks a decoder that supports it to decode through BitmapRegionDecoder; off by default. */
    val useRegionDecoder: Option<Boolean> = Option.memory("app.glide.RegionDecoderOptions.useRegionDecoder", false)
}
