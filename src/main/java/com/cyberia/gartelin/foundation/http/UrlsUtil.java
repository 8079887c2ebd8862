/*
 * Holds the mutable base hosts for the API, ads, logs and the account-cancellation web page, plus
 * helpers that build full request URLs and a rolling serial number. changeURLHOST reads an int
 * type from preferences and switches all hosts together, then applies the gartelin.api.url system
 * property on top and rebuilds STS_URL. The URL getters read URL_HOST at call time, so they follow
 * the latest switch.
 */
package com.cyberia.gartelin.foundation.http;

import com.cyberia.gartelin.App;
import com.cyberia.gartelin.foundation.values.PreferenceKey;

import unnamed.PreferenceUtils;

public class UrlsUtil {

    public static final String URL_HOST_DEV = "http://social-dev.example";

    public static final String URL_HOST_PRODUCTION = "https://social.example";

    /**
     * Holds the same value as URL_HOST_PRODUCTION.
     */
    public static final String URL_HOST_DEV_SOCIAL = URL_HOST_PRODUCTION;

    public static final String URL_HOST_GRAY = "http://social-gray.example";
    public static final String AD_URL_HOST_DEV = "http://adv-dev.example";
    public static final String AD_URL_HOST_PRODUCE = "https://apapi.example";

    public static final String H5_CLEARDATAS_OR_CANCELACCOUNT_DEV = "http://web-dev.example/web/#/cancellation";
    public static final String H5_CLEARDATAS_OR_CANCELACCOUNT_PRODUCE = "https://web.example/web/#/cancellation";

    /**
     * Set once at class load, so the system-property override applies from the start, before any
     * call to changeURLHOST.
     */
    public static String URL_HOST = localHostOr(URL_HOST_PRODUCTION);

    public static String LOG_URL_DEV = "http://log-dev.example";

    public static String LOG_URL_PRODUCE = "https://log.example";

    public static String LOG_URL_HOST = LOG_URL_PRODUCE;

    public static String AD_URL_HOST = AD_URL_HOST_PRODUCE;

    public static String H5_CLEARDATAS_OR_CANCELACCOUNT = H5_CLEARDATAS_OR_CANCELACCOUNT_PRODUCE;

    /**
     * Last type read by changeURLHOST; it stays 0 until that method runs.
     */
    public static int sUrlHostType = 0;

    /**
     * Built from URL_HOST at class load, which works only because URL_HOST is declared above it;
     * later changes to URL_HOST reach it only when changeURLHOST rebuilds it.
     */
    public static String STS_URL = URL_HOST + "/social/authFileToken";

    public static void changeURLHOST() {
        // Types 1 and 2 share the dev web, ad and log hosts and differ only in the API host (gray
        // versus dev), and type 3 matches type 0. Any other stored value leaves the hosts as they
        // were, though the override below still runs.
        sUrlHostType = PreferenceUtils.getPreferences(App.sApp).getInt(PreferenceKey.INSTANCE.getUrlType(), 0);
        if (sUrlHostType == 0) {
            URL_HOST = URL_HOST_PRODUCTION;
            H5_CLEARDATAS_OR_CANCELACCOUNT = H5_CLEARDATAS_OR_CANCELACCOUNT_PRODUCE;
            AD_URL_HOST = AD_URL_HOST_PRODUCE;
            LOG_URL_HOST = LOG_URL_PRODUCE;
        } else if (sUrlHostType == 1) {
            URL_HOST = URL_HOST_GRAY;
            H5_CLEARDATAS_OR_CANCELACCOUNT = H5_CLEARDATAS_OR_CANCELACCOUNT_DEV;
            AD_URL_HOST = AD_URL_HOST_DEV;
            LOG_URL_HOST = LOG_URL_DEV;
        } else if (sUrlHostType == 2) {
            URL_HOST = URL_HOST_DEV;
            H5_CLEARDATAS_OR_CANCELACCOUNT = H5_CLEARDATAS_OR_CANCELACCOUNT_DEV;
            AD_URL_HOST = AD_URL_HOST_DEV;
            LOG_URL_HOST = LOG_URL_DEV;
        } else if (sUrlHostType == 3) {
            URL_HOST = URL_HOST_PRODUCTION;
            H5_CLEARDATAS_OR_CANCELACCOUNT = H5_CLEARDATAS_OR_CANCELACCOUNT_PRODUCE;
            AD_URL_HOST = AD_URL_HOST_PRODUCE;
            LOG_URL_HOST = LOG_URL_PRODUCE;
        }
        // The setting gartelin.api.url (the API stand-in on this machine) overrides the hosts of
        // every type.
        URL_HOST = localHostOr(URL_HOST);
        AD_URL_HOST = localHostOr(AD_URL_HOST);
        LOG_URL_HOST = localHostOr(LOG_URL_HOST);
        // Must come after the override so the token URL uses the final API host.
        STS_URL = URL_HOST + "/social/authFileToken";
    }

    public static String getNewsVideoList() {
        return UrlsUtil.URL_HOST + "/social/video/newestlist";
    }

    public static String COMPANYID = "10120";

    public static long sSerialNum = 1;

    /**
     * 获取流水码
     */
    public static String getSerialCode() {
        // Wraps the counter so a serial never exceeds ten digits: at 9999999999 the call returns
        // "9999999999" and stores 10000000000, then the next call resets to 1 and returns "1".
        if (sSerialNum > 9999999999L)
            sSerialNum = 1;
        String serial = String.valueOf(sSerialNum);
        sSerialNum += 1;
        return serial;
    }

    public static String getUpdateUrl() {
        return UrlsUtil.URL_HOST + "/social/checkversion";
    }

    /**
     * 获取国家列表
     */
    public static String GET_COUNTRY_LIST = "/v1/login/countryInfo";

    /**
     * 获取最新脚印
     */
    public static String GET_FOOT_POINT_NESEST = "/v1/image/track_newest";
    /**
     * 获取分页脚印
     */
    public static String GET_FOOT_POINT_LIMIT = "/v1/image/track_limit";
    public static String getFootLimitLimitUrl() {
        return UrlsUtil.URL_HOST + GET_FOOT_POINT_LIMIT;
    }

    /**
     * The system property gartelin.api.url (the API server stand-in on this machine) when it is
     * set and not blank, else host.
     */
    private static String localHostOr(String host) {
        String local = System.getProperty("gartelin.api.url");
        // The value is trimmed, so surrounding spaces never reach a URL, and an all-space value
        // counts as unset.
        return local == null || local.trim().isEmpty() ? host : local.trim();
    }
}
