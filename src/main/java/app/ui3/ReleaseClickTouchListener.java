/*
 * Fires performClick when the finger lifts and returns true for every event, so the view's own
 * touch handling never runs.
 */
package app.ui3;

import android.view.MotionEvent;
import android.view.View;

/**
 * 松手时触发 performClick，并消费全部触摸事件。
 */
@com.lorradex.annotation.VersionCheck(v = {0, 94, 95, 96, 352, 355, 614, 2321})
public class ReleaseClickTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.performClick();
        }
        return true;
    }
}
