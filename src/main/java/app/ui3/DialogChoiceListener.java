/*
 * Maps six dialog outcomes onto a TTDelegateActivity. c, f and lf look up an lf record by key
 * once, caching it in info, and pass its x(), ek() or k() string to activity.q with mode 1, 2 or
 * 3. tc asks activity.u to act on the key, and s and v report the tag to c_2 and finish the
 * activity.
 */
package app.ui3;

import android.app.Dialog;

import com.lorradex.ml.lf;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;

/**
 * 对话框选择结果回调。
 */
@com.lorradex.annotation.VersionCheck(v = {0, 94, 95, 96, 352, 355, 614, 616})
public class DialogChoiceListener implements com.lorradex.id.s_2.v_2 {
    public final TTDelegateActivity activity;
    public final String tag;
    public final String key;
    public final String title;
    public final String message;
    public final String tip;
    // Kept after the first successful lookup by key; a null result means the lookup runs again on
    // the next call.
    public lf info;

    public DialogChoiceListener(TTDelegateActivity activity, String tag, String key, String title, String message, String tip) {
        this.activity = activity;
        this.tag = tag;
        this.key = key;
        this.title = title;
        this.message = message;
        this.tip = tip;
        this.info = null;
    }

    @Override
    public final void c(Dialog dialog) {
        if (this.info == null) {
            this.info = com.lorradex.ch.c_2.v(this.key);
        }
        if (this.info == null) {
            return;
        }
        // Unlike DelegateDialogCallback, q gets null as its last argument here, and no dialog is
        // hidden.
        this.activity.q(this.info.x(), this.tag, 1, false, null);
    }

    @Override
    public final void f(Dialog dialog) {
        if (this.info == null) {
            this.info = com.lorradex.ch.c_2.v(this.key);
        }
        if (this.info != null) {
            this.activity.q(this.info.ek(), this.tag, 2, false, null);
        }
    }

    @Override
    public final void lf(Dialog dialog) {
        // The static i call with title, message and tip runs before the lookup, so it happens even
        // when no record is found.
        TTDelegateActivity.i(this.title, this.message, this.tip);
        if (this.info == null) {
            this.info = com.lorradex.ch.c_2.v(this.key);
        }
        if (this.info == null) {
            return;
        }
        this.activity.q(this.info.k(), this.tag, 3, false, null);
    }

    @Override
    public final void s(Dialog dialog) {
        com.lorradex.ub.c_2.f(this.tag);
        this.activity.finish();
    }

    @Override
    public final void tc(Dialog dialog) {
        this.activity.u(this.key, this.tag, false, null);
    }

    @Override
    public final void v(Dialog dialog) {
        com.lorradex.ub.c_2.tc(this.tag);
        this.activity.finish();
    }
}
