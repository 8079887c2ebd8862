package unnamed;

import android.content.Context;

/**
 * The counts a web page's subscriptions keep on the device: whether a kind of subscription (201
 * pictures, 202 live videos) was made here before, and how many pictures and live videos were
 * subscribed.
 */
public final class StatisticsHelper {
    private static final String KEY_RECORDED = "pictorial_stat_recorded_";
    private static final String KEY_IMAGE_COUNT = "pictorial_stat_image_count";
    private static final String KEY_LIVE_COUNT = "pictorial_stat_live_count";

    private StatisticsHelper() {
    }

    public static boolean isRecorded(Context context, int type) {
        return Prefs.getBoolean(context, KEY_RECORDED + type, false);
    }

    public static void markRecorded(Context context, int type) {
        Prefs.putBoolean(context, KEY_RECORDED + type, true);
    }

    public static void addImageCount(Context context, int count) {
        Prefs.putInt(context, KEY_IMAGE_COUNT, Prefs.getInt(context, KEY_IMAGE_COUNT, 0) + count);
    }

    public static void addLiveCount(Context context, int count) {
        Prefs.putInt(context, KEY_LIVE_COUNT, Prefs.getInt(context, KEY_LIVE_COUNT, 0) + count);
    }
}
