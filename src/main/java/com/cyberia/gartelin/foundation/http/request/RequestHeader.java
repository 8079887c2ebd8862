/*
 * Builds the metadata header sent with a request, including an MD5 signature over the request
 * parameters. Each constructor stamps the current time, appends a serial code to form messageID,
 * flattens the parameters into a sorted query string and hashes messageID, timestamp, a key picked
 * by isH5 and that query into sign. The other fields are copied from static state in App and
 * GlobalValue, so that state should be filled before a header is built. beanToMap turns a body
 * object into the same sorted map the second constructor accepts, so both paths sign alike.
 */
package com.cyberia.gartelin.foundation.http.request;

import android.text.TextUtils;

import com.cyberia.gartelin.App;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TreeMap;

import com.cyberia.gartelin.foundation.http.UrlsUtil;
import com.cyberia.gartelin.foundation.values.GlobalValue;

import unnamed.ClickUtils;
import unnamed.Md5Utils;
import unnamed.ParamUtils;

/**
 * The type parameter named RequestBody only types the first constructor's argument.
 */
public class RequestHeader<RequestBody> {
    public String timeStamp;
    public String sign;
    public String terminal;
    public String version;
    public String companyId;
    public String languageCode;
    public String countryCode;
    public String did;
    public String messageID;
    public String ua;
    public String latitude;
    public String longitude;
    public String address;
    public String eid;
    public String cid;
    public String pid;
    public String pName;
    public String preInstall;
    public int appid;
    public int osid;

    public RequestHeader(RequestBody body) {
        // Locale.US keeps the 14-digit year-to-second stamp in ASCII digits whatever the device
        // locale, so the signed input does not vary by language.
        timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(System.currentTimeMillis()));
        // messageID starts with the same timestamp, so the timestamp appears twice in the signed
        // string.
        messageID = timeStamp + UrlsUtil.getSerialCode();
        String queryStr = ParamUtils.sortedQuery(beanToMap(body));
        // The concatenation order is messageID, timeStamp, key, query; changing the order, the
        // date pattern or the query form changes the hash.
        sign = Md5Utils.md5(messageID + timeStamp + (isH5() ? "H5_SIGN_KEY_PLACEHOLDER" : "APP_SIGN_KEY_PLACEHOLDER") + queryStr);
        terminal = "5";
        version = "5790";
        companyId = UrlsUtil.COMPANYID;
        languageCode = App.sLanguageCode;
        countryCode = App.sCountryCode;
        did = GlobalValue.INSTANCE.getDid();
        latitude = App.sLatitude;
        longitude = App.sLongitude;
        // Plain string concatenation turns any null location part into the text "null", e.g. a
        // missing street gives "...,null".
        address = App.sCountry + "," + App.sProvince + "," + App.sCity + "," + App.sStreet;
        eid = GlobalValue.INSTANCE.getEid();
        cid = GlobalValue.INSTANCE.getCid();
        pid = GlobalValue.INSTANCE.getPid();
        pName = ClickUtils.getAppName(App.sApp);
        appid = 1;
        osid = 1;
        // Defaults to empty; the preload-tag test runs first, so a build that matches both tests
        // gets "realme".
        preInstall = "";
        if ("OPPO-Preload".equals(ClickUtils.getPreloadTag())) {
            preInstall = "realme";
        }else if (ClickUtils.isXiaomiChannel(ClickUtils.getAppName(App.sApp))){
            preInstall = "xiaomi";
        }
    }

    /**
     * Repeats the first constructor step for step except that the caller supplies the parameter
     * map; a change to one should be mirrored in the other.
     */
    public RequestHeader(TreeMap<String, Object> params) {
        timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(System.currentTimeMillis()));
        messageID = timeStamp + UrlsUtil.getSerialCode();
        String queryStr = ParamUtils.sortedQuery(params);
        sign = Md5Utils.md5(messageID + timeStamp + (isH5() ? "H5_SIGN_KEY_PLACEHOLDER" : "APP_SIGN_KEY_PLACEHOLDER") + queryStr);
        terminal = "5";
        version = "5790";
        companyId = UrlsUtil.COMPANYID;
        languageCode = App.sLanguageCode;
        countryCode = App.sCountryCode;
        did = GlobalValue.INSTANCE.getDid();
        latitude = App.sLatitude;
        longitude = App.sLongitude;
        address = App.sCountry + "," + App.sProvince + "," + App.sCity + "," + App.sStreet;
        eid = GlobalValue.INSTANCE.getEid();
        cid = GlobalValue.INSTANCE.getCid();
        pid = GlobalValue.INSTANCE.getPid();
        pName = ClickUtils.getAppName(App.sApp);
        appid = 1;
        osid = 1;
        preInstall = "";
        if ("OPPO-Preload".equals(ClickUtils.getPreloadTag())) {
            preInstall = "realme";
        }else if (ClickUtils.isXiaomiChannel(ClickUtils.getAppName(App.sApp))){
            preInstall = "xiaomi";
        }
    }

    private native String getSignC(String messageID, String timeStamp, String queryStr, boolean isH5);


    private native String getSignTest(String input);
    /**
     * Returns false, so the constructors always take the app key branch unless a subclass
     * overrides this.
     */
    public boolean isH5(){
        return false;
    }


    /**
     * JavaBean to Map
     */
    public static TreeMap<String, Object> beanToMap(Object bean) {
        // A null bean yields null rather than an empty map.
        if (bean == null) return null;
        TreeMap<String, Object> result = new TreeMap<>();
        try {
            // getDeclaredFields covers only the bean's own class, not superclass fields, and
            // includes static ones; the TreeMap keeps keys sorted by name.
            Field[] fields = bean.getClass().getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                String key = field.getName();
                // Skips empty names, serialVersionUID and names containing "$", such as the
                // synthetic reference an inner class holds to its outer instance.
                if (TextUtils.isEmpty(key) || key.equals("serialVersionUID") || key.contains("$")){
                    continue;
                }
                Object val = field.get(bean);
                // Null field values are still stored as entries.
                result.put(key, val);
            }
        } catch (Exception e) {
            // On an exception the loop stops and the map filled so far is returned.
            e.printStackTrace();
        }
        return result;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }

    public String getTerminal() {
        return terminal;
    }

    public String getVersion() {
        return version;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getDid() {
        return did;
    }

    public String getMessageID() {
        return messageID;
    }

    /**
     * Neither constructor sets ua, so this is null until setUa is called.
     */
    public String getUa() {
        return ua;
    }

    /**
     * Setters change fields after construction without recomputing sign.
     */
    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }
}
