/*
 * Follows the same flow as DialogCancelCallback, but for the dialog.tc.v_2 callbacks and the
 * activity's dialog k. s(Dialog) either reports and finishes, or shows nextDialog and dismisses k.
 * tc and v report the tag to c_2 and finish.
 */
package app.ui3;

import android.app.Dialog;

import com.lorradex.dialog.tc;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;

/**
 * 对话框取消回调（开关型）。
 * 根据配置决定结束 Activity，或显示下一个对话框并关闭当前对话框。
 */
@com.lorradex.annotation.VersionCheck(v = {0, 94, 95, 96, 352, 355, 614, 1589})
public class DialogSwitchCallback implements tc.v_2 {
    public final TTDelegateActivity activity;
    public final String tag;
    public final boolean finishOnDismiss;
    public final Dialog nextDialog;

    public DialogSwitchCallback(TTDelegateActivity activity, String tag, boolean finishOnDismiss, Dialog nextDialog) {
        this.activity = activity;
        this.tag = tag;
        this.finishOnDismiss = finishOnDismiss;
        this.nextDialog = nextDialog;
    }

    @Override
    public final void s(Dialog dialog) {
        // When k is null, s does nothing at all, and the activity is not finished even if
        // finishOnDismiss is true.
        if (this.activity.k != null) {
            if (this.finishOnDismiss) {
                com.lorradex.ub.c_2.f(this.tag);
                this.activity.finish();
            } else {
                // With finishOnDismiss false and no nextDialog, only k is dismissed and the
                // activity stays open.
                if (this.nextDialog != null) {
                    this.nextDialog.show();
                }
                this.activity.k.dismiss();
            }
        }
    }

    @Override
    public final void tc(Dialog dialog) {
        com.lorradex.ub.c_2.f(this.tag);
        this.activity.finish();
    }

    @Override
    public final void v(Dialog dialog) {
        com.lorradex.ub.c_2.tc(this.tag);
        this.activity.finish();
    }
}
