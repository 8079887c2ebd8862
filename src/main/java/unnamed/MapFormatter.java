package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.TreeMap;

/**
 * The text a request header signs: the body's fields, sorted by name (the TreeMap), as JSON
 * without HTML escaping and without null values. RetrofitManager sends the body as this same
 * text, so the server checks the sign over what it receives.
 */
public final class MapFormatter {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private MapFormatter() {
    }

    /** "" for a null map. */
    public static String format(TreeMap<String, Object> map) {
        return map == null ? "" : GSON.toJson(map);
    }
}
