// Stand-in for the Meicam video editing SDK (com.meicam.sdk), which no registry serves: a named
// built-in effect and its parameters.
package com.meicam.sdk;

import java.util.HashMap;
import java.util.Map;

public class NvsVideoFx {
    private final String mName;
    private final Map<String, Double> mFloatValues = new HashMap<>();

    NvsVideoFx(String name) {
        mName = name;
    }

    public void setFloatVal(String key, double value) {
        mFloatValues.put(key, value);
    }
}
