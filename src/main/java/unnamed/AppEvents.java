package unnamed;

/** Scene holder of the scene gate (PopupManager.requestPermission): pages that need the unlocked phone's permission. */
public final class AppEvents {
    private AppEvents() {
    }

    public enum Event {
        ACCOUNT_BG_PAGE_CHANGE
    }

    public interface Listener {
        void onDenied();

        void onGranted();

        void onCancel();
    }
}
