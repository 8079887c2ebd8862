package unnamed;

/** State of the story pager shared by the story views: whether a page swipe is in progress. */
public final class StoryState {
    public static volatile boolean isScrolling;

    private StoryState() {
    }
}
