package unnamed;

/**
 * Layout choices by device: tablets give the plan-B page's bottom buttons a bottom margin.
 */
public final class LayoutConfig {
    private LayoutConfig() {
    }

    public static boolean needsBottomMargin() {
        return DeviceUtils.isPad();
    }
}
