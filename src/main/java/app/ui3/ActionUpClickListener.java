/*
 * Turns a touch gesture into a click: performClick runs only when the finger lifts.
 */
package app.ui3;

import android.view.MotionEvent;
import android.view.View;

/**
 * 松手点击监听器：仅在 ACTION_UP 时触发 performClick。
 */
@com.lorradex.annotation.VersionCheck(v = {0, 94, 95, 96, 352, 355, 614, 1307})
public class ActionUpClickListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Both paths return true, so down and move events are consumed too and the view's own
        // touch handling never sees them.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            view.performClick();
            return true;
        }
        return true;
    }
}
