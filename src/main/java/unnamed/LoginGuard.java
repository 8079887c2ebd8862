package unnamed;

/**
 * Scene holder of the scene gate: PopupManager.showLoginGuard (Listener) and
 * PictorialApp.checkBeforeAction (Callback).
 */
public final class LoginGuard {
    private LoginGuard() {
    }

    public enum Scene {
        FOLLOW_ALBUM,
        PRIVATE_LETTER_SEND_INPUT
    }

    public interface Listener {
        void onFailed();

        void onCancel();

        void onPassed();
    }

    public interface Callback {
        void onShow();

        void onContinue();

        void onCancel();
    }
}
