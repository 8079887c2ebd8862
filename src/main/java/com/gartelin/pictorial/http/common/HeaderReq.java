package com.gartelin.pictorial.http.common;

import unnamed.AppContext;
import unnamed.DisplayUtil;
import unnamed.ChannelInfo;
import unnamed.EnvInfo;
import unnamed.TimeUtil;
import unnamed.ClickGuard;
import unnamed.DigestUtil;
import unnamed.UserAgentUtil;
import unnamed.AppConstants;
import unnamed.SpUtil;

/**
 * Common header sent with every request. create() fills it from device, channel, app and stored
 * state, and signs the given body.
 */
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


    /**
     * body must be the exact JSON string that goes on the wire, because sign is computed over it.
     * A differently serialized body gives a different sign.
     */
    public HeaderReq create(String body) throws Exception {
        // messageID is a timestamp with the stored message number appended. It is read separately
        // from timeStamp, so the two prefixes may differ if the clock ticks between the calls.
        messageID = TimeUtil.getTimeStamp() + getMsgId();
        timeStamp = TimeUtil.getTimeStamp();
        sign = getSign(messageID, timeStamp, body);
        terminal = 1;
        version = String.valueOf(EnvInfo.getVersion(AppContext.get()));
        ua = UserAgentUtil.getUserAgent();
        companyId = AppConstants.companyId;
        languageCode = EnvInfo.getLanguageCode(AppContext.get());
        countryCode = EnvInfo.getCountryCode();
        networkCountryIso = EnvInfo.getNetworkCountryIso(AppContext.get());
        simCountryIso = EnvInfo.getSimCountryIso(AppContext.get());
        languagecountryCode = EnvInfo.getLanguageCountryCode(AppContext.get());
        proVer = 1;
        screenWidth = DisplayUtil.getScreenWidth(AppContext.get());
        screenHeight = DisplayUtil.getScreenHeight(AppContext.get());
        densityDpi = DisplayUtil.getDensityDpi(AppContext.get());
        appid = ClickGuard.getAppId(AppContext.get());
        osid = ClickGuard.getOsId(AppContext.get());
        ChannelInfo channelInfo = ChannelInfo.INSTANCE;
        // Integer.parseInt throws NumberFormatException for a non-numeric channel cid, and that
        // propagates out of create().
        cid = Integer.parseInt(channelInfo.getCid());
        pid = channelInfo.getPid();
        eid = channelInfo.getEid();
        did = ClickGuard.getDeviceId(AppContext.get());
        appVersion = EnvInfo.getAppVersion(AppContext.get());
        firebaseToken = ClickGuard.getFirebaseToken(AppContext.get(), "");

        userPesudoId = ClickGuard.getUserPseudoId(AppContext.get());

        return this;
    }

    /**
     * @return 返回msgId
     */
    private long getMsgId() {
        long msgNum = 1;
        return SpUtil.getMessageId(AppContext.get(), msgNum);
    }

    /**
     * The digest input is msgId, timeStamp, key and body concatenated in that order. Changing the
     * order or any part changes the sign.
     */
    private String getSign(String msgId, String timeStamp, String bodyJsonStr) throws Exception {
        String key = "SIGN_SECRET_PLACEHOLDER";
        return DigestUtil.digest(msgId + timeStamp + key + bodyJsonStr);
    }


}
