package unnamed;

/**
 * The Java screens' preferences under the name some of them call them by; see PreferenceUtils.
 */
public final class SpHelper extends PreferenceUtils {
    private SpHelper() {
    }
}
