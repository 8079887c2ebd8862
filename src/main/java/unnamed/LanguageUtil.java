package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.cyberia.gartelin.App;

import java.util.Locale;

/**
 * Localised text of the Java screens: the downloaded language pack (App.sLocaleValues, filled by
 * MultiLang) first, then the app's string resource, then "LOC_ERR:key", so a missing string shows.
 */
public final class LanguageUtil {

    /** Whether the keep-alive service records the process's alive time (on unless set off). */
    private static volatile boolean sProcessRecordEnabled = true;

    private static final LanguageUtil INSTANCE = new LanguageUtil();
    private static java.lang.ref.WeakReference<android.app.Activity> sCurrent = new java.lang.ref.WeakReference<>(null);

    /** Told when the texts for the current language are ready. */
    public interface Callback {
        void onLoaded();

        void onLoadFailed();
    }

    private LanguageUtil() {
    }

    public static LanguageUtil getInstance() {
        return INSTANCE;
    }

    /** The texts are ready once the pack is loaded or a context gives the app's strings. */
    public void init(Callback callback) {
        if (callback == null) {
            return;
        }
        if (App.sLocaleValues != null || context() != null) {
            callback.onLoaded();
        } else {
            callback.onLoadFailed();
        }
    }

    /** Texts are read through the activity on screen (its configuration) when there is no App. */
    public static void attach(android.app.Activity activity) {
        sCurrent = new java.lang.ref.WeakReference<>(activity);
    }

    public static void detach(android.app.Activity activity) {
        if (sCurrent.get() == activity) {
            sCurrent = new java.lang.ref.WeakReference<>(null);
        }
    }

    public static boolean isProcessRecordEnabled() {
        return sProcessRecordEnabled;
    }

    public static void setProcessRecordEnabled(boolean enabled) {
        sProcessRecordEnabled = enabled;
    }

    public static String getString(String key, int resId) {
        Object value = App.sLocaleValues == null ? null : App.sLocaleValues.get(key);
        if (value instanceof String) {
            return (String) value;
        }
        Context context = context();
        if (context != null) {
            try {
                return context.getString(resId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "LOC_ERR:" + key;
    }

    /** The app's context: the Java screens' App, else the activity on screen, else the running application. */
    private static Context context() {
        if (App.sApp != null) {
            return App.sApp;
        }
        android.app.Activity activity = sCurrent.get();
        return activity != null ? activity : AppContext.get();
    }

    public static String getText(String key, int resId) {
        return getString(key, resId);
    }

    /** The text with its %s / %1$s placeholders filled by args. */
    public static String getFormatString(String key, int resId, Object... args) {
        String format = getString(key, resId);
        try {
            return String.format(format, args);
        } catch (Exception e) {
            return format;
        }
    }

    public static String formatString(String key, int resId, Object... args) {
        return getFormatString(key, resId, args);
    }

    public static String getFormattedString(String key, int resId, Object... args) {
        return getFormatString(key, resId, args);
    }

    public static String getStringFormat(String key, int resId, Object... args) {
        return getFormatString(key, resId, args);
    }

    /** Whether the current language is written right to left. */
    public static boolean isRtl() {
        String lang = TextUtils.isEmpty(App.sLanguageCode) ? Locale.getDefault().getLanguage() : App.sLanguageCode;
        return TextUtils.getLayoutDirectionFromLocale(new Locale(lang)) == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isRtlLanguage() {
        return isRtl();
    }

    /** Chinese in traditional script: Taiwan, Hong Kong, Macau or the Hant script. */
    public static boolean isTraditional() {
        Locale locale = Locale.getDefault();
        if (!"zh".equals(locale.getLanguage())) {
            return false;
        }
        String country = locale.getCountry();
        return "Hant".equals(locale.getScript()) || "TW".equals(country) || "HK".equals(country) || "MO".equals(country);
    }
}
