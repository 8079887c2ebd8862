/*
 * Declares an empty interface whose only member is an empty nested marker class.
 */
package app.placeholder

interface PlaceholderHolder {

    class PlaceholderMarker
}
