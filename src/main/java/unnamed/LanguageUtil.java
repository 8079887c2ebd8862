package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.cyberia.gartelin.App;
import com.cyberia.gartelin.http.exception.ApiException;
import com.gartelin.multilang.http.GetLanguageUrlApi;
import com.gartelin.multilang.http.beans.LangBean;
import com.gartelin.multilang.http.beans.ResponseLangBean;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Localised text of the Java screens and the pictorial: the downloaded language pack
 * (App.sLocaleValues, filled by MultiLang or by init) first, then the app's string resource, then
 * "LOC_ERR:key", so a missing string shows.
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

    /**
     * Asks the server (multilang GetLanguageUrlApi) for the pack of the device's language and loads
     * it into App.sLocaleValues; with no pack for it the app's strings stay. Failed only when the
     * request or the download fails.
     */
    public void init(Callback callback) {
        if (callback == null) {
            return;
        }
        App.sLanguageCode = Locale.getDefault().getLanguage();
        LangBean asked = new LangBean();
        asked.setLanguageCode(App.sLanguageCode);
        new GetLanguageUrlApi().getLangUrl(context(), Collections.singletonList(asked), new DataCallback<ResponseLangBean>() {
            @Override
            public void onSuccess(ResponseLangBean body) {
                for (LangBean pack : body == null ? Collections.<LangBean>emptyList() : body.getResult()) {
                    if (App.sLanguageCode.equals(pack.getLanguageCode()) && !load(pack.getUrl())) {
                        callback.onLoadFailed();
                        return;
                    }
                }
                callback.onLoaded();
            }

            @Override
            public void onFail(ApiException error) {
                callback.onLoadFailed();
            }
        });
    }

    /** Downloads the pack (its texts by key, as JSON) into App.sLocaleValues. */
    private static boolean load(String url) {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            HashMap values = response.isSuccessful() ? new Gson().fromJson(response.body().string(), HashMap.class) : null;
            if (values != null) {
                App.sLocaleValues = values;
            }
            return values != null;
        } catch (Exception e) {
            LogUtil.e("LanguageUtil", "language pack failed: " + url, e);
            return false;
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
