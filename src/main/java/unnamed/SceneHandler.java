package unnamed;

/** Scene holder of the scene gate (PopupManager.handleScene): an advertisement opened from the lock screen. */
public final class SceneHandler {
    private SceneHandler() {
    }

    public enum Scene {
        ADVERTISEMENT
    }

    public interface Callback {
        void onSuccess();

        void onCancel();

        void onFailure();
    }
}
