/*
 * Holds the mutable static host and path strings from which request URLs are built, plus a
 * serial-number counter. Initial hosts are set when the class loads. changeURLHOST reselects the
 * API, log, ad and cancellation-page hosts from a stored preference, then lets the system property
 * gartelin.api.url replace the API, ad, log and pay hosts. STS_URL is a concatenated copy, so it
 * has to be rebuilt after any host change. The getter methods concatenate on each call and so
 * always use the current URL_HOST.
 */
package com.cyberia.gartelin.http;

import com.cyberia.gartelin.GarteLinApplication;

import com.cyberia.gartelin.foundation.values.PreferenceKey;
import unnamed.PreferenceUtils;

public class UrlsUtil {
    /**
     * Stays 0 until changeURLHOST runs, then holds the stored preference value, even one outside 0
     * to 2.
     */
    public static int sUrlHostType;
    public static final String URL_HOST_PRODUCTION_REALME = "https://rm.mobile-host.example";
    public static final String URL_HOST_DEV = "http://social-dev.service-host.example";
    public static final String URL_HOST_DEV_China = "https://cnapi-test.service-host.example";
    public static final String URL_HOST_DEV_SOCIAL = "https://social.service-host.example";
    public static final String URL_HOST_PRODUCTION_OVERSEA = "https://api.mobile-host.example";
    public static final String URL_HOST_PRODUCTION_CHINA = "https://cnapi.service-host.example";
    public static final String URL_HOST_GRAY = "http://social-gray.service-host.example";

    /**
     * Evaluated at class load. When the property is set it wins, otherwise
     * URL_HOST_PRODUCTION_CHINA is used.
     */
    public static String URL_HOST = localHostOr(URL_HOST_PRODUCTION_CHINA);
    public static String COMPANYID = "10120";

    public static final String AD_URL_HOST_DEV = "http://adv-dev.service-host.example";
    public static final String AD_URL_HOST_PRODUCE = "https://apapi.mobile-host.example";
    public static String AD_URL_HOST = AD_URL_HOST_PRODUCE;

    public static String LOG_URL_DEV = "http://92log-dev.service-host.example";
    public static String LOG_URL_PRODUCE = "https://solog.mobile-host.example";
    public static String LOG_URL_HOST = "https://solog.mobile-host.example";
    public static String LOG_URL_PRODUCE_CHINA = "https://cnlog.service-host.example";
    public static String LOG_URL_DEV_CHINA = "https://cnlog-test.service-host.example";

    public static String PAY_HOST_URL = "https://cnpay.service-host.example";

    /**
     * Static fields initialise in textual order, so this reads URL_HOST after it is resolved
     * above. Placed above URL_HOST, it would read null and produce "null/social/authFileToken".
     */
    public static String STS_URL = UrlsUtil.URL_HOST + "/social/authFileToken";

    public static String H5_CLEARDATAS_OR_CANCELACCOUNT = "https://92.service-host.example/web/#/cancellation";
    public static final String H5_CLEARDATAS_OR_CANCELACCOUNT_PRODUCE = "https://92.service-host.example/web/#/cancellation";
    public static final String H5_CLEARDATAS_OR_CANCELACCOUNT_DEV = "http://92-dev.service-host.example/web/#/cancellation";
    public static final String H5_CLEARDATAS_OR_CANCELACCOUNT_PRODUCE_China = "https://92-cn.service-host.example/web/#/cancellation";

    public static String GET_COUNTRY_LIST = "/v1/login/countryInfo";

    public static String GET_FOOT_POINT_NESEST = "/v1/image/track_newest";
    public static String GET_FOOT_POINT_LIMIT = "/v1/image/track_limit";

    /**
     * Starts at 1. Each getSerialCode call returns the current value and then increments it.
     */
    private static long sSerialNum = 1L;

    /**
     * Built on each call, so the result follows the most recent changeURLHOST.
     */
    public static String getUpdateUrl() {
        return URL_HOST + "/social/checkversion";
    }

    public static String getNewsVideoList() {
        return URL_HOST + "/social/video/newestlist";
    }

    public static String getFootLimitLimitUrl() {
        return URL_HOST + GET_FOOT_POINT_LIMIT;
    }

    public static String getSerialCode() {
        // wraps back to 1 once the counter passes ten digits
        if (sSerialNum > 9999999999L) {
            sSerialNum = 1L;
        }
        String serialCode = String.valueOf(sSerialNum);
        sSerialNum++;
        return serialCode;
    }

    // switches all hosts according to the stored host type; other values keep the current hosts
    public static void changeURLHOST() {
        // A missing preference reads as 0, which selects the China production set below.
        sUrlHostType = PreferenceUtils.getPreferences(GarteLinApplication.appContext).getInt(PreferenceKey.INSTANCE.getUrlType(), 0);
        if (sUrlHostType == 0) {
            URL_HOST = URL_HOST_PRODUCTION_CHINA;
            LOG_URL_HOST = LOG_URL_PRODUCE_CHINA;
            H5_CLEARDATAS_OR_CANCELACCOUNT = H5_CLEARDATAS_OR_CANCELACCOUNT_PRODUCE_China;
            AD_URL_HOST = AD_URL_HOST_PRODUCE;
        } else if (sUrlHostType == 1) {
            URL_HOST = URL_HOST_DEV_China;
            LOG_URL_HOST = LOG_URL_DEV_CHINA;
            H5_CLEARDATAS_OR_CANCELACCOUNT = H5_CLEARDATAS_OR_CANCELACCOUNT_DEV;
            AD_URL_HOST = AD_URL_HOST_DEV;
        } else if (sUrlHostType == 2) {
            URL_HOST = URL_HOST_DEV_SOCIAL;
            LOG_URL_HOST = LOG_URL_PRODUCE_CHINA;
            H5_CLEARDATAS_OR_CANCELACCOUNT = H5_CLEARDATAS_OR_CANCELACCOUNT_PRODUCE_China;
            AD_URL_HOST = AD_URL_HOST_PRODUCE;
        }
        // The setting gartelin.api.url (the API stand-in on this machine) overrides the hosts of
        // every type.
        URL_HOST = localHostOr(URL_HOST);
        // H5_CLEARDATAS_OR_CANCELACCOUNT is not passed through the override, so it always follows
        // the host type.
        AD_URL_HOST = localHostOr(AD_URL_HOST);
        LOG_URL_HOST = localHostOr(LOG_URL_HOST);
        // PAY_HOST_URL changes only through this override. Once replaced, it keeps the property's
        // value even if the property is later cleared, because localHostOr then returns the stored
        // field.
        PAY_HOST_URL = localHostOr(PAY_HOST_URL);
        // Rebuilt after the override so it follows the final URL_HOST; for type 1 with no property
        // set it becomes URL_HOST_DEV_China + "/social/authFileToken".
        STS_URL = UrlsUtil.URL_HOST + "/social/authFileToken";
    }

    /**
     * The system property gartelin.api.url (the API server stand-in on this machine) when it is
     * set and not blank, else host.
     */
    private static String localHostOr(String host) {
        String local = System.getProperty("gartelin.api.url");
        // The value is trimmed before use, so a value of only spaces counts as unset and host is
        // returned.
        return local == null || local.trim().isEmpty() ? host : local.trim();
    }
}
