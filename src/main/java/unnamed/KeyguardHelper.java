package unnamed;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;

/** The lock screen over the slide: whether it is locked, and unlocking before going on. */
public final class KeyguardHelper {
    private KeyguardHelper() {
    }

    public static boolean isLocked(Context context) {
        if (context == null) {
            return false;
        }
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return km != null && km.isKeyguardLocked();
    }

    /** Asks the keyguard to go away and runs action once it did; nothing runs if it stays. */
    public static void dismissThen(Activity activity, Runnable action) {
        if (activity == null) {
            return;
        }
        KeyguardManager km = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
        if (km == null) {
            action.run();
            return;
        }
        km.requestDismissKeyguard(activity, new KeyguardManager.KeyguardDismissCallback() {
            @Override
            public void onDismissSucceeded() {
                action.run();
            }
        });
    }
}
