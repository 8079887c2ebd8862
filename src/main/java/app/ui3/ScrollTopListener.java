/*
 * Keeps the activity's flag V true only while the watched view is at scrollY 0; SlidePanelLayout
 * reads V to decide whether a downward drag may take over.
 */
package app.ui3;

import android.view.View;

import com.bytedance.sdk.openadsdk.core.activity.base.TTSevenScreenWebPageActivity;

/**
 * 记录滚动位置是否位于顶部。
 */
@com.lorradex.annotation.VersionCheck(v = {0, 94, 95, 96, 352, 355, 614, 2315})
public class ScrollTopListener implements View.OnScrollChangeListener {
    public final TTSevenScreenWebPageActivity activity;

    public ScrollTopListener(TTSevenScreenWebPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        this.activity.V = scrollY == 0;
    }
}
