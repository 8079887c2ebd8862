/*
 * Exception carrying only a message; data-class equality compares that message.
 */
package com.hk.melvirex

data class PushStateChangedEvent(override val message: String) : Exception()
