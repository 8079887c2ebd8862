/*
 * When the dialog is cancelled, passes the stored tag to c_2.f and then finishes the stored
 * activity.
 */
package app.ui3;

import android.content.DialogInterface;

import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;

/**
 * 对话框取消后结束 Activity。
 */
@com.lorradex.annotation.VersionCheck(v = {0, 94, 95, 96, 352, 355, 614, 1578})
public class CancelFinishListener implements DialogInterface.OnCancelListener {
    public final TTDelegateActivity activity;
    public final String tag;

    public CancelFinishListener(TTDelegateActivity activity, String tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // The tag is handed over before finish(), so the call runs while the activity is still
        // open.
        com.lorradex.ub.c_2.f(this.tag);
        this.activity.finish();
    }
}
