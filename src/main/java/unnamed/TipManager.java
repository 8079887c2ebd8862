package unnamed;

import android.app.Activity;

import com.gartelin.pictorial.R;

/**
 * The short tip a page shows after a cloud operation: withLockScreen adds that the pictures now
 * show on the lock screen.
 */
public class TipManager {
    private final Activity activity;
    public int lastType;

    public TipManager(Activity activity) {
        this.activity = activity;
    }

    public void show(boolean withLockScreen, int cloudTipsType) {
        lastType = cloudTipsType;
        if (activity.isFinishing()) {
            return;
        }
        ToastUtil.show(activity, activity.getString(withLockScreen ? R.string.pic_start_tip_lock_screen : R.string.pic_start_tip_done));
    }
}
