package unnamed;

import android.app.Activity;

/**
 * The pictorial web page opened from the lock screen while it is shown (MagazineWebviewActivity
 * sets it in onCreate and clears it in onDestroy).
 */
public final class ActivityTracker {
    public static Activity currentActivity;

    private ActivityTracker() {
    }
}
