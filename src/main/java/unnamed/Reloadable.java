package unnamed;

/** A list page that can be brought back to its first item (a second tap on its tab). */
public interface Reloadable {
    void scrollToTop();
}
