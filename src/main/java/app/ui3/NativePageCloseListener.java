/*
 * Finishes the TTNativePageActivity on click, whichever view it is attached to; nothing is
 * reported or saved before finish().
 */
package app.ui3;

import android.view.View;

import com.bytedance.sdk.openadsdk.core.activity.base.TTNativePageActivity;

/**
 * 点击后结束 Activity。
 */
@com.lorradex.annotation.VersionCheck(v = {0, 94, 95, 96, 352, 355, 614, 2029})
public class NativePageCloseListener implements View.OnClickListener {
    public final TTNativePageActivity activity;

    public NativePageCloseListener(TTNativePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
