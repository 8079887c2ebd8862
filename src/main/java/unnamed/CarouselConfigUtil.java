package unnamed;

import android.content.Context;

/**
 * The live wallpaper carousel's settings as the pages set them: the order ("4" recommended, "3"
 * in order, "2" random, "1" a single picture) and the minutes between changes (0: on each
 * screen-off), kept where Prefs.getCarouselMode / getCarouselInterval read them, and the time of
 * the last carousel sync.
 */
public final class CarouselConfigUtil {
    private static final String KEY_CAROUSEL_MODE = "pictorial_carousel_mode";
    private static final String KEY_CAROUSEL_TIME = "pictorial_carousel_time";
    private static final String KEY_LAST_SYNC = "pictorial_carousel_last_sync";

    private CarouselConfigUtil() {
    }

    public static void setCarouselOrder(String order) {
        Context context = AppContext.get();
        if (context != null && order != null) {
            Prefs.putString(context, KEY_CAROUSEL_MODE, order);
        }
    }

    public static void setCarouselTime(int minutes) {
        Context context = AppContext.get();
        if (context != null) {
            Prefs.putInt(context, KEY_CAROUSEL_TIME, minutes);
        }
    }

    public static void setLastSyncTime(Context context, long time) {
        Prefs.putString(context, KEY_LAST_SYNC, String.valueOf(time));
    }

    /** 0 minutes: each screen-off; whole hours as hours, else minutes. */
    public static String formatInterval(Context context, int minutes) {
        if (minutes <= 0) {
            return LanguageUtil.getString("carousel_time_screen_off", com.gartelin.pictorial.R.string.carousel_time_screen_off);
        }
        if (minutes % 60 == 0) {
            return minutes / 60 + LanguageUtil.getString("hours", com.gartelin.pictorial.R.string.hours);
        }
        return minutes + LanguageUtil.getString("minutes", com.gartelin.pictorial.R.string.minutes);
    }
}
