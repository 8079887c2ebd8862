package unnamed;

/** Scene holder of the scene gate (PopupManager.confirmJump): a web page opening another app, after the user confirms. */
public final class AppJumpDialog {
    private AppJumpDialog() {
    }

    public enum Scene {
        HKWEBVIEW_PULL_APP
    }

    public interface Callback {
        void onShow();

        void onConfirm();

        void onCancel();
    }
}
