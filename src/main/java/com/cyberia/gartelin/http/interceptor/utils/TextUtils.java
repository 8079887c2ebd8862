/*
 * Reports whether a char sequence is null or has zero length.
 */
package com.cyberia.gartelin.http.interceptor.utils;

public class TextUtils {
    public static boolean isEmpty(CharSequence str) {
        if (str == null || str.length() == 0) {
            return true;
        } else return false;
    }
}
