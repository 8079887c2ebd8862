package unnamed;

/** Which big-image view BigImageFlowActivity shows ("Key_Page" extra). */
public final class PageType {
    private PageType() {
    }

    public enum PageKind {
        COLLECT,
        ALL,
        WALLPAGER
    }
}
