package unnamed;

/** Scene holder of the scene gate (PopupManager.showConfirm): actions that ask for a second confirmation. */
public final class ConfirmHelper {
    private ConfirmHelper() {
    }

    public enum Scene {
        ALBUM_SETTINGS_EXIT_OR_DELETE
    }

    public interface Callback {
        void onPrepared();

        void onConfirm();

        void onCancel();
    }
}
