// Stand-in for the API server's request handling: one call's fields (the body the app's interceptors send) and the user they sign in as.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Collections;
import java.util.List;

/**
 * The fields of one call. Kotlin calls carry the signed-in user as "userId"/"token" in the body
 * (CommonParamsProvider's common headers are merged into it by SignRequestInterceptor).
 */
final class Req {

    /** The paging field pairs the app's callers use: index then size. */
    private static final String[][] PAGING = {
            {"pageIndex", "pageSize"}, {"page_no", "page_size"}, {"pageNo", "pageSize"}, {"page", "size"},
            {"index", "pageSize"},
    };

    final String path;
    final JsonObject body;
    final Store store;
    /** The user an answer signs in (guest/create, register); the answer's header reports them. */
    Store.User actor;

    Req(String path, JsonObject body, Store store) {
        this.path = path;
        this.body = body;
        this.store = store;
    }

    /** The value of a field, or null when it is absent or JSON null. */
    JsonElement get(String key) {
        JsonElement e = body.get(key);
        return e == null || e.isJsonNull() ? null : e;
    }

    /** A string field (numbers come back as their text), or null. */
    String str(String key) {
        JsonElement e = get(key);
        if (e == null) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A non-blank string field; a missing or blank one is refused. */
    String requireStr(String key) {
        String s = str(key);
        if (s == null || s.trim().isEmpty()) {
            throw new ApiError(ApiError.MISSING_FIELD, "missing field: " + key);
        }
        return s;
    }

    /** A whole-number field sent as a number or a numeric string, or null when absent or blank. */
    Integer integer(String key) {
        JsonElement e = get(key);
        if (e == null) return null;
        if (!e.isJsonPrimitive()) throw new ApiError(ApiError.MISSING_FIELD, "not a number: " + key);
        JsonPrimitive p = e.getAsJsonPrimitive();
        String text = p.getAsString().trim();
        if (text.isEmpty()) return null;
        try {
            // Java-version bodies pass through a Map<String, Object>, so 1 may arrive as 1.0.
            double d = Double.parseDouble(text);
            if (d != Math.rint(d)) throw new NumberFormatException(text);
            return (int) d;
        } catch (NumberFormatException ex) {
            throw new ApiError(ApiError.MISSING_FIELD, "not a number: " + key);
        }
    }

    int requireInt(String key) {
        Integer v = integer(key);
        if (v == null) throw new ApiError(ApiError.MISSING_FIELD, "missing field: " + key);
        return v;
    }

    int intOr(String key, int fallback) {
        Integer v = integer(key);
        return v == null ? fallback : v;
    }

    JsonArray array(String key) {
        JsonElement e = get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : null;
    }

    /** The signed-in user; without a matching userId and token the call is refused. */
    Store.User user() {
        Store.User u = optionalUser();
        if (u == null) throw new ApiError(ApiError.NOT_SIGNED_IN, "user not signed in");
        return u;
    }

    /** The signed-in user, or null when the call carries no matching userId and token. */
    Store.User optionalUser() {
        return store.userByToken(str("userId"), str("token"));
    }

    /**
     * The caller's paging pair: the first whose index field is sent, else the first whose size
     * field is sent; null when none is.
     */
    private int[] paging() {
        for (int pass = 0; pass < 2; pass++) {
            for (String[] pair : PAGING) {
                if (integer(pair[pass]) == null) continue;
                Integer index = integer(pair[0]);
                Integer size = integer(pair[1]);
                return new int[]{index == null || index < 1 ? 1 : index, size == null || size <= 0 ? 20 : size};
            }
        }
        return null;
    }

    /** The page index asked for (1 when none). */
    int pageIndex() {
        int[] p = paging();
        return p == null ? 1 : p[0];
    }

    /** One page of a list, 1-based, as the caller's paging fields ask; all of it when none are sent. */
    <T> List<T> page(List<T> all) {
        int[] p = paging();
        if (p == null) return all;
        long from = (long) (p[0] - 1) * p[1];
        if (from >= all.size()) return Collections.emptyList();
        return all.subList((int) from, (int) Math.min(all.size(), from + p[1]));
    }

    /** Whether a later page exists after the one page() returns. */
    boolean hasMore(int total) {
        int[] p = paging();
        return p != null && (long) p[0] * p[1] < total;
    }
}
