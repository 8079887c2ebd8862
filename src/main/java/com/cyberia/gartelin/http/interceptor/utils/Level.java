package com.cyberia.gartelin.http.interceptor.utils;

/**
 * log level等级
 */
public enum Level {
    /**
     * Constants run from least to most detail; keep this order if levels are compared by ordinal.
     */
    NONE,
    BASIC,
    HEADERS,
    BODY
}
