package unnamed;

/**
 * What the picture picker selects for: a normal post, a story, or a wallpaper (the picker's
 * preview and empty state follow it).
 */
public enum SelectType {
    NORMAL, STORY, WALLPAPER
}
