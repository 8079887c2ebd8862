package unnamed;

/** Scene holder of the scene gate (PopupManager.requireLogin): pages that need a signed-in user. */
public final class LoginHelper {
    private LoginHelper() {
    }

    public enum LoginScene {
        ACCOUNT_PAGE_ENTER_SELF
    }

    public interface LoginCallback {
        void onStart();

        void onSuccess();

        void onCancel();
    }
}
