package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The preferences the Java screens keep their settings and the signed-in account in. Every name
 * below returns the one store (the app's default shared preferences), so a value written through
 * one of them is read back through any other.
 */
public class PreferenceUtils {

    private static Context sContext;

    /** Remembers the application context for callers that have none at hand. */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static SharedPreferences getPreferences(Context context) {
        Context c = context != null ? context : sContext;
        return PreferenceManager.getDefaultSharedPreferences(c);
    }

    public static SharedPreferences getPrefs(Context context) {
        return getPreferences(context);
    }

    public static SharedPreferences prefs(Context context) {
        return getPreferences(context);
    }

    public static SharedPreferences getSharedPreferences(Context context) {
        return getPreferences(context);
    }

    public static SharedPreferences getDefaultPreferences(Context context) {
        return getPreferences(context);
    }

    public static SharedPreferences getDefaultPrefs(Context context) {
        return getPreferences(context);
    }

    public static SharedPreferences getDefaultSharedPreferences(Context context) {
        return getPreferences(context);
    }
}
