package unnamed;

/** Work a page runs off the main thread. */
public interface BackgroundTask extends Runnable {
}
