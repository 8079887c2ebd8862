package unnamed;

/**
 * BlockIndexs under the name Base92Activity uses: track(userId, index, reason) is update.
 */
public final class TrackingManager {
    private static final TrackingManager INSTANCE = new TrackingManager();

    private TrackingManager() {
    }

    public static TrackingManager getInstance() {
        return INSTANCE;
    }

    public void track(String userId, int index, String reason) {
        BlockIndexs.getInstance().update(userId, index, reason);
    }
}
