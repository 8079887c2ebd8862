package unnamed;

/**
 * The Java screens' preferences under the name some of them call them by; see PreferenceUtils.
 */
public final class PreferenceHelper extends PreferenceUtils {
    private PreferenceHelper() {
    }
}
