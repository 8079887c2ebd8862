package unnamed;

/**
 * The Java screens' preferences under the name some of them call them by; see PreferenceUtils.
 */
public final class PreferenceUtil extends PreferenceUtils {
    private PreferenceUtil() {
    }
}
