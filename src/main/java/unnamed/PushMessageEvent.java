package unnamed;

/** Posted when a push notification opened the message screen, so message lists reload. */
public class PushMessageEvent {
}
