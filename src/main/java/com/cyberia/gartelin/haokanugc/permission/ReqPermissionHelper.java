package com.cyberia.gartelin.haokanugc.permission;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.util.List;

import unnamed.ActivityResultDispatcher;

/**
 * The screens' runtime-permission helper: the requests and their results go through
 * unnamed.ActivityResultDispatcher (BaseActivity forwards onRequestPermissionsResult and
 * onActivityResult to it), under the names the screens call.
 */
public final class ReqPermissionHelper {

    /** Receives the asked permissions with the granted and the denied ones. */
    public interface AfterPerListener extends ActivityResultDispatcher.PermissionCallback {
    }

    private static final ReqPermissionHelper INSTANCE = new ReqPermissionHelper();

    private ReqPermissionHelper() {
    }

    public static ReqPermissionHelper getInstance() {
        return INSTANCE;
    }

    /** True when at least one of the permissions is not granted yet. */
    public boolean needReq(Context context, String[] permissions) {
        return ActivityResultDispatcher.getInstance().isMissing(activityOf(context), permissions);
    }

    /**
     * Asks for the permissions (requestCode); when offerSettings is set and one is denied for good,
     * tips and settingsText offer the settings page, opened with settingsRequestCode.
     */
    public void reqPermission(Context context, String[] permissions, int requestCode, int settingsRequestCode,
                              boolean offerSettings, String tips, String settingsText, AfterPerListener listener) {
        ActivityResultDispatcher.getInstance().requestPermissions(activityOf(context), permissions, requestCode,
                settingsRequestCode, offerSettings, tips, settingsText, listener);
    }

    /** Logs a permission result of the page viewId. */
    public void logPermissionsStatus(String viewId, List<String> granted, List<String> denied) {
        ActivityResultDispatcher.getInstance().logResult(viewId, null, granted, denied);
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
