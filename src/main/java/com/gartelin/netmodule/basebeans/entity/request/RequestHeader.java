/*
 * Builds the header sent with each request: at construction it stamps a time, derives a message
 * ID, signs the body and fills device, locale, location and channel fields from static app state.
 * The two constructors run the same steps and differ only in where the body map comes from, a
 * ready TreeMap or a bean flattened by beanToMap. Setters change fields afterwards but never
 * recompute sign.
 */
package com.gartelin.netmodule.basebeans.entity.request;

import com.cyberia.gartelin.App;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TreeMap;

import unnamed.AppConfig;
import unnamed.AppFlags;
import unnamed.ClickUtils;
import unnamed.IdGenerator;
import unnamed.AppContext;
import unnamed.MapFormatter;
import unnamed.SignUtil;

public class RequestHeader<RequestBody> {
    private String messageID;
    private String sign;

    private String ua;
    private String version;
    private String companyId;
    private String languageCode;
    private String countryCode;
    /**
     * Field initializers run before either constructor body, so this 14-digit yyyyMMddHHmmss
     * value, in the device's default time zone, is already set when messageID and the signature
     * use it.
     */
    private String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(System.currentTimeMillis()));
    private String did ;
    private String terminal;

    private String pid;
    private String cid;
    private String eid;
    private String address;
    private String longitude;
    private String latitude;
    public String userPesudoId;
    private String pName;
    private String preInstall;

    private int appid;
    private int osid;

    public RequestHeader(TreeMap<String, Object> map) {
        // Headers built within the same second are told apart only by the value
        // IdGenerator.nextId() appends to the timestamp.
        messageID = timeStamp + IdGenerator.nextId();

        // sign over messageID + timeStamp + key + formatted body
        String bodyStr = MapFormatter.format(map);
        // isH5() is called during construction, so an override in a subclass runs before that
        // subclass's own fields are initialized.
        sign = new StringBuilder().append(messageID).append(timeStamp).append(isH5() ? "YOUR_H5_SIGN_KEY" : "YOUR_SIGN_KEY").append(bodyStr).toString();
        sign = SignUtil.sign(sign);

        terminal = "5";
        version = "6000";

        companyId = IdGenerator.companyId;
        languageCode = App.sLanguageCode;
        countryCode = App.sCountryCode;

        did = ClickUtils.getDeviceId(AppContext.get());

        latitude = App.sLatitude;
        longitude = App.sLongitude;

        // Concatenation turns any null part into the text null, e.g. province A, city B, a null
        // district and street C give A,B,null,C.
        address = App.sProvince +"," + App.sCity + ","+AppFlags.district+","+App.sStreet;

        pid = AppConfig.INSTANCE.getPid();
        cid = AppConfig.INSTANCE.getCid();
        eid = AppConfig.INSTANCE.getEid();

        pName = ClickUtils.getAppName(AppContext.get());
        appid = ClickUtils.getAppId(AppContext.get());
        osid = ClickUtils.getOsId(AppContext.get());

        // preInstall stays empty unless the preload tag matches exactly, which takes priority, or
        // the app-name check passes; equals is called on the literal, so a null tag is fine.
        preInstall = "";
        String marketTag = ClickUtils.getPreloadTag();
        if("OPPO-Preload".equals(marketTag)) {
            preInstall = "realme";
        } else if (ClickUtils.isXiaomi(ClickUtils.getAppName(AppContext.get()))) {
            preInstall = "xiaomi";
        }
        userPesudoId = ClickUtils.getUserPseudoId(AppContext.get());
    }

    /**
     * Mirrors the TreeMap constructor step for step; only the source of the body map differs.
     */
    public RequestHeader(RequestBody body) {
        messageID = timeStamp + IdGenerator.nextId();

        // sign over messageID + timeStamp + key + formatted body
        String bodyStr = MapFormatter.format(beanToMap(body));

        // Only the body's own declared fields are signed, and a null body gives a null map to
        // MapFormatter.format.
        sign = new StringBuilder().append(messageID).append(timeStamp).append(isH5() ? "YOUR_H5_SIGN_KEY" : "YOUR_SIGN_KEY").append(bodyStr).toString();

        sign = SignUtil.sign(sign);

        terminal = "5";
        version = "6000";

        companyId = IdGenerator.companyId;
        languageCode = App.sLanguageCode;
        countryCode = App.sCountryCode;

        did = ClickUtils.getDeviceId(AppContext.get());

        latitude = App.sLatitude;
        longitude = App.sLongitude;

        address = App.sProvince +"," + App.sCity + ","+AppFlags.district+","+App.sStreet;

        pid = AppConfig.INSTANCE.getPid();
        cid = AppConfig.INSTANCE.getCid();
        eid = AppConfig.INSTANCE.getEid();

        pName = ClickUtils.getAppName(AppContext.get());
        appid = ClickUtils.getAppId(AppContext.get());
        osid = ClickUtils.getOsId(AppContext.get());

        preInstall = "";
        String marketTag = ClickUtils.getPreloadTag();
        if("OPPO-Preload".equals(marketTag)) {
            preInstall = "realme";
        } else if (ClickUtils.isXiaomi(ClickUtils.getAppName(AppContext.get()))) {
            preInstall = "xiaomi";
        }

        userPesudoId = ClickUtils.getUserPseudoId(AppContext.get());
    }

    /**
     * Flattens an object's own declared fields, not inherited ones, into a key-sorted map, so the
     * signed text does not depend on reflection order; returns null for a null object.
     */
    public static TreeMap<String, Object> beanToMap(Object t) {
        if (t == null) {
            return null;
        }
        TreeMap<String, Object> params = new TreeMap<String, Object>();
        try {
            Field[] declaredFields = t.getClass().getDeclaredFields();
            for (Field field : declaredFields) {
                field.setAccessible(true);
                String name = field.getName();
                // Skips serialVersionUID and names containing $, such as a synthetic this$0 field
                // holding an inner class's outer instance.
                if(TextUtils.isEmpty(name) || name.equals("serialVersionUID") || name.contains("$")) {
                    continue;
                }
                params.put(name, field.get(t));
            }
        } catch (Exception e) {
            // On any failure the partly filled map is still returned, so the fields not yet read
            // are left out of the signature.
            e.printStackTrace();
        }
        return params;
    }

    private native String getSignC(String messageID, String timeStamp, String signKey, boolean isH5);
    private native String getSignTest(String cache);

    /**
     * Always false in this class, which selects the non-H5 sign key; it is public and non-final,
     * so a subclass may override it.
     */
    public boolean isH5() {
        return false;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getDid() {
        return did;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getMessageID() {
        return messageID;
    }

    public String getSign() {
        return sign;
    }

    public String getTerminal() {
        return terminal;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getUa() {
        return ua;
    }

    public String getVersion() {
        return version;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    /**
     * Changing messageID or timeStamp after construction leaves sign computed over the
     * constructor's values.
     */
    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
