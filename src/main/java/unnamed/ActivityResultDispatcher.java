package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cyberia.gartelin.eventtracking.EventTrackLogBuilder;
import com.cyberia.gartelin.foundation.customview.NormalDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions of the Java screens: asks for missing permissions, hands the granted and
 * denied lists to the caller's callback (after BaseActivity forwards onRequestPermissionsResult),
 * and, when asked to, offers the app's settings page for permissions denied for good; the result of
 * that page comes back through onActivityResult. Also reports the events the screens log.
 */
public final class ActivityResultDispatcher {

    /** Receives the asked permissions with the granted and the denied ones. */
    public interface PermissionCallback {
        void onResult(String[] permissions, List<String> granted, List<String> denied);
    }

    public interface Callback extends PermissionCallback {
    }

    private static final ActivityResultDispatcher INSTANCE = new ActivityResultDispatcher();

    private static final String[] MEDIA_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};

    private static final class Request {
        String[] permissions;
        int settingsRequestCode;
        boolean offerSettings;
        String tips;
        String settingsText;
        PermissionCallback callback;
    }

    private final SparseArray<Request> mPending = new SparseArray<>();

    private ActivityResultDispatcher() {
    }

    public static ActivityResultDispatcher getInstance() {
        return INSTANCE;
    }

    /** Camera and media (pictures) permissions. */
    public String[] getPermissions() {
        return MEDIA_PERMISSIONS.clone();
    }

    public String[] getCameraPermissions() {
        return CAMERA_PERMISSIONS.clone();
    }

    /** True when at least one of the permissions is not granted yet, i.e. a request is needed. */
    public boolean isMissing(Activity activity, String... permissions) {
        if (activity == null || permissions == null) {
            return false;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    public boolean shouldRequestPermissions(Activity activity, String... permissions) {
        return isMissing(activity, permissions);
    }

    public boolean hasPermissions(Activity activity, String... permissions) {
        return isMissing(activity, permissions);
    }

    public boolean hasPermission(Activity activity, String... permissions) {
        return isMissing(activity, permissions);
    }

    public boolean checkPermissions(Activity activity, String... permissions) {
        return isMissing(activity, permissions);
    }

    public boolean needRequest(Activity activity, String... permissions) {
        return isMissing(activity, permissions);
    }

    /**
     * Asks for the permissions with requestCode. When offerSettings is set and a permission comes
     * back denied for good, a dialog with tips offers the settings page (settingsText on its
     * button), opened with settingsRequestCode.
     */
    public void requestPermissions(Activity activity, String[] permissions, int requestCode, int settingsRequestCode,
                                   boolean offerSettings, String tips, String settingsText, PermissionCallback callback) {
        if (activity == null || permissions == null) {
            return;
        }
        Request request = new Request();
        request.permissions = permissions;
        request.settingsRequestCode = settingsRequestCode;
        request.offerSettings = offerSettings;
        request.tips = tips;
        request.settingsText = settingsText;
        request.callback = callback;
        mPending.put(requestCode, request);
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public void request(Activity activity, String[] permissions, int requestCode, int settingsRequestCode,
                        boolean offerSettings, String tips, String settingsText, PermissionCallback callback) {
        requestPermissions(activity, permissions, requestCode, settingsRequestCode, offerSettings, tips, settingsText, callback);
    }

    /** Forwarded by BaseActivity.onRequestPermissionsResult. */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Request request = mPending.get(requestCode);
        if (request == null) {
            return;
        }
        mPending.remove(requestCode);
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean deniedForGood = false;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults != null && i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
                if (activity != null && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    deniedForGood = true;
                }
            }
        }
        if (request.offerSettings && deniedForGood && activity != null && !activity.isFinishing()) {
            offerSettings(activity, request, granted, denied);
            return;
        }
        if (request.callback != null) {
            request.callback.onResult(request.permissions, granted, denied);
        }
    }

    private void offerSettings(final Activity activity, final Request request, final List<String> granted, final List<String> denied) {
        NormalDialog dialog = new NormalDialog(activity, "", request.tips, "", request.settingsText, true,
                new NormalDialog.OnNormalDialogListener() {
                    @Override
                    public void leftListener(View v) {
                        if (request.callback != null) {
                            request.callback.onResult(request.permissions, granted, denied);
                        }
                    }

                    @Override
                    public void rightListener(View v) {
                        mPending.put(request.settingsRequestCode, request);
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivityForResult(intent, request.settingsRequestCode);
                    }
                });
        dialog.show();
    }

    /** Forwarded by BaseActivity.onActivityResult: back from the settings page, the permissions are checked again. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Request request = mPending.get(requestCode);
        if (request == null || activity == null) {
            return;
        }
        mPending.remove(requestCode);
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : request.permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        if (request.callback != null) {
            request.callback.onResult(request.permissions, granted, denied);
        }
    }

    /** Logs a permission result of the page viewId. */
    public void logResult(String viewId, String[] permissions, List<String> granted, List<String> denied) {
        Logger.d("Permission", "view " + viewId + " asked " + (permissions == null ? 0 : permissions.length)
                + ", granted " + granted + ", denied " + denied);
    }

    public void reportResult(String viewId, String[] permissions, List<String> granted, List<String> denied) {
        logResult(viewId, permissions, granted, denied);
    }

    public void reportPermissionResult(String viewId, String[] permissions, List<String> granted, List<String> denied) {
        logResult(viewId, permissions, granted, denied);
    }

    public void handleResult(String viewId, String[] permissions, List<String> granted, List<String> denied) {
        logResult(viewId, permissions, granted, denied);
    }

    public void onPermissionsResult(String viewId, String[] permissions, List<String> granted, List<String> denied) {
        logResult(viewId, permissions, granted, denied);
    }

    /** Sends the tracking event action for the page viewId. */
    public void logEvent(String viewId, String action) {
        EventTrackLogBuilder builder = new EventTrackLogBuilder().action(action);
        if (!TextUtils.isEmpty(viewId)) {
            builder.viewId(viewId);
        }
        builder.sendLog();
    }

    /** Sends the tracking event action for the user uid (sign-out and account changes). */
    public void dispatch(String uid, String action) {
        new EventTrackLogBuilder().targetUserId(uid).action(action).sendLog();
    }
}
