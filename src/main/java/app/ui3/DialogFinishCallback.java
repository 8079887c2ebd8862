/*
 * Finishes the TTDelegateActivity after either n_2.v_2 dialog callback, first passing the tag to a
 * c_2 method: s for tc(Dialog) and tc for v(Dialog).
 */
package app.ui3;

import android.app.Dialog;

import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;

/**
 * 对话框回调后结束 Activity。
 */
@com.lorradex.annotation.VersionCheck(v = {0, 94, 95, 96, 352, 355, 614, 1576})
public class DialogFinishCallback implements com.lorradex.id.n_2.v_2 {
    public final TTDelegateActivity activity;
    public final String tag;

    public DialogFinishCallback(TTDelegateActivity activity, String tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public final void tc(Dialog dialog) {
        // The report comes before finish(), while the activity is still running.
        com.lorradex.ub.c_2.s(this.tag);
        this.activity.finish();
    }

    @Override
    public final void v(Dialog dialog) {
        com.lorradex.ub.c_2.tc(this.tag);
        this.activity.finish();
    }
}
