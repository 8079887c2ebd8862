package unnamed;

/**
 * Told by MyBaseDetailPageRecycleView when a zoomed image starts animating back into its place.
 */
public interface ZoomCallback {
    void onAnimateBack();
}
