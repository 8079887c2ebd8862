/*
 * Empty class with no members or behavior.
 */
package app.window

class WindowInsetsMarker
