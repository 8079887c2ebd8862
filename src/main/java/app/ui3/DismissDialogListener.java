/*
 * On the f_2.v_2 callback, dismisses the activity's dialog e and finishes the activity.
 */
package app.ui3;

import android.app.Dialog;

import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;

/**
 * 回调时关闭 e 对话框并结束 Activity。
 */
@com.lorradex.annotation.VersionCheck(v = {0, 94, 95, 96, 352, 355, 614, 1324})
public class DismissDialogListener implements com.lorradex.id.f_2.v_2 {
    public final TTDelegateActivity activity;

    public DismissDialogListener(TTDelegateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void v(Dialog dialog) {
        // Both steps depend on e: if e is null, the activity is not finished either.
        if (this.activity.e != null) {
            this.activity.e.dismiss();
            this.activity.finish();
        }
    }
}
