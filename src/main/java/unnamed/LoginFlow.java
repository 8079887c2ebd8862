package unnamed;

/** Scene holder of the scene gate (PopupManager.requireLogin): actions that need a signed-in user. */
public final class LoginFlow {
    private LoginFlow() {
    }

    public enum LoginAction {
        FOLLOW_USER
    }

    public interface LoginListener {
        void onLoginStart();

        void onLoginSuccess();

        void onCancel();
    }
}
