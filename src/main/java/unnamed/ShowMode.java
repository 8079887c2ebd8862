package unnamed;

/**
 * What the pictorial shows: the lock screen's own pictures (SHOW_ORIGIN), the plan-B album cards
 * (SHOW_CARD), the information feed (SHOW_INFORMATION_FEED) or nothing (SHOW_NONE).
 */
public enum ShowMode {
    SHOW_NONE,
    SHOW_ORIGIN,
    SHOW_CARD,
    SHOW_INFORMATION_FEED
}
