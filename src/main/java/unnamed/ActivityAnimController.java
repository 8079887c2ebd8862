package unnamed;

/**
 * Screens that run their own enter and exit transition (SplashActivity overrides both on top of
 * BaseActivity's) implement its Callback.
 */
public final class ActivityAnimController {

    private ActivityAnimController() {
    }

    public interface Callback {
        /** The transition of the screen's start. */
        void startActivityAnim();

        /** The transition of the screen's close. */
        void closeActivityAnim();
    }
}
