package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The Java screens' preferences under the name some of them call them by; see PreferenceUtils.
 */
public final class qe0 extends PreferenceUtils {
    private qe0() {
    }

    public static SharedPreferences b(Context context) {
        return getPreferences(context);
    }
}
