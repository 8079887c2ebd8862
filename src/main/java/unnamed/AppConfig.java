package unnamed;

import com.cyberia.gartelin.foundation.values.GlobalValue;
import com.cyberia.gartelin.http.UrlsUtil;

/**
 * App-wide configuration of the Java screens, reached as AppConfig.instance or AppConfig.INSTANCE
 * (one object). The ids (pid, cid, eid, did) and the policy pages are GlobalValue's; the rest are
 * the switches and pages the screens set and read.
 */
public final class AppConfig {

    public static final AppConfig INSTANCE = new AppConfig();
    public static final AppConfig instance = INSTANCE;

    /** Request code of the activity results the dialog manager handles. */
    private static final int REQUEST_CODE = 10086;

    private int personalRecommend = 1;
    private int goodWallpaperRec = 1;
    private boolean loginPending;
    private boolean pendingPrivacy;
    private boolean launchFlag;
    private boolean cacheEnabled = true;
    private boolean pidReset;
    private boolean splashShown;
    private boolean splashStarted;
    private boolean splashEnded;
    private boolean appOpenReported;
    private boolean tabFlag;
    private boolean groupFlag;
    private boolean findStoryFlag;
    private boolean defaultTab = true;
    private int sourceType;
    private boolean resetAdConfig;
    private boolean pendingRefresh;
    private int wallpaperUsed;
    private int albumUsed;
    private int subscribeUsed;
    private int collectUsed;
    private boolean sentEntryLog;
    private boolean pageInitialized;

    private AppConfig() {
    }

    // ids
    public String getPid() {
        return GlobalValue.INSTANCE.getPid();
    }

    public void setPid(String pid) {
        GlobalValue.INSTANCE.setPid(pid);
    }

    public String getChannelCode() {
        return getPid();
    }

    public String getCid() {
        return GlobalValue.INSTANCE.getCid();
    }

    public void setCid(String cid) {
        GlobalValue.INSTANCE.setCid(cid);
    }

    public String getEid() {
        return GlobalValue.INSTANCE.getEid();
    }

    public void setEid(String eid) {
        GlobalValue.INSTANCE.setEid(eid);
    }

    public String getDid() {
        return GlobalValue.INSTANCE.getDid();
    }

    public String getDeviceId() {
        return getDid();
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getRequestCode() {
        return REQUEST_CODE;
    }

    // privacy and start
    public void setPrivacyDialogShown(boolean shown) {
        GlobalValue.INSTANCE.setHasShowPrivacyDialog(shown);
    }

    public void setPrivacyShown(boolean shown) {
        setPrivacyDialogShown(shown);
    }

    public void setPendingPrivacy(boolean pending) {
        pendingPrivacy = pending;
    }

    public boolean isLoginPending() {
        return loginPending;
    }

    public void setLoginPending(boolean pending) {
        loginPending = pending;
    }

    public void setLaunchFlag(boolean flag) {
        launchFlag = flag;
    }

    public void setCacheEnabled(boolean enabled) {
        cacheEnabled = enabled;
    }

    public void setPidReset(boolean reset) {
        pidReset = reset;
    }

    /** The Java start screen began (true) its launch report; setSplashEnded marks it sent. */
    public void setSplashStarted(boolean started) {
        splashStarted = started;
    }

    public void setSplashEnded(boolean ended) {
        splashEnded = ended;
    }

    /** The eid the app ships with (an eid from a promotion link replaces it). */
    public String getDefaultEid() {
        return GlobalValue.INSTANCE.getEidDefault();
    }

    public void setSplashShown(boolean shown) {
        splashShown = shown;
    }

    public void setAppOpenReported(boolean reported) {
        appOpenReported = reported;
        GlobalValue.INSTANCE.setReportAppOpen(reported);
    }

    public void setTabFlag(boolean flag) {
        tabFlag = flag;
    }

    public void setGroupFlag(boolean flag) {
        groupFlag = flag;
    }

    public void setFindStoryFlag(boolean flag) {
        findStoryFlag = flag;
    }

    public void setDefaultTab(boolean flag) {
        defaultTab = flag;
    }

    // personal recommendation: 1 on, 0 off
    public int getPersonalRecommend() {
        return personalRecommend;
    }

    public void setPersonalRecommend(boolean on) {
        personalRecommend = on ? 1 : 0;
    }

    // recommended good wallpapers: 1 on, 0 off
    public int getGoodWallpaperRec() {
        return goodWallpaperRec;
    }

    public void setGoodWallpaperRec(int goodWallpaperRec) {
        this.goodWallpaperRec = goodWallpaperRec;
    }

    public void updateRecOnOff(int recOnOff) {
        personalRecommend = recOnOff;
    }

    // pages
    public String getPrivacyUrl() {
        return GlobalValue.INSTANCE.getUserPrivacyUrl();
    }

    public String getPrivacyPolicyUrl() {
        return getPrivacyUrl();
    }

    public String getDataPolicyUrl() {
        return getPrivacyUrl();
    }

    public String getTermsUrl() {
        return GlobalValue.INSTANCE.getUserAgreementUrl();
    }

    public String getUserAgreementUrl() {
        return getTermsUrl();
    }

    public String getUserProtocolUrl() {
        return getTermsUrl();
    }

    public String getTranslateHost() {
        return GlobalValue.INSTANCE.getTranslateUrl();
    }

    /** The account data page (cancel account, clear data). */
    public String getMyDataUrl() {
        return GlobalValue.INSTANCE.getUserDatasUnloginUrl();
    }

    public String getHomeUrl() {
        return h5("home");
    }

    public String getPublishUrl() {
        return h5("publish");
    }

    public String getBindUrl() {
        return h5("bind");
    }

    public String getCountryCodeUrl() {
        return h5("countryCode");
    }

    public String getFeedbackUrl() {
        return h5("feedback");
    }

    /** A page of the H5 site whose account page UrlsUtil names. */
    private static String h5(String page) {
        String url = UrlsUtil.H5_CLEARDATAS_OR_CANCELACCOUNT;
        int i = url.indexOf("#/");
        return (i >= 0 ? url.substring(0, i + 2) : url + "/#/") + page;
    }

    // video effects and volume
    public String getTransformFxName() {
        return GlobalValue.INSTANCE.getFX_TRANSFORM_2D();
    }

    public String getBuiltinFxName() {
        return getTransformFxName();
    }

    public String getTransXFxName() {
        return getTransformFxName();
    }

    /** The largest position of the video volume seekbars (the same as getMaxVolumeProgress). */
    public int getMaxVolume() {
        return getMaxVolumeProgress();
    }

    /** The volume gain at the end of the seekbar. */
    public float getMaxVolumeGain() {
        return GlobalValue.INSTANCE.getVideoVolumeMaxVolumeValue();
    }

    public float getVolumeScale() {
        return getMaxVolumeGain();
    }

    public int getMaxVolumeProgress() {
        return GlobalValue.INSTANCE.getVideoVolumeMaxSeekbarValue();
    }

    public float getVolumeNumerator() {
        return getMaxVolumeGain();
    }

    public float getVolumeDenominator() {
        return getMaxVolumeProgress();
    }

    // set by whoever changes the ad channel; read and cleared on the main screen's start
    public boolean isResetAdConfig() {
        return resetAdConfig;
    }

    public void setResetAdConfig(boolean reset) {
        resetAdConfig = reset;
    }

    public boolean isPendingRefresh() {
        return pendingRefresh;
    }

    public void setPendingRefresh(boolean pending) {
        pendingRefresh = pending;
    }

    // the wallpaper setting flags of GetWallpaperSettingApi
    public int getWallpaperUsed() {
        return wallpaperUsed;
    }

    public void setWallpaperUsed(int used) {
        wallpaperUsed = used;
    }

    public int getAlbumUsed() {
        return albumUsed;
    }

    public void setAlbumUsed(int used) {
        albumUsed = used;
    }

    public void setSubscribeUsed(int used) {
        subscribeUsed = used;
    }

    public void setCollectUsed(int used) {
        collectUsed = used;
    }

    public boolean hasSentEntryLog() {
        return sentEntryLog;
    }

    public void setSentEntryLog(boolean sent) {
        sentEntryLog = sent;
    }

    /** Whether the home feed page was set up once (set with setPageInitialized). */
    public boolean isPageInitialized() {
        return pageInitialized;
    }

    public void setPageInitialized(boolean initialized) {
        pageInitialized = initialized;
    }
}
