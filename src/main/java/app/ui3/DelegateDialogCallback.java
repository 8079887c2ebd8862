/*
 * Handles the zg.v_2 dialog callbacks for a TTDelegateActivity. f(Dialog) and v() load an lf
 * record by sourceKey, cache it in info, pass one of its strings to activity.q with mode 2 or 1,
 * and then hide activity.h. tc(Dialog) calls activity.u instead, and s and v(Dialog) pass targetId
 * to c_2 and finish the activity.
 */
package app.ui3;

import android.app.Dialog;

import com.lorradex.dialog.zg;
import com.lorradex.ml.lf;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;

/**
 * 委托对话框统一回调处理。
 */
@com.lorradex.annotation.VersionCheck(v = {0, 94, 95, 96, 352, 355, 614, 615})
public class DelegateDialogCallback implements zg.v_2 {
    public final TTDelegateActivity activity;
    public final String targetId;
    public final String sourceKey;
    // Filled lazily on first use by f(Dialog) or v(); while the lookup returns null, it is retried
    // on every later call.
    public lf info;

    public DelegateDialogCallback(TTDelegateActivity activity, String targetId, String sourceKey) {
        this.activity = activity;
        this.targetId = targetId;
        this.sourceKey = sourceKey;
        this.info = null;
    }

    @Override
    public final void f(Dialog dialog) {
        // If the lookup still returns null, q is skipped, but h is hidden anyway.
        if (this.info == null) {
            this.info = com.lorradex.ch.c_2.v(this.sourceKey);
        }
        if (this.info != null) {
            String resultString = this.info.ek();
            // Mode 2 goes with ek(), while v() sends x() with mode 1; h is also passed to q.
            this.activity.q(resultString, this.targetId, 2, false, this.activity.h);
        }
        if (this.activity.h != null) {
            this.activity.h.hide();
        }
    }

    @Override
    public final void s(Dialog dialog) {
        com.lorradex.ub.c_2.f(this.targetId);
        this.activity.finish();
    }

    @Override
    public final void tc(Dialog dialog) {
        this.activity.u(this.sourceKey, this.targetId, false, this.activity.h);
        if (this.activity.h != null) {
            this.activity.h.hide();
        }
    }

    @Override
    public final void v(Dialog dialog) {
        com.lorradex.ub.c_2.tc(this.targetId);
        this.activity.finish();
    }

    @Override
    public final void v() {
        if (this.info == null) {
            this.info = com.lorradex.ch.c_2.v(this.sourceKey);
        }
        if (this.info != null) {
            String resultString = this.info.x();
            this.activity.q(resultString, this.targetId, 1, false, this.activity.h);
        }
        if (this.activity.h != null) {
            this.activity.h.hide();
        }
    }
}
