package unnamed;

import android.content.Context;

import java.util.Locale;

/**
 * The language the pictorial's pages are shown in.
 */
public final class LanguageUtils {
    private LanguageUtils() {
    }

    public static String getLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return locale.getLanguage();
    }
}
