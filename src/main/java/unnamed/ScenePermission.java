package unnamed;

/** Scene holder of the scene gate (PictorialApp.checkScenePermission): publishing pages. */
public final class ScenePermission {
    private ScenePermission() {
    }

    public enum Scene {
        PUBLISH_SELECT,
        PUBLISH_PHOTO
    }

    public interface Callback {
        void onDenied();

        void onGranted();

        void onCancel();
    }
}
