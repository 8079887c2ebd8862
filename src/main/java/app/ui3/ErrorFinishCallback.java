/*
 * Subclass of fd.lf that ends the TTDelegateActivity on either callback. It first reports through
 * ub.lf.v, with the tag alone or with the tag and the received message.
 */
package app.ui3;

import com.lorradex.fd.lf;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;

/**
 * 回调后上报并结束 Activity。
 */
@com.lorradex.annotation.VersionCheck(v = {0, 94, 95, 96, 352, 355, 614, 1581})
public class ErrorFinishCallback extends lf {
    public final TTDelegateActivity activity;
    public final String tag;

    public ErrorFinishCallback(TTDelegateActivity activity, String tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public final void v() {
        com.lorradex.ub.lf.v(this.tag);
        this.activity.finish();
    }

    @Override
    public final void v(String errorMessage) {
        // The message string is passed on unchanged alongside the tag.
        com.lorradex.ub.lf.v(this.tag, errorMessage);
        this.activity.finish();
    }
}
