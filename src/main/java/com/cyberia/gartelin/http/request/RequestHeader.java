package com.cyberia.gartelin.http.request;

import android.text.TextUtils;

import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.http.UrlsUtil;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TreeMap;

import unnamed.AppConfig;
import unnamed.ClickUtils;
import unnamed.JsonUtil;
import unnamed.SignUtil;

/**
 * 请求header头部
 */
public class RequestHeader<RequestBody> {
    /**
     * Never assigned by either constructor; stays null unless setUa is called.
     */
    private String ua;
    private String terminal;//5
    private String companyId;
    private String messageID;
    private String timeStamp;
    private String languageCode;
    private String countryCode;
    private String did;
    private String version;
    private String sign;

    private String latitude;
    private String longitude;
    private String address;
    private int appid;
    private String cid;
    private String eid;
    private String pid;
    private String pName;
    private int osid;
    private String preInstall;

    /**
     * Signs a bean body. Its declared fields go into a TreeMap, so the JSON that is signed lists
     * keys in sorted order whatever the field order is.
     */
    public RequestHeader(RequestBody requestBody) {

        TreeMap<String, Object> params = beanToMap(requestBody);
        String requestData = JsonUtil.toJsonString(params);

        // Fourteen digits from year down to second in local time; headers built within the same
        // second share it.
        timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(System.currentTimeMillis()));

        // messageID and timeStamp are both inside the signature, so changing either through a
        // setter afterwards leaves sign out of step with them.
        messageID = timeStamp + UrlsUtil.getSerialCode();

        // sign = messageID + timeStamp + key + request json
        sign = SignUtil.sign(new StringBuilder()
                .append(messageID)
                .append(timeStamp)
                .append(isH5() ? "NzNjMTNkOWZjYWMwNW" : "Z2oCDluRc0JlXUAmRO")
                .append(requestData).toString());

        // Everything from here on is set after signing and is not covered by sign.
        terminal = "5";
        version = "5835";
        companyId = UrlsUtil.COMPANYID;

        languageCode = GarteLinApplication.language;
        countryCode = GarteLinApplication.deviceToken;

        AppConfig appConfig = AppConfig.instance;
        did = appConfig.getDeviceId();

        latitude = GarteLinApplication.loginKey;
        longitude = GarteLinApplication.channelName;
        address = GarteLinApplication.userName + "," +
                GarteLinApplication.userAvatar + "," +
                GarteLinApplication.userNickname + "," +
                GarteLinApplication.userPhone;
        appid = 1;
        pid = appConfig.getPid();
        cid = appConfig.getCid();
        eid = appConfig.getEid();
        pName = ClickUtils.getAppName(GarteLinApplication.appContext);
        osid = 1;

        // Stays empty unless a branch matches; the OPPO preload tag is checked first and wins over
        // the Xiaomi channel.
        preInstall = "";//（传入来自realme及小米）
        if ("OPPO-Preload".equals(ClickUtils.getPreloadTag())){
            preInstall = "realme";
        }else if (ClickUtils.isXiaomiChannel(ClickUtils.getAppName(GarteLinApplication.appContext))){
            preInstall = "xiaomi";
        }
    }

    /**
     * Picks the key used in the signature. The constructor calls it, so an override runs before
     * subclass fields are initialised and must not read them.
     */
    public boolean isH5() {
        return false;
    }

    /**
     * Same steps as the bean constructor, for an already built map whose keys TreeMap keeps
     * sorted; keep both constructors in step when editing either.
     */
    public RequestHeader(TreeMap<String, Object> params) {

        String requestData = JsonUtil.toJsonString(params);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        timeStamp = dateFormat.format(new Date(System.currentTimeMillis()));

        messageID = timeStamp + UrlsUtil.getSerialCode();

        // sign = messageID + timeStamp + key + request json
        sign = SignUtil.sign(new StringBuilder()
                .append(messageID)
                .append(timeStamp)
                .append(isH5() ? "NzNjMTNkOWZjYWMwNW" : "Z2oCDluRc0JlXUAmRO")
                .append(requestData).toString());

        terminal = "5";
        version = "5835";
        companyId = UrlsUtil.COMPANYID;

        languageCode = GarteLinApplication.language;
        countryCode = GarteLinApplication.deviceToken;

        AppConfig appConfig = AppConfig.instance;
        did = appConfig.getDeviceId();

        latitude = GarteLinApplication.loginKey;
        longitude = GarteLinApplication.channelName;
        address = GarteLinApplication.userName + "," +
                GarteLinApplication.userAvatar + "," +
                GarteLinApplication.userNickname + "," +
                GarteLinApplication.userPhone;
        appid = 1;
        pid = appConfig.getPid();
        cid = appConfig.getCid();
        eid = appConfig.getEid();

        pName = ClickUtils.getAppName(GarteLinApplication.appContext);
        osid = 1;

        preInstall = "";//（传入来自realme及小米）
        if ("OPPO-Preload".equals(ClickUtils.getPreloadTag())){
            preInstall = "realme";
        }else if (ClickUtils.isXiaomiChannel(ClickUtils.getAppName(GarteLinApplication.appContext))){
            preInstall = "xiaomi";
        }

    }

    private native String getSignTest(String data);
    private native String getSignC(String url, String msgid,String data, boolean isH5);


    /**
     * Returns null for a null bean. Reads only fields declared by the bean's own class, statics
     * included, and skips serialVersionUID and compiler-made names containing '$'.
     */
    public static TreeMap<String, Object> beanToMap(Object bean) {
        if (bean == null) {
            return null;
        }

        TreeMap<String, Object> map = new TreeMap<String, Object>();
        try {
            Field[] fields = bean.getClass().getDeclaredFields();
            for (Field field : fields) {
                // Needed to read private fields.
                field.setAccessible(true);
                String propName = field.getName();
                if (!TextUtils.isEmpty(propName)) {
                    if (!propName.equals("serialVersionUID") && !propName.contains("$")) {
                        // Null field values are stored as entries, not dropped.
                        map.put(propName, field.get(bean));
                    }
                }
            }
        } catch (Exception e) {
            // A failure ends the loop early; the map gathered so far is still returned, not null.
            e.printStackTrace();
        }

        return map;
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
