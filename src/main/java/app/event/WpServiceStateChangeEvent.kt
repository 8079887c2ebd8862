/*
 * Immutable event value carrying a single isOpen state flag.
 */
package app.event

data class WpServiceStateChangeEvent(@JvmField val isOpen: Boolean)
