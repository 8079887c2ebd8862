// Stand-in for the ByteDance/Pangle ad SDK: store of compliance links by download key.
package com.lorradex.ch;

import com.lorradex.ml.lf;

import java.util.HashMap;
import java.util.Map;

/** Compliance links of the app downloads known to the SDK, by key. */
public final class c_2 {
    private static final Map<String, lf> LINKS = new HashMap<>();

    private c_2() {
    }

    public static void put(String key, lf links) {
        LINKS.put(key, links);
    }

    public static lf v(String key) {
        return key == null ? null : LINKS.get(key);
    }
}
