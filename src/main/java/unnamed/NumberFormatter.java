package unnamed;

import java.util.Locale;

/**
 * Short counts for labels: 0 (or less) as the given text, under 1000 as is, then 1.2K, 3.4M.
 * Called as NumberFormatter.Companion.format(count, zeroText).
 */
public final class NumberFormatter {
    public static final Companion Companion = new Companion();
    public static final Companion INSTANCE = Companion;

    private NumberFormatter() {
    }

    public static final class Companion {
        private Companion() {
        }

        public String format(long count, String zeroText) {
            if (count <= 0) {
                return zeroText;
            }
            if (count < 1000) {
                return String.valueOf(count);
            }
            if (count < 999950) {
                return String.format(Locale.US, "%.1fK", count / 1000.0);
            }
            return String.format(Locale.US, "%.1fM", count / 1000000.0);
        }
    }
}
