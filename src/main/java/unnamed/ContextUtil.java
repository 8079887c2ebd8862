package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.cyberia.gartelin.App;

import java.util.Locale;

/**
 * A context whose resources use the app's language (App.sLanguageCode) when one is chosen.
 */
public final class ContextUtil {
    private ContextUtil() {
    }

    public static Context wrap(Context context) {
        if (context == null || TextUtils.isEmpty(App.sLanguageCode)) {
            return context;
        }
        Locale locale = new Locale(App.sLanguageCode, App.sCountryCode == null ? "" : App.sCountryCode);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        if (locale.equals(config.getLocales().get(0))) {
            return context;
        }
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }
}
