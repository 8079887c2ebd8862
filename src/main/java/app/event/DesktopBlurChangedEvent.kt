/*
 * Immutable event value carrying the new desktop blur enabled flag.
 */
package app.event

data class DesktopBlurChangedEvent(@JvmField val enabled: Boolean)
