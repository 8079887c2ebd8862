package app.remote

/**
 * A repository of remote wallpaper resources of type [T]; WallpaperResourceProvider is the one in
 * the app. Declares no members.
 */
interface ResourceRepository<T>
