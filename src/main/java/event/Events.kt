package event

/** The wallpaper service was started or stopped (posted by the play strategy). */
typealias ServiceStateEvent = app.event.WpServiceStateChangeEvent

/** The signed-in account or its info changed. */
typealias AccountInfoEvent = app.event.AccountInfoChangedEvent

/** The stored VIP info changed. */
typealias VipInfoChangedEvent = app.event.VipInfoChangedEvent

/** The stored score changed. */
typealias ScoreChangedEvent = app.event.ValueChangedEvent

/** An album was subscribed or unsubscribed. */
typealias AlbumEvent = app.event.AlbumChangedEvent
