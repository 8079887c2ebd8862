package unnamed;

/**
 * A list view that can scroll back to its first item (a second tap on its tab).
 */
public interface ScrollToTopable {
    /** Scrolls back to the first item; a view without its own list keeps this no-op. */
    default void scrollToTop() {
    }
}
