package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** Opens the pictorial's settings page (SettingActivity). */
public final class SettingsLauncher {
    public static final String SETTING_ACTIVITY = "com.gartelin.pictorial.ui.SettingActivity";

    private SettingsLauncher() {
    }

    /** From the activity when there is one, else from the context as a new task (or when newTask). */
    public static void openSettings(Context context, Activity activity, boolean newTask) {
        Context from = activity != null ? activity : context;
        Intent intent = new Intent().setClassName(from, SETTING_ACTIVITY);
        if (newTask || !(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }
}
