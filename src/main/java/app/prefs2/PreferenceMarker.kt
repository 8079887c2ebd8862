/*
 * Empty marker class with no members or behavior.
 */
package app.prefs2

class PreferenceMarker
