package unnamed;

/** Scene holder of the scene gate (PopupManager.launch): leaving the lock screen for a browser or another app. */
public final class BrowserLaunchHelper {
    private BrowserLaunchHelper() {
    }

    public enum OpenType {
        SYSTEMUI_START_THIRD_OR_BROWSER
    }

    public interface Callback {
        void onAccepted();

        void onRefused();

        void onCancel();
    }
}
