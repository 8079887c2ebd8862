package unnamed;

/** Scene holder of the scene gate (PopupManager.checkAndRun): comment actions. */
public final class LoginGate {
    private LoginGate() {
    }

    public enum Action {
        COMMENT_EDIT_THROUGH_INPUT,
        COMMENT_EDIT_THROUGH_ITEM,
        COMMENT_PAGE_LIKE_COMMENT
    }

    public interface Callback {
        void onFailed();

        void onSuccess();

        void onCancel();
    }
}
