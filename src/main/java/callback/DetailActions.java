package callback;

/**
 * The runnable that data binding generates for a layout's no-argument callback expressions (retry,
 * refresh): running it passes the id of the expression to the binding.
 */
public final class DetailActions implements Runnable {
    public final RefreshHandler handler;
    public final int sourceId;

    public DetailActions(RefreshHandler handler, int sourceId) {
        this.handler = handler;
        this.sourceId = sourceId;
    }

    @Override
    public void run() {
        handler.onRefresh(sourceId);
    }

    public interface RefreshHandler {
        void onRefresh(int sourceId);
    }
}
