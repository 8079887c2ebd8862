package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The Java screens' preferences under the name some of them call them by; see PreferenceUtils.
 */
public final class rq extends PreferenceUtils {
    private rq() {
    }

    public static SharedPreferences d(Context context) {
        return getPreferences(context);
    }
}
