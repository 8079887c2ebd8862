package unnamed;

/** Scene holder of the scene gate (PopupManager.dismissKeyguard): why the keyguard is asked to go away. */
public final class KeyguardDismissHelper {
    private KeyguardDismissHelper() {
    }

    public enum DismissReason {
        SYSTEMUI_START_THIRD_OR_BROWSER
    }

    public interface DismissCallback {
        void onError();

        void onDismissed();

        void onCancel();
    }
}
