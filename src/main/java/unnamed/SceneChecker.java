package unnamed;

/**
 * Scene holder of the scene gate. PopupManager.check answers onShow, onPass or onCancel;
 * PictorialApp.checkScene (pages that need a permission of the unlocked phone) answers onGranted,
 * onRefused or onCancel. Each caller implements the answers of the entry it uses.
 */
public final class SceneChecker {
    private SceneChecker() {
    }

    public enum Scene {
        ACCOUNT_MANAGER_PAGE_BIND_GOOGLE,
        USERINFO_EDIT_IMAGES_ALBUM,
        USERINFO_EDIT_CAMERA
    }

    public interface Callback {
        default void onShow() {
        }

        default void onPass() {
        }

        default void onGranted() {
        }

        default void onRefused() {
        }

        void onCancel();
    }
}
