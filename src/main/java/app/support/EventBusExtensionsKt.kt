/*
 * Registers or unregisters any object with the default EventBus, checking current registration
 * first so repeated calls do nothing.
 */
@file:JvmName("EventBusExtensionsKt")

package app.support

import org.greenrobot.eventbus.EventBus

fun Any.registerIfAbsent() {
    val bus = EventBus.getDefault()
    if (!bus.isRegistered(this)) bus.register(this)
}

fun Any.unregisterIfPresent() {
    val bus = EventBus.getDefault()
    if (bus.isRegistered(this)) bus.unregister(this)
}
