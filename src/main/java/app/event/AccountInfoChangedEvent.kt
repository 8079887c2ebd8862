/*
 * Immutable event value reporting an account info change and whether the user changed.
 */
package app.event

data class AccountInfoChangedEvent(val isUserChanged: Boolean)
