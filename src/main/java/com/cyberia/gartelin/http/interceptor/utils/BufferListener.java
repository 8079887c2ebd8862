package com.cyberia.gartelin.http.interceptor.utils;

import java.io.IOException;

import okhttp3.Response;

/**
 * Turns a response into its body text; reading may throw IOException.
 */
public interface BufferListener {

    /**
     * 获取响应内容
     */
    public String getJsonResponse(Response response) throws IOException;
}
