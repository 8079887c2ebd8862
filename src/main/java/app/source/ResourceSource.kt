package app.source

/**
 * A source of wallpaper resources; ExtendedSource and its nested type build on it. Declares no
 * members.
 */
interface ResourceSource
