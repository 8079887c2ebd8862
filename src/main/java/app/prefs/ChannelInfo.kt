/*
 * Holds a pid and a name; as a data class, its equality and hashing use both values.
 */
package app.prefs

data class ChannelInfo(val pid: String, val name: String)
