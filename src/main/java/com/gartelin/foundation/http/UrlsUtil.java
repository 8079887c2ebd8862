/*
 * Holds the fixed API host, the STS token address and a company id, hands out increasing serial
 * strings, and builds the version-check URL.
 */
package com.gartelin.foundation.http;

public class UrlsUtil {
    public static final String URL_HOST =  "https://api.example";
    public static final String STS_URL =   "https://api.example/social/authFileToken"; // 获取STS token的接口
    public static String COMPANYID ="10120";
    private static long sSerialNum = 1;

    public static String getSerialCode() { // 生成序列号
        // Wrap-around: after "9999999999" is returned the counter holds 10000000000, so the next
        // call resets it to 1 and returns "1".
        if (sSerialNum > 9999999999L) {
            sSerialNum = 1;
        }
        String serialNu = String.valueOf(sSerialNum);
        sSerialNum++;
        return serialNu;
    }

    // region 检查更新

    public static String getUpdateUrl() {
        return URL_HOST + "/social/checkversion";
    }

    // endregion
}
