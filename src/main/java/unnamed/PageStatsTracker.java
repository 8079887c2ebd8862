package unnamed;

import android.content.Context;

import com.cyberia.gartelin.GarteLinApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Page and event statistics of the Java screens, reported through Umeng analytics once tracking is
 * allowed (the privacy agreement).
 */
public final class PageStatsTracker {
    private PageStatsTracker() {
    }

    public static void onPageStart(String page) {
        if (GarteLinApplication.isTrackingEnabled) {
            MobclickAgent.onPageStart(page);
        }
    }

    public static void onPageEnd(String page) {
        if (GarteLinApplication.isTrackingEnabled) {
            MobclickAgent.onPageEnd(page);
        }
    }

    public static void onResume(String page, Context context) {
        if (GarteLinApplication.isTrackingEnabled) {
            MobclickAgent.onResume(context);
        }
    }

    public static void onPause(String page, Context context) {
        if (GarteLinApplication.isTrackingEnabled) {
            MobclickAgent.onPause(context);
        }
    }

    public static void track(Context context, String event, Map<String, String> attributes) {
        if (GarteLinApplication.isTrackingEnabled) {
            MobclickAgent.onEvent(context, event, attributes);
        }
    }

    public static void trackEvent(Context context, String event, Object value) {
        Map<String, String> map = new HashMap<>();
        map.put("value", String.valueOf(value));
        track(context, event, map);
    }

    /** The app is exiting: let the analytics send what is pending. */
    public static void flush(Context context) {
        if (GarteLinApplication.isTrackingEnabled) {
            MobclickAgent.onKillProcess(context);
        }
    }
}
