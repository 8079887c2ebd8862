package unnamed;

import java.util.Map;
import java.util.TreeMap;

/**
 * Request parameters as "k1=v1&k2=v2" with the keys in sorted order; null values are left out.
 */
public final class ParamUtils {
    private ParamUtils() {
    }

    public static String sortedQuery(Map<String, ?> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        for (Map.Entry<String, ?> e : new TreeMap<String, Object>(params).entrySet()) {
            if (e.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }
}
