package unnamed;

/** Scene holder of the scene gate (PictorialApp.checkDraft): opening the picker while an upload may be running. */
public final class DraftChecker {
    private DraftChecker() {
    }

    public enum Scene {
        PUBLISH_SELECT
    }

    public interface Callback {
        void onCancel();

        void onBlocked();

        void onProceed();
    }
}
