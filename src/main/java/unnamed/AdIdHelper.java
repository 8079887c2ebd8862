package unnamed;

import android.content.Context;

import com.cyberia.gartelin.App;

/**
 * The device's advertising id (gaid) that the Java screens send with ad requests and exposure
 * logs. The id is what App.sGaid holds; without Google Play services nothing fills it, so it is "".
 */
public final class AdIdHelper {
    private AdIdHelper() {
    }

    public static String getAdId(Context context) {
        return App.sGaid == null ? "" : App.sGaid;
    }
}
