/*
 * Finishes the TTDelegateActivity whenever the k_2.v_2 callback fires; the dialog argument is not
 * used and nothing is reported first.
 */
package app.ui3;

import android.app.Dialog;

import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;

/**
 * 对话框回调后结束 Activity。
 */
@com.lorradex.annotation.VersionCheck(v = {0, 94, 95, 96, 352, 355, 614, 1583})
public class FinishActivityCallback implements com.lorradex.id.k_2.v_2 {
    public final TTDelegateActivity activity;

    public FinishActivityCallback(TTDelegateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void v(Dialog dialog) {
        this.activity.finish();
    }
}
