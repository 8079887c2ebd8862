package support

import app.support.registerIfAbsent as registerSubscriberIfAbsent
import app.support.unregisterIfPresent as unregisterSubscriberIfPresent

/** Registers [subscriber] on the default EventBus unless it is registered already. */
fun registerIfAbsent(subscriber: Any) = subscriber.registerSubscriberIfAbsent()

/** Unregisters [subscriber] from the default EventBus if it is registered. */
fun unregisterIfPresent(subscriber: Any) = subscriber.unregisterSubscriberIfPresent()
