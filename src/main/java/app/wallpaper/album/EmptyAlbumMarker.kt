/*
 * Declares an empty class with no members or state.
 */
package app.wallpaper.album

class EmptyAlbumMarker
