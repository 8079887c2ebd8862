/*
 * Forwards touches on its view to the activity's Q while F is true and returns Q's result; while F
 * is false, it returns false so the view handles them itself.
 */
package app.ui3;

import android.view.MotionEvent;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.activity.base.TTSevenScreenWebPageActivity;

/**
 * WebPage 内容区域触摸监听器：F 为真时把触摸事件交给 Q 处理。
 */
@com.lorradex.annotation.VersionCheck(v = {0, 94, 95, 96, 352, 355, 614, 2305})
public class WebPageTouchListener implements View.OnTouchListener {
    public final TTSevenScreenWebPageActivity activity;

    public WebPageTouchListener(TTSevenScreenWebPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (!this.activity.F) {
            return false;
        }
        return this.activity.Q.onTouchEvent(event);
    }
}
