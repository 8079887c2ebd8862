package app.config

/**
 * Guards the registration of the wallpaper strategies: the application fills the strategy
 * registry while holding [lock].
 */
object WallpaperServiceInitializer {
    val lock = Any()
}
