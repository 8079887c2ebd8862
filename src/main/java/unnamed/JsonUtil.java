package unnamed;

/**
 * The Java screens' JSON under the name some of them call it by; see
 * com.cyberia.gartelin.foundation.util.JsonUtil.
 */
public final class JsonUtil extends com.cyberia.gartelin.foundation.util.JsonUtil {
    private JsonUtil() {
    }
}
