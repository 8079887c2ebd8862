package unnamed;

import android.view.View;

import com.cyberia.gartelin.R;

/**
 * The time of a view's last accepted tap, kept on the view itself, for the screens that drop
 * repeated taps.
 */
public final class ClickTag {
    private ClickTag() {
    }

    /** 0 when the view was never tapped. */
    public static long getLastClickTime(View view) {
        Object tag = view.getTag(R.id.java10_last_click_time);
        return tag instanceof Long ? (Long) tag : 0L;
    }

    public static void setLastClickTime(View view, long time) {
        view.setTag(R.id.java10_last_click_time, time);
    }
}
