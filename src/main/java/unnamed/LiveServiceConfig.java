package unnamed;

/**
 * The live wallpaper service's settings shared by the pages: the request code its chooser is
 * started with (Base92Activity answers it), and whether the privacy dialog is on screen.
 */
public final class LiveServiceConfig {
    public static final LiveServiceConfig INSTANCE = new LiveServiceConfig();
    public static final int REQUEST_CODE = 1201;

    private boolean policyShowing;

    private LiveServiceConfig() {
    }

    public int getRequestCode() {
        return REQUEST_CODE;
    }

    public void setPolicyShowing(boolean showing) {
        this.policyShowing = showing;
    }
}
