package events

/** The same as event.AlbumEvent: an album was subscribed or unsubscribed. */
typealias AlbumEvent = app.event.AlbumChangedEvent
