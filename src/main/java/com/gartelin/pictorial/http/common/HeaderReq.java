/*
 * Builds the common signed header that each request object here sends alongside its body. create
 * fills every field from device, locale, display and channel config, and from stored preferences.
 * It then signs the message id and the timestamp together with the serialized body string it is
 * given. Request classes serialize their body with Gson and pass that string in, so the signature
 * covers only that exact body text.
 */
package com.gartelin.pictorial.http.common;

import unnamed.AppContext;
import com.cyberia.gartelin.foundation.util.DisplayUtil;
import unnamed.AppConfig;
import unnamed.TimeUtil;
import unnamed.ClickUtils;
import unnamed.SignUtil;
import unnamed.AppFlags;
import unnamed.Prefs;

public class HeaderReq {
    public String did;
    public String messageID;
    public String timeStamp;
    public String sign;
    public int terminal;
    public String version;
    public String ua;
    public String companyId;
    public String eid;
    public int cid;
    public String pid;
    public String firebaseToken;
    public String countryCode;
    public String languageCode;
    public String networkCountryIso;
    public String simCountryIso;
    public String languagecountryCode;
    public int proVer;
    public int screenWidth;
    public int screenHeight;
    public int densityDpi;
    public int appid;
    public int osid;
    public int appVersion;
    public String userPesudoId;


    public HeaderReq create(String body) throws Exception {
        // The message id is the current timestamp string with the stored message number appended,
        // so a timestamp T and a number 7 give "T7".
        messageID = TimeUtil.getTimeStamp() + getMsgId();
        timeStamp = TimeUtil.getTimeStamp();
        sign = getSign(messageID, timeStamp, body);
        terminal = 1;
        version = String.valueOf(ClickUtils.getVersionCode(AppContext.get()));
        ua = ClickUtils.getUserAgent();
        companyId = AppFlags.companyId;
        languageCode = ClickUtils.getLanguageCode(AppContext.get());
        countryCode = ClickUtils.getCountryCode();
        networkCountryIso = ClickUtils.getNetworkCountryIso(AppContext.get());
        simCountryIso = ClickUtils.getSimCountryIso(AppContext.get());
        languagecountryCode = ClickUtils.getLanguageCountryCode(AppContext.get());
        proVer = 1;
        screenWidth = DisplayUtil.getScreenWidth(AppContext.get());
        screenHeight = DisplayUtil.getScreenHeight(AppContext.get());
        densityDpi = DisplayUtil.getDensityDpi(AppContext.get());
        appid = ClickUtils.getAppId(AppContext.get());
        osid = ClickUtils.getOsId(AppContext.get());
        AppConfig channelInfo = AppConfig.INSTANCE;
        // Integer.parseInt throws NumberFormatException when the configured cid is not numeric,
        // which ends create before pid, eid, did and the later fields are set.
        cid = Integer.parseInt(channelInfo.getCid());
        pid = channelInfo.getPid();
        eid = channelInfo.getEid();
        did = ClickUtils.getDeviceId(AppContext.get());
        appVersion = ClickUtils.getVersionCode(AppContext.get());
        firebaseToken = ClickUtils.getFirebaseToken(AppContext.get(), "");

        userPesudoId = ClickUtils.getUserPseudoId(AppContext.get());

        return this;
    }

    /**
     * @return 返回msgId
     */
    private long getMsgId() {
        // 1 is the fallback value passed to Prefs along with the lookup.
        long msgNum = 1;
        return Prefs.getMessageId(AppContext.get(), msgNum);
    }

    /**
     * Concatenates the message id, the timestamp, the key and the body JSON in that order before
     * signing, so changing any part or its order changes the signature.
     */
    private String getSign(String msgId, String timeStamp, String bodyJsonStr) throws Exception {
        String key = "SIGN_SECRET_PLACEHOLDER";
        return SignUtil.sign(msgId + timeStamp + key + bodyJsonStr);
    }


}
