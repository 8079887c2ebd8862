package unnamed;

/**
 * The answer to PermissionUtils.requestPermission.
 */
public interface PermissionCallback {
    void onGranted();

    void onDenied();
}
