package unnamed;

/**
 * The one ImageStrategy of the process.
 */
public final class ImageStrategyProvider {
    private static final ImageStrategy INSTANCE = new ImageStrategy();

    private ImageStrategyProvider() {
    }

    public static ImageStrategy get() {
        return INSTANCE;
    }
}
