package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;

/**
 * The navigation bar: whether gestures replaced it, and its height.
 */
public class NavigationBarUtils {
    public NavigationBarUtils(Activity activity) {
    }

    /** True when the system uses gesture navigation (navigation_mode 2), so no bar is drawn. */
    public static boolean isNavigationBarHidden() {
        Context context = AppContext.get();
        return context != null && Settings.Secure.getInt(context.getContentResolver(), "navigation_mode", 0) == 2;
    }

    public int getNavigationBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
