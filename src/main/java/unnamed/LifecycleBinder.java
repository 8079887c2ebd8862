package unnamed;

/** Ties a page's helpers to something that ends before the page: release() runs the listener once. */
public class LifecycleBinder {
    private Runnable onReleaseListener;

    public void setOnReleaseListener(Runnable listener) {
        this.onReleaseListener = listener;
    }

    public void release() {
        Runnable listener = onReleaseListener;
        onReleaseListener = null;
        if (listener != null) {
            listener.run();
        }
    }
}
