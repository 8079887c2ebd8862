/*
 * Closes the given TTDelegateActivity from two of the three tc.v_2 callbacks, while the
 * no-argument v() leaves the activity open.
 */
package app.ui3;

import com.lorradex.att.tc;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;

/**
 * 回调后结束 Activity；v() 不做处理。
 */
@com.lorradex.annotation.VersionCheck(v = {0, 94, 95, 96, 352, 355, 614, 1587})
public class ActivityFinishCallback implements tc.v_2 {
    public final TTDelegateActivity activity;

    public ActivityFinishCallback(TTDelegateActivity activity) {
        this.activity = activity;
    }

    // The three arguments are ignored, so any outcome reported through this overload ends the
    // activity.
    @Override
    public final void v(int requestCode, String permission, boolean shouldShowRationale) {
        this.activity.finish();
    }

    @Override
    public final void v() {
    }

    @Override
    public final void tc() {
        this.activity.finish();
    }
}
