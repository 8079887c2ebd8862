// Stand-in for Aliyun OSS Android SDK's ObjectMetadata: the HTTP headers stored with an object.
package com.alibaba.sdk.android.oss.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class ObjectMetadata {
    private final Map<String, Object> headers = new LinkedHashMap<>();

    public void setHeader(String key, Object value) { headers.put(key, value); }
    public Map<String, Object> getRawMetadata() { return headers; }
}
