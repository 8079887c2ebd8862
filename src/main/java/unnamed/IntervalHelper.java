package unnamed;

import android.content.Context;

/** The lock-screen carousel: whether it changes pictures at all, and every how many minutes. */
public final class IntervalHelper {
    private IntervalHelper() {
    }

    /** On unless the carousel mode is "1" (one picture). */
    public static boolean isEnabled(Context context) {
        return !"1".equals(Prefs.getCarouselMode(context));
    }

    /** Minutes between two changes: 0 on each screen-on, 60 hourly, 1440 daily. */
    public static int getInterval(Context context) {
        return Prefs.getCarouselInterval(context);
    }
}
