package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The pictorial's preferences: the app's default store (PreferenceUtils) for its settings and
 * signed-in user, and named files for caches ("file_lower_request", "wallpaper_info_cache_file"...).
 */
public class Prefs extends PreferenceUtils {

    public static final String KEY_IMAGE_ID = "pictorial_image_id";
    public static final String KEY_LOCK = "pictorial_lock";
    public static final String KEY_POLICY = "pictorial_policy_agreed";
    public static final String KEY_BIND_PHONE = "pictorial_bind_phone";
    public static final String KEY_PHONE_CODE = "pictorial_phone_code";

    private static final String KEY_SWITCH_REPORTED = "pictorial_switch_state_reported";
    private static final String KEY_CHANNEL = "pictorial_channel";
    private static final String KEY_MAGAZINE_ENABLED = "pictorial_magazine_enabled";
    private static final String KEY_OPEN_MODE = "pictorial_open_mode";
    private static final String KEY_LAUNCH_STATE = "pictorial_launch_state";
    private static final String KEY_LEFT_SLIDE = "pictorial_left_slide_flag";
    private static final String KEY_NOT_APPEAR = "pictorial_guide_not_appear";
    private static final String KEY_HOLIDAY = "pictorial_holiday_enabled";
    private static final String KEY_HOLIDAY_COUNT = "pictorial_holiday_count";
    private static final String KEY_HISTORY_SWITCH = "pictorial_history_switch";
    private static final String KEY_HISTORY_TIP_COUNT = "pictorial_history_tip_count";
    private static final String KEY_GUIDE_QUERY_COUNT = "pictorial_guide_query_count";
    private static final String KEY_PICTORIAL_ENABLED = "pictorial_enabled";
    private static final String KEY_SYS_SWITCH = "pictorial_sys_switch";
    private static final String KEY_SAVED_IMAGE_ID = "pictorial_saved_image_id";
    private static final String KEY_BASIC_MODE = "pictorial_basic_mode";
    private static final String KEY_SLIDE_ENABLED = "pictorial_slide_enabled";
    private static final String KEY_GROUP_STATE = "pictorial_group_state_";
    private static final String KEY_LAST_OPEN = "pictorial_last_open_time";
    private static final String KEY_AUTO_PLAY_COUNT = "pictorial_auto_play_count";
    private static final String KEY_AUTO_PLAY_STATE = "pictorial_auto_play_state";
    private static final String KEY_AUTO_PLAY = "pictorial_auto_play";
    private static final String KEY_AUTO_MOBILE = "pictorial_auto_mobile_update";
    private static final String KEY_LAST_AUTO_MOBILE = "pictorial_last_auto_mobile_update";
    private static final String KEY_AUTO_REQ_NUM = "pictorial_auto_req_num";
    private static final String KEY_RESUME_MAGAZINE = "pictorial_resume_magazine_state";
    private static final String KEY_SHOW_MORE = "pictorial_show_more";
    private static final String KEY_USER_ID = "pictorial_user_id";
    private static final String KEY_USER_TOKEN = "pictorial_user_token";
    private static final String KEY_USER_NICKNAME = "pictorial_user_nickname";
    private static final String KEY_USER_GUEST = "pictorial_user_is_guest";
    private static final String KEY_FETCH_USER_INFO = "pictorial_fetch_user_info";
    private static final String KEY_MESSAGE_ID = "pictorial_message_id";
    private static final String KEY_TOPIC = "pictorial_push_topic_";

    /** The image id the lock screen opened the slide with, kept for the process. */
    public static String inputImgId;

    private static SharedPreferences file(Context context, String name) {
        Context c = context != null ? context : AppContext.get();
        return c.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    // ------------------------------------------------------------------ default store
    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String def) {
        return getPreferences(context).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return getPreferences(context).getBoolean(key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int def) {
        return getPreferences(context).getInt(key, def);
    }

    public static void putInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    // ------------------------------------------------------------------ named files
    public static String getString(Context context, String file, String key, String def) {
        return file(context, file).getString(key, def);
    }

    public static void putString(Context context, String file, String key, String value) {
        file(context, file).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String file, String key, boolean def) {
        return file(context, file).getBoolean(key, def);
    }

    public static void putBoolean(Context context, String file, String key, boolean value) {
        file(context, file).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String file, String key, int def) {
        return file(context, file).getInt(key, def);
    }

    public static void putInt(Context context, String file, String key, int value) {
        file(context, file).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String file, String key, long def) {
        return file(context, file).getLong(key, def);
    }

    public static void remove(Context context, String file, String key) {
        file(context, file).edit().remove(key).apply();
    }

    /** Empties a named file. */
    public static void clear(Context context, String file) {
        file(context, file).edit().clear().apply();
    }

    // ------------------------------------------------------------------ switches and state
    public static boolean isPictorialEnabled(Context context, boolean def) {
        return getBoolean(context, KEY_PICTORIAL_ENABLED, def);
    }

    public static void setPictorialEnabled(Context context, boolean enabled) {
        putBoolean(context, KEY_PICTORIAL_ENABLED, enabled);
    }

    /** from says which screen changed the switch; the value is what counts. */
    public static void setPictorialEnabled(Context context, boolean enabled, int from) {
        setPictorialEnabled(context, enabled);
    }

    /** Whether the pictorial is switched on (off until set). */
    public static boolean isOpen(Context context) {
        return isPictorialEnabled(context, false);
    }

    /** The state the lock screen last reported for an image (13: set while the screen was off). */
    public static void updateImageState(Context context, String imageId, int state) {
        putInt(context, "pictorial_image_state_" + imageId, state);
    }

    public static boolean isPolicyAccepted(Context context, boolean def) {
        return getBoolean(context, KEY_POLICY, def);
    }

    public static void setPolicyAccepted(Context context, boolean accepted) {
        putBoolean(context, KEY_POLICY, accepted);
    }

    /** How often recommended wallpapers are shown (the lock screen settings' choice index). */
    public static int getRate(Context context) {
        return getInt(context, "pictorial_recommend_rate", 0);
    }

    public static void saveRate(Context context, int rate) {
        putInt(context, "pictorial_recommend_rate", rate);
    }

    public static boolean isSysSwitchOn(Context context, boolean def) {
        return getBoolean(context, KEY_SYS_SWITCH, def);
    }

    public static boolean isSwitchStateReported(Context context, boolean def) {
        return getBoolean(context, KEY_SWITCH_REPORTED, def);
    }

    public static void setSwitchStateReported(Context context, boolean reported) {
        putBoolean(context, KEY_SWITCH_REPORTED, reported);
    }

    public static void setChannel(Context context, String channel) {
        putString(context, KEY_CHANNEL, channel);
    }

    /** The guide's name for the launch state: the slide reads it back as getLaunchState. */
    public static void setGuideStep(Context context, int step) {
        setLaunchState(context, step);
    }

    public static void setMagazineEnabled(Context context, boolean enabled) {
        putBoolean(context, KEY_MAGAZINE_ENABLED, enabled);
    }

    public static void setOpenMode(Context context, int mode) {
        putInt(context, KEY_OPEN_MODE, mode);
    }

    /** 1 once the first start (splash) has run. */
    public static int getLaunchState(Context context, int def) {
        return getInt(context, KEY_LAUNCH_STATE, def);
    }

    public static void setLaunchState(Context context, int state) {
        putInt(context, KEY_LAUNCH_STATE, state);
    }

    /** -1 until the lock screen's left swipe has been used. */
    public static int getLeftSlideFlag(Context context) {
        return getInt(context, KEY_LEFT_SLIDE, -1);
    }

    public static void setNotAppear(Context context) {
        putBoolean(context, KEY_NOT_APPEAR, true);
    }

    public static boolean isHolidaySwitchOn(Context context, boolean def) {
        return getBoolean(context, KEY_HOLIDAY, def);
    }

    public static void setHolidayEnabled(Context context, boolean enabled) {
        putBoolean(context, KEY_HOLIDAY, enabled);
    }

    public static void setHolidayCount(Context context, int count) {
        putInt(context, KEY_HOLIDAY_COUNT, count);
    }

    public static boolean isHistorySwitchOn(Context context) {
        return getBoolean(context, KEY_HISTORY_SWITCH, false);
    }

    public static void setHistoryTipCount(Context context, int count) {
        putInt(context, KEY_HISTORY_TIP_COUNT, count);
    }

    public static int getGuideQueryCount(Context context, int def) {
        return getInt(context, KEY_GUIDE_QUERY_COUNT, def);
    }

    public static void setGuideQueryCount(Context context, int count) {
        putInt(context, KEY_GUIDE_QUERY_COUNT, count);
    }

    public static String getSavedImageId(Context context, String def) {
        return getString(context, KEY_SAVED_IMAGE_ID, def);
    }

    public static boolean isBasicMode(Context context, boolean def) {
        return getBoolean(context, KEY_BASIC_MODE, def);
    }

    public static boolean isSlideEnabled(Context context, boolean def) {
        return getBoolean(context, KEY_SLIDE_ENABLED, def);
    }

    public static void setGroupState(Context context, String groupId, int state) {
        putInt(context, KEY_GROUP_STATE + groupId, state);
    }

    public static void setLastOpenTime(Context context, long time) {
        getPreferences(context).edit().putLong(KEY_LAST_OPEN, time).apply();
    }

    public static void saveCount(Context context, int count) {
        putInt(context, KEY_AUTO_PLAY_COUNT, count);
    }

    public static void saveState(Context context, int state, int from) {
        putInt(context, KEY_AUTO_PLAY_STATE, state);
    }

    public static void setAutoPlayFlag(Context context, boolean on) {
        putBoolean(context, KEY_AUTO_PLAY, on);
    }

    public static boolean isAutoMobileUpdate(Context context, boolean def) {
        return getBoolean(context, KEY_AUTO_MOBILE, def);
    }

    public static boolean isLastAutoMobileUpdate(Context context, boolean def) {
        return getBoolean(context, KEY_LAST_AUTO_MOBILE, def);
    }

    public static void setLastAutoMobileUpdate(Context context, boolean value) {
        putBoolean(context, KEY_LAST_AUTO_MOBILE, value);
    }

    public static int getAutoReqNum(Context context, int def) {
        return getInt(context, KEY_AUTO_REQ_NUM, def);
    }

    public static void setAutoReqNum(Context context, int num) {
        putInt(context, KEY_AUTO_REQ_NUM, num);
    }

    public static boolean isAutoUpdateEnabled(Context context, boolean def) {
        return isAutoMobileUpdate(context, def);
    }

    public static void setAutoUpdateEnabled(Context context, boolean enabled) {
        putBoolean(context, KEY_AUTO_MOBILE, enabled);
    }

    /** 1 on, 2 off. */
    public static boolean isResumeMagazineEnabled(Context context, boolean def) {
        int state = getInt(context, KEY_RESUME_MAGAZINE, 0);
        return state == 0 ? def : state == 1;
    }

    public static void setResumeMagazineState(Context context, int state) {
        putInt(context, KEY_RESUME_MAGAZINE, state);
    }

    public static boolean isShowMoreEnabled(Context context, boolean def) {
        return getBoolean(context, KEY_SHOW_MORE, def);
    }

    public static void setShowMoreEnabled(Context context, boolean enabled) {
        putBoolean(context, KEY_SHOW_MORE, enabled);
    }

    // ------------------------------------------------------------------ user kept for the lock screen
    public static String getUserId(Context context, String def) {
        return getString(context, KEY_USER_ID, def);
    }

    public static void setUserId(Context context, String id) {
        putString(context, KEY_USER_ID, id);
    }

    public static String getUserToken(Context context, String def) {
        return getString(context, KEY_USER_TOKEN, def);
    }

    public static void setUserToken(Context context, String token) {
        putString(context, KEY_USER_TOKEN, token);
    }

    public static String getUserNickname(Context context, String def) {
        return getString(context, KEY_USER_NICKNAME, def);
    }

    public static void setUserNickname(Context context, String nickname) {
        putString(context, KEY_USER_NICKNAME, nickname);
    }

    public static boolean getUserIsGuest(Context context, boolean def) {
        return getBoolean(context, KEY_USER_GUEST, def);
    }

    public static void setUserIsGuest(Context context, boolean guest) {
        putBoolean(context, KEY_USER_GUEST, guest);
    }

    public static boolean shouldResetUserInfo(Context context, boolean def) {
        return getBoolean(context, KEY_FETCH_USER_INFO, def);
    }

    public static void setFetchUserInfoFlag(Context context, boolean fetch) {
        putBoolean(context, KEY_FETCH_USER_INFO, fetch);
    }

    /** The next request message id, counting up from first. */
    public static synchronized long getMessageId(Context context, long first) {
        SharedPreferences prefs = getPreferences(context);
        long id = prefs.getLong(KEY_MESSAGE_ID, first);
        prefs.edit().putLong(KEY_MESSAGE_ID, id + 1).apply();
        return id;
    }

    // ------------------------------------------------------------------ push topics by slot
    public static String getTopic(Context context, int index, String def) {
        return getString(context, KEY_TOPIC + index, def);
    }

    public static void setTopic(Context context, int index, String topic) {
        putString(context, KEY_TOPIC + index, topic);
    }

    // ------------------------------------------------------------------ live wallpaper carousel
    private static final String KEY_CAROUSEL_MODE = "pictorial_carousel_mode";
    private static final String KEY_CAROUSEL_TIME = "pictorial_carousel_time";
    private static final String KEY_CAROUSEL_INIT = "pictorial_carousel_init";
    private static final String KEY_CAROUSEL_MODE_CHANGED = "pictorial_carousel_mode_changed";
    private static final String KEY_PASSWORD_MODE_CHANGED = "pictorial_password_mode_changed";
    private static final String KEY_WALLPAPER_CHANGING = "pictorial_wallpaper_changing";

    /** "1" is a single picture (no carousel). */
    public static String getCarouselMode(Context context) {
        return getString(context, KEY_CAROUSEL_MODE, "1");
    }

    /** Minutes between two carousel changes; 0 changes on each screen-on. */
    public static int getCarouselInterval(Context context) {
        return getInt(context, KEY_CAROUSEL_TIME, 0);
    }

    public static boolean isCarouselInit(Context context) {
        return getBoolean(context, KEY_CAROUSEL_INIT, false);
    }

    public static void setCarouselInit(Context context, boolean init) {
        putBoolean(context, KEY_CAROUSEL_INIT, init);
    }

    public static boolean isModeChanged(Context context) {
        return getBoolean(context, KEY_CAROUSEL_MODE_CHANGED, false);
    }

    public static void setModeChanged(Context context, boolean changed) {
        putBoolean(context, KEY_CAROUSEL_MODE_CHANGED, changed);
    }

    public static boolean isPasswordModeChanged(Context context) {
        return getBoolean(context, KEY_PASSWORD_MODE_CHANGED, false);
    }

    public static void setPasswordModeChanged(Context context, boolean changed) {
        putBoolean(context, KEY_PASSWORD_MODE_CHANGED, changed);
    }

    public static void setWallpaperChanging(Context context, boolean changing) {
        putBoolean(context, KEY_WALLPAPER_CHANGING, changing);
    }

    /** Kotlin-style access to a Prefs object (GuideActivity keeps it in AppFlags.settings). */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public Prefs get() {
            return new Prefs();
        }
    }

    private static final String KEY_SHOW_STORY_PAGE = "pictorial_show_story_page";

    /** Whether the slide opens on the story page (the user left it there). */
    public static boolean shouldShowStoryPage(Context context) {
        return getBoolean(context, KEY_SHOW_STORY_PAGE, false);
    }
}
