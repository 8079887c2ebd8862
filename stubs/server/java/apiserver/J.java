// Stand-in for the API server's response building: the JSON objects its answers are made of.
package apiserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Small builders for answer objects; Gson leaves null members out. */
final class J {

    private J() {
    }

    /** An object from name, value pairs, in order. */
    static Map<String, Object> obj(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) m.put((String) pairs[i], pairs[i + 1]);
        return m;
    }

    interface Fn<T> {
        Object apply(T t);
    }

    static <T> List<Object> list(Iterable<T> items, Fn<T> fn) {
        List<Object> out = new ArrayList<>();
        for (T t : items) out.add(fn.apply(t));
        return out;
    }
}
