package app.event

/**
 * Posted on the EventBus when the stored score changes; subscribers read the new value from
 * AppSettings.
 */
object ValueChangedEvent
