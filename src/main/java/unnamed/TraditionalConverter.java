package unnamed;

import android.icu.text.Transliterator;

/** Turns Simplified Chinese characters into Traditional ones (the platform's ICU "Hans-Hant"). */
public final class TraditionalConverter {

    private static final TraditionalConverter INSTANCE = new TraditionalConverter();

    private Transliterator transliterator;

    private TraditionalConverter() {
    }

    public static TraditionalConverter getInstance() {
        return INSTANCE;
    }

    /** text with its Simplified characters in Traditional script; other characters stay. */
    public synchronized String convert(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Hans-Hant");
        }
        return transliterator.transliterate(text);
    }
}
