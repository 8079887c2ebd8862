/*
 * Groups named integer result codes as static constants.
 */
package com.gartelin.foundation.http;

public class HkResultCode {
    public static final int USER_TOKEN_ERROR = 900009; // 用户token错误

}
