/*
 * Lets a view treat a touch release as a click: performClick fires on ACTION_UP, and every touch
 * event is returned as consumed.
 */
package app.ui3;

import android.view.MotionEvent;
import android.view.View;

/**
 * 通用点击触摸监听器：松手触发 performClick。
 */
@com.lorradex.annotation.VersionCheck(v = {0, 94, 95, 96, 352, 355, 614, 2319})
public class ClickTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.performClick();
        }
        return true;
    }
}
