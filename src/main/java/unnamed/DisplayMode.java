package unnamed;

/**
 * What the pictorial puts on the lock screen: the user's own wallpaper (ORIGIN), other pictures
 * (OTHER) or the default magazine pictures (DEFAULT).
 */
public enum DisplayMode {
    SHOW_ORIGIN,
    SHOW_OTHER,
    SHOW_DEFAULT
}
