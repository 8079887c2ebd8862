package unnamed;

/**
 * Whether the lock screen's pictures turn by themselves (the system setting
 * oplus_customize_pictorial_auto_play); KeepAliveService stops it when the setting goes off.
 */
public final class AutoPlayController {
    private static final AutoPlayController INSTANCE = new AutoPlayController();

    private volatile boolean playing;

    private AutoPlayController() {
    }

    public static AutoPlayController getInstance() {
        return INSTANCE;
    }

    public void start() {
        playing = true;
    }

    public void stop() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }
}
