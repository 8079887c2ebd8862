package app.event

/**
 * Posted on the EventBus when the stored VIP info changes; subscribers read the new value from
 * AppSettings.
 */
object VipInfoChangedEvent
